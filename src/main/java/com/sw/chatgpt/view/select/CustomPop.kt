/*
 * Builds one content view, an arrow row above a horizontal row of items, and reuses it for every
 * PopupWindow that show creates. Items added with addItem keep their listener in a list, so that
 * every listener hears dismiss whenever the menu closes. show measures the content before placing
 * it, because the window's position depends on that size. The style and outsideTouchable must be
 * set before show to take effect.
 */
package com.sw.chatgpt.view.select

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.sw.chatgpt.R

/**
 * Menu of icon + text items shown under a message: at its start edge for AI messages, at its end
 * edge for user messages. A tap runs the item and closes the menu.
 */
class CustomPop(private val context: Context, private val anchor: View, private val isAi: Boolean) {

    /** Callers override either onClick, or onContentItemClick and dismiss. */
    interface OnSeparateItemClickListener {
        /** The item was tapped. */
        fun onClick() {
            // The default tap handling just forwards to onContentItemClick. An override of onClick
            // replaces that forwarding.
            onContentItemClick()
        }

        fun onContentItemClick() {
        }

        /** The menu closed. */
        fun dismiss() {
        }
    }

    /**
     * All item listeners, kept only to be told when the menu closes.
     */
    private val listeners = ArrayList<OnSeparateItemClickListener>()
    private val arrow = ImageView(context)
    private val items = LinearLayout(context)
    /**
     * Vertical: the arrow first, then the items row. The items LinearLayout keeps its default
     * horizontal orientation, so items sit side by side.
     */
    private val content = LinearLayout(context)
    /**
     * Null until the first show; each show makes a new window.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Read when the window is made, so a change after show has no effect until the next show.
     */
    internal var outsideTouchable = true

    init {
        setPopStyle(R.drawable.shape_bg_popwindow, R.mipmap.ic_popup_window_top)
        content.orientation = LinearLayout.VERTICAL
        content.addView(arrow, LinearLayout.LayoutParams(WRAP, WRAP).apply {
            // The arrow sits 16 dp in from the same edge the menu is aligned to in show.
            gravity = if (isAi) Gravity.START else Gravity.END
            marginStart = dp(16)
            marginEnd = dp(16)
        })
        content.addView(items)
    }

    internal fun setPopStyle(bgRes: Int, arrowRes: Int) {
        items.setBackgroundResource(bgRes)
        arrow.setImageResource(arrowRes)
    }

    fun addItem(iconRes: Int, text: String, listener: OnSeparateItemClickListener) {
        listeners.add(listener)
        items.addView(TextView(context).apply {
            this.text = text
            textSize = 12f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            compoundDrawablePadding = dp(4)
            setPadding(dp(10), dp(8), dp(10), dp(8))
            // The icon goes in the top slot, so it sits above the text.
            setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            setOnClickListener {
                // The listener runs before the window closes, so by the time dismiss fires on
                // every listener, the tapped action has already run.
                listener.onClick()
                popupWindow?.dismiss()
            }
        })
    }

    fun show() {
        // The default offset places the menu right under the anchor's bottom edge.
        show(anchor.height)
    }

    /** Shows the menu [yInAnchor] pixels below the anchor's top, kept inside the window. */
    internal fun show(yInAnchor: Int) {
        if (popupWindow?.isShowing == true) return
        // The content is not yet laid out, so it is measured at its natural size to get the width
        // and height used for placement.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // For AI messages the left edges line up; for user messages the right edges line up.
        // Anchor x 100, width 600, content 300 gives x = 400.
        val x = if (isAi) location[0] else location[0] + anchor.width - content.measuredWidth
        // Keeps the menu's bottom inside the root view. Root 2000, content 200, anchor top 1700
        // and offset 150: 1850 becomes 1800. The later clamp to at least 0 wins when the menu is
        // taller than the root.
        val y = (location[1] + yInAnchor).coerceAtMost(anchor.rootView.height - content.measuredHeight)
        // Not focusable, so the window does not take focus from the screen beneath it.
        popupWindow = PopupWindow(content, WRAP, WRAP, false).apply {
            isOutsideTouchable = outsideTouchable
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Fires on any close, by an item tap, by dismiss() or by an outside touch, and tells
            // every item listener.
            setOnDismissListener { listeners.forEach { it.dismiss() } }
            showAtLocation(anchor, Gravity.NO_GRAVITY, x.coerceAtLeast(0), y.coerceAtLeast(0))
        }
    }

    internal fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Converts dp to whole pixels, truncating: 16 dp at density 2.75 is 44 px.
     */
    private fun dp(value: Int) = (value * context.resources.displayMetrics.density).toInt()

    private companion object {
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
