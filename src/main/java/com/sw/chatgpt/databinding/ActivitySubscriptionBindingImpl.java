/*
 * Builds the concrete binding for the activity_subscription layout. A static table maps each view
 * id to a slot in a 50-entry array, the library walks the inflated tree to fill that array, and
 * the private constructor casts each slot into the fields of ActivitySubscriptionBinding. The
 * layout has no binding expressions of its own, so the only state is a dirty-flag word guarded by
 * this object's lock. Each rebind clears that word and then runs the included toolbar binding's
 * pending work. Invalidation, pending-binding checks and lifecycle owners are also passed on to
 * the toolbar, so parent and child stay in step.
 */
package com.sw.chatgpt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySubscriptionBindingImpl extends ActivitySubscriptionBinding {

  /**
   * Records that the view in slot 0, the root, contains the include_toolbar_transparent layout,
   * whose binding goes into slot 1; the size 50 must equal the slot count passed to mapBindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(50);
    sIncludes.setIncludes(0, 
        new String[] {"include_toolbar_transparent"},
        new int[] {1},
        new int[] {com.sw.chatgpt.R.layout.include_toolbar_transparent});
    // Slots 2 to 49 are the views with ids; the numbers only have to agree with the indices cast
    // in the private constructor. For example, cl_bottom is put at 38, and bindings[38] is the
    // first view argument, which becomes clBottom.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.sw.chatgpt.R.id.svga_subscription_top, 2);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_vip_state, 3);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_subscription_user_icon, 4);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_subscription_user_name, 5);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_subscription_user_out_time, 6);
    sViewsWithIds.put(com.sw.chatgpt.R.id.marquee, 7);
    sViewsWithIds.put(com.sw.chatgpt.R.id.sv_subscription_main, 8);
    sViewsWithIds.put(com.sw.chatgpt.R.id.cl_main, 9);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_vip_type, 10);
    sViewsWithIds.put(com.sw.chatgpt.R.id.rv_subscription_vip_type, 11);
    sViewsWithIds.put(com.sw.chatgpt.R.id.cl_vip_function_info, 12);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_vip_right_title, 13);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_2, 14);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_2_tip, 15);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_2_tip1, 16);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_2_tip2, 17);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_1, 18);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_1_tip, 19);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_1_tip1, 20);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_1_tip2, 21);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_3, 22);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_3_tip, 23);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_3_tip1, 24);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_3_tip2, 25);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_6, 26);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_6_tip1, 27);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_6_tip2, 28);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_5, 29);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_5_tip1, 30);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_5_tip2, 31);
    sViewsWithIds.put(com.sw.chatgpt.R.id.iv_function_4, 32);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_4_tip1, 33);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_4_tip2, 34);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_function_alert, 35);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_subscription_evaluate, 36);
    sViewsWithIds.put(com.sw.chatgpt.R.id.rv_subscription_comment, 37);
    sViewsWithIds.put(com.sw.chatgpt.R.id.cl_bottom, 38);
    sViewsWithIds.put(com.sw.chatgpt.R.id.cl_pay, 39);
    sViewsWithIds.put(com.sw.chatgpt.R.id.cl_price, 40);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_price_now_copy, 41);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_price_old, 42);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_subscription_wx_pay, 43);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_subscription_ali_pay, 44);
    sViewsWithIds.put(com.sw.chatgpt.R.id.ll_subscription_unlock_vip, 45);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_subscription_unlock_vip, 46);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_price_now, 47);
    sViewsWithIds.put(com.sw.chatgpt.R.id.cl_no_pay, 48);
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_no_pay, 49);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * mapBindings walks the root's view tree and places each id-bearing view and the included
   * toolbar binding into a 50-slot array, which the private constructor then unpacks.
   */
  public ActivitySubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
  }
  /**
   * The 1 passed as the local field count covers the single observed field, the toolbar, which
   * onFieldChange handles as local field 0.
   */
  private ActivitySubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
      , (android.widget.ImageView) bindings[18]
      , (android.widget.ImageView) bindings[19]
      , (android.widget.ImageView) bindings[14]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.ImageView) bindings[22]
      , (android.widget.ImageView) bindings[23]
      , (android.widget.ImageView) bindings[32]
      , (android.widget.ImageView) bindings[29]
      , (android.widget.ImageView) bindings[26]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.TextView) bindings[13]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.LinearLayout) bindings[45]
      , (com.sw.chatgpt.view.marquee.MyMarqueeView) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[37]
      , (androidx.recyclerview.widget.RecyclerView) bindings[11]
      , (androidx.core.widget.NestedScrollView) bindings[8]
      , (android.widget.ImageView) bindings[2]
      , (com.sw.chatgpt.databinding.IncludeToolbarTransparentBinding) bindings[1]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[17]
      , (android.widget.TextView) bindings[24]
      , (android.widget.TextView) bindings[25]
      , (android.widget.TextView) bindings[33]
      , (android.widget.TextView) bindings[34]
      , (android.widget.TextView) bindings[30]
      , (android.widget.TextView) bindings[31]
      , (android.widget.TextView) bindings[27]
      , (android.widget.TextView) bindings[28]
      , (android.widget.TextView) bindings[35]
      , (android.widget.TextView) bindings[49]
      , (android.widget.TextView) bindings[47]
      , (android.widget.TextView) bindings[41]
      , (android.widget.TextView) bindings[42]
      , (android.widget.TextView) bindings[44]
      , (android.widget.TextView) bindings[36]
      , (android.widget.TextView) bindings[46]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[43]
      , (android.widget.TextView) bindings[10]
      );
    // Slot 0 is the root ConstraintLayout, which has no entry in sViewsWithIds and is kept only
    // here; its tag is cleared to remove the marker the layout uses for binding, leaving the tag
    // free.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links the toolbar binding to this one, so rebind requests from the toolbar are forwarded
    // here and run as part of this binding's pass.
    setContainedBinding(this.toolbar);
    // Tags the root view with this binding, so a later lookup on the same view returns this
    // instance.
    setRootTag(root);
    // Runs last because it touches the toolbar field and schedules a rebind, so every field must
    // already be set. It also replaces the all-ones starting value of mDirtyFlags with 0x2.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets flag 1 (0x2), the flag with no field of its own, and drops any earlier bits; the
        // toolbar is then invalidated too, so both rebind on the next pass.
        mDirtyFlags = 0x2L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The lock is released before the toolbar is asked, so the two checks are not one atomic
      // step.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * Passes the owner on to the toolbar, so observable data there follows the same lifecycle as
   * this binding.
   */
  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the toolbar; any other id has no observer here and returns false, so no
    // rebind is requested.
    switch (localFieldId) {
        case 0 :
            return onChangeToolbar((com.sw.chatgpt.databinding.IncludeToolbarTransparentBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only a whole-object change (field id 0) sets flag 0x1 and returns true so a rebind follows; a
   * change to one specific toolbar property is left to the toolbar's own binding.
   */
  private boolean onChangeToolbar(com.sw.chatgpt.databinding.IncludeToolbarTransparentBinding Toolbar, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          // Worked case: after invalidateAll the word is 0x2, and a toolbar change makes it 0x2 |
          // 0x1 = 0x3 until the next pass clears it.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared under the lock before any work, so a change that arrives during the pass
      // sets fresh bits and triggers another pass.
      mDirtyFlags = 0;
    }
    // With no expressions of its own, the only work is running the toolbar's pending bindings.
    executeBindingsOn(toolbar);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This binding has no variable fields, so the id and value are ignored and nothing is stored.
    return true;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): null
    flag mapping end*/
}
