/*
 * Builds the concrete binding for activity_tool_chat. mapBindings fills a four-slot array with the
 * root, the two included bindings and the one id-bearing TextView, and the private constructor
 * hands these to ActivityToolChatBinding. The layout has no expressions of its own, so a rebind
 * clears a dirty-flag word and then runs the pending bindings of the toolbar and then the chat
 * area. Invalidation, pending checks and lifecycle owners are forwarded to both included bindings.
 */
package com.sw.chatgpt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityToolChatBindingImpl extends ActivityToolChatBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0, the root, includes include_toolbar into slot 1 and include_tool_chat_main into slot
    // 2; tv_sub_name takes slot 3, giving four slots in all, which matches the count passed to
    // mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"include_toolbar", "include_tool_chat_main"},
        new int[] {1, 2},
        new int[] {com.sw.chatgpt.R.layout.include_toolbar, com.sw.chatgpt.R.layout.include_tool_chat_main});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.sw.chatgpt.R.id.tv_sub_name, 3);
  }

  public ActivityToolChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityToolChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observed local fields; onFieldChange treats 0 as chatMain and 1 as
    // toolbar.
    super(bindingComponent, root, 2
      , (com.sw.chatgpt.databinding.IncludeToolChatMainBinding) bindings[2]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (com.sw.chatgpt.databinding.IncludeToolbarBinding) bindings[1]
      , (android.widget.TextView) bindings[3]
      );
    setContainedBinding(this.chatMain);
    // The root is kept as clRoot, so the tag the layout uses to mark it for binding is cleared
    // through that field.
    this.clRoot.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is flag 2, which belongs to neither child; setting it alone drops any earlier bits.
        mDirtyFlags = 0x4L;
    }
    toolbar.invalidateAll();
    chatMain.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    if (chatMain.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
    chatMain.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Unknown local field ids fall through to false, so no rebind is requested for them.
    switch (localFieldId) {
        case 0 :
            return onChangeChatMain((com.sw.chatgpt.databinding.IncludeToolChatMainBinding) object, fieldId);
        case 1 :
            return onChangeToolbar((com.sw.chatgpt.databinding.IncludeToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeChatMain(com.sw.chatgpt.databinding.IncludeToolChatMainBinding ChatMain, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          // Worked case: a chatMain change sets 0x1 and a toolbar change sets 0x2, so both before
          // a pass give 0x3.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbar(com.sw.chatgpt.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared before the children run, so changes that arrive during the pass set new bits and
      // cause another pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolbar);
    executeBindingsOn(chatMain);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This binding has no variable fields, so the id and value are ignored.
    return true;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): chatMain
      flag 1 (0x2L): toolbar
    flag mapping end*/
}
