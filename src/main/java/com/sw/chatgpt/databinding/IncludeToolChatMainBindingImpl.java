/*
 * Concrete binding for include_tool_chat_main. It maps the root plus 21 views with ids into a
 * 22-slot array and passes each slot to the base constructor as a typed field. With no variables
 * or expressions in the layout, its rebind methods only set and clear a dirty flag under this
 * object's lock.
 */
package com.sw.chatgpt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sw.chatgpt.R;

public class IncludeToolChatMainBindingImpl extends IncludeToolChatMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No nested layouts need bindings of their own.
        sIncludes = null;
        // Slot 0 is the root, so the ids use slots 1 to 21, once each.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.panel_switch_layout, 1);
        sViewsWithIds.put(R.id.content_view, 2);
        sViewsWithIds.put(R.id.nsv_chat_main, 3);
        sViewsWithIds.put(R.id.rv_chat_list, 4);
        sViewsWithIds.put(R.id.tv_free_count, 5);
        sViewsWithIds.put(R.id.bar_bottom, 6);
        sViewsWithIds.put(R.id.cl_chat_bottom, 7);
        sViewsWithIds.put(R.id.iv_chat_edit_change, 8);
        sViewsWithIds.put(R.id.iv_chat_scan, 9);
        sViewsWithIds.put(R.id.cl_chat_edit, 10);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_1, 11);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_2, 12);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_3, 13);
        sViewsWithIds.put(R.id.iv_bg_bottom_chat_4, 14);
        sViewsWithIds.put(R.id.et_chat_info, 15);
        sViewsWithIds.put(R.id.tv_chat_speech, 16);
        sViewsWithIds.put(R.id.iv_chat_send, 17);
        sViewsWithIds.put(R.id.view_padding, 18);
        sViewsWithIds.put(R.id.panel_container, 19);
        sViewsWithIds.put(R.id.panel_emotion, 20);
        sViewsWithIds.put(R.id.panel_addition, 21);
    }

    public IncludeToolChatMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 22 is the root at slot 0 plus the 21 entries of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view class in the layout. For example, slot 6 (bar_bottom) must be
     * a LinearLayout, or ClassCastException is thrown.
     */
    private IncludeToolChatMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.neweffective.android.panel.view.content.RelativeContentContainer) bindings[2]
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (com.neweffective.android.panel.view.panel.PanelView) bindings[21]
            , (com.neweffective.android.panel.view.panel.PanelContainer) bindings[19]
            , (com.neweffective.android.panel.view.panel.PanelView) bindings[20]
            , (com.neweffective.android.panel.view.PanelSwitchLayout) bindings[1]
            , (com.sw.chatgpt.view.AutoHidePanelRecyclerView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[18]
            );
        // Runs after mapping has read the tree; it clears the root's plain tag.
        this.clChatRoot.setTag(null);
        // Registers this binding on the root view so the library can look it up.
        setRootTag(root);
        // Marks the binding dirty and schedules its first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by the same monitor that hasPendingBindings and executeBindings use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll (0x1) until executeBindings stores 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, because the layout has no variables; true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Binding only marks the state clean, because no view values depend on data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Set before the constructor body runs, then replaced by 0x1 in invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
