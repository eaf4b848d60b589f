/*
 * Forwards every touch to the list as usual, but at the start of each gesture it first calls
 * resetState on the PanelSwitchHelper given through setPanelSwitchHelper. With no helper set,
 * touches are unaffected.
 */
package com.sw.chatgpt.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.neweffective.android.panel.PanelSwitchHelper

/**
 * Chat list that hides the keyboard and any open panel when it is touched.
 */
class AutoHidePanelRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var panelSwitchHelper: PanelSwitchHelper? = null

    fun setPanelSwitchHelper(helper: PanelSwitchHelper?) {
        panelSwitchHelper = helper
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the first finger's down is checked, not moves or later pointers, so one scroll
        // gesture resets the state once.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            panelSwitchHelper?.resetState()
        }
        return super.dispatchTouchEvent(ev)
    }
}
