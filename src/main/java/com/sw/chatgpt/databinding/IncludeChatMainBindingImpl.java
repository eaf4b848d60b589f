/*
 * Concrete binding for include_chat_main. It walks the inflated tree once and collects the root
 * plus 39 views that have ids into a 40-slot array, then passes each slot to the base constructor
 * as a typed field. The layout declares no variables or expressions. As a result, the rebind cycle
 * of invalidateAll, requestRebind, hasPendingBindings and executeBindings only sets and clears a
 * dirty flag under this object's lock and never writes to a view.
 */
package com.sw.chatgpt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sw.chatgpt.R;

public class IncludeChatMainBindingImpl extends IncludeChatMainBinding {

    /**
     * Null because no nested layouts in this tree need bindings of their own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Shared by every instance and filled once in the static block before any constructor runs.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids take slots 1 to 39 and each slot is used once.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_chat_main_top, 1);
        sViewsWithIds.put(R.id.cl_personal_assistant_open, 2);
        sViewsWithIds.put(R.id.view_circle, 3);
        sViewsWithIds.put(R.id.mvv_personal_assistant_icon_open, 4);
        sViewsWithIds.put(R.id.iv_ai_create, 5);
        sViewsWithIds.put(R.id.iv_sound_open, 6);
        sViewsWithIds.put(R.id.iv_close_personal_assistant, 7);
        sViewsWithIds.put(R.id.tv_personal_assistant_name_open, 8);
        sViewsWithIds.put(R.id.tv_personal_assistant_name_close, 9);
        sViewsWithIds.put(R.id.svga_create_portrait_open, 10);
        sViewsWithIds.put(R.id.svga_create_portrait_close, 11);
        sViewsWithIds.put(R.id.iv_open_personal_assistant, 12);
        sViewsWithIds.put(R.id.panel_switch_layout, 13);
        sViewsWithIds.put(R.id.content_view, 14);
        sViewsWithIds.put(R.id.nsv_chat_main, 15);
        sViewsWithIds.put(R.id.rv_chat_list, 16);
        sViewsWithIds.put(R.id.tv_free_count, 17);
        sViewsWithIds.put(R.id.cl_portrait_confirm, 18);
        sViewsWithIds.put(R.id.tv_check_portrait_later, 19);
        sViewsWithIds.put(R.id.tv_check_portrait_now, 20);
        sViewsWithIds.put(R.id.bar_bottom, 21);
        sViewsWithIds.put(R.id.cl_chat_bottom, 22);
        sViewsWithIds.put(R.id.iv_chat_edit_change, 23);
        sViewsWithIds.put(R.id.iv_chat_scan, 24);
        sViewsWithIds.put(R.id.cl_chat_edit, 25);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_1, 26);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_2, 27);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_3, 28);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_4, 29);
        sViewsWithIds.put(R.id.et_chat_info, 30);
        sViewsWithIds.put(R.id.tv_chat_speech, 31);
        sViewsWithIds.put(R.id.iv_chat_send, 32);
        sViewsWithIds.put(R.id.view_padding, 33);
        sViewsWithIds.put(R.id.panel_container, 34);
        sViewsWithIds.put(R.id.panel_emotion, 35);
        sViewsWithIds.put(R.id.panel_addition, 36);
        sViewsWithIds.put(R.id.cl_multiple_select, 37);
        sViewsWithIds.put(R.id.tv_multiple_select_confirm, 38);
        sViewsWithIds.put(R.id.tv_multiple_select_cancel, 39);
    }

    public IncludeChatMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 40 is the root at slot 0 plus the 39 entries of sViewsWithIds. The mapping runs
        // before the private constructor, so the array is complete when the fields are assigned.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view class in the layout. For example, slot 21 (bar_bottom) must be
     * a LinearLayout, or the constructor throws ClassCastException. The argument order follows the
     * base constructor's parameters, not the slot numbers.
     */
    private IncludeChatMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.neweffective.android.panel.view.content.RelativeContentContainer) bindings[14]
            , (android.widget.EditText) bindings[30]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (com.sw.chatgpt.view.video.MyVideoView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (com.neweffective.android.panel.view.panel.PanelView) bindings[36]
            , (com.neweffective.android.panel.view.panel.PanelContainer) bindings[34]
            , (com.neweffective.android.panel.view.panel.PanelView) bindings[35]
            , (com.neweffective.android.panel.view.PanelSwitchLayout) bindings[13]
            , (com.sw.chatgpt.view.AutoHidePanelRecyclerView) bindings[16]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[11]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[10]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[33]
            );
        // Clears the plain tag on the root, which is the same view as slot 0. This runs after
        // mapBindings has already read the tree.
        this.clChatRoot.setTag(null);
        // Registers this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // Sets the dirty flag and schedules the first bind, so hasPendingBindings is true until
        // that bind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this object's monitor, so a check in
        // hasPendingBindings and the clear in executeBindings cannot see a half-updated state.
        synchronized(this) {
                // A single bit is enough, because the layout has nothing finer to invalidate.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings later instead of binding inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a bind is still pending. For example, right after construction the
            // flag is 0x1 until executeBindings sets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored; the method returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the field count passed up is 0), so no change is
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, binding consists only of marking the state clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initializers run after super returns but before the constructor body. The all-ones
     * value is therefore replaced by 0x1 in invalidateAll before any caller can read it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
