/*
 * Keeps the selection as two character offsets, start inclusive and end exclusive, with -1 meaning
 * no selection. One background span covers that range, and each end has a handle in its own small
 * PopupWindow placed in screen coordinates. A long press runs selectAll, then select, which sets
 * the span and places the handles, then selected, which opens the CustomPop menu and tells the
 * listener. Dragging a handle calls select on every move and selected when the finger lifts.
 * resetSelect undoes the span, the handles, the menu and the scroll listener, and every path that
 * clears the selection runs through it.
 */
package com.sw.chatgpt.view.select

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * Text selection on a TextView. A long press selects the whole text; two handles then move the
 * selection ends. When a selection is made the listener hears it and the builder's items open in
 * a menu, except for a whole-text selection when setSelectedAllNoPop(true) was given. A tap on the
 * text, a scroll (unless setScrollShow(true)) or an item clears the selection.
 */
class SelectTextHelper private constructor(private val builder: Builder) {

    interface OnSelectListener {
        fun onTextSelected(content: CharSequence?)

        fun onScrolling()
    }

    /**
     * Options are only read once the helper exists: handle colour and size when the handles are
     * first made, the rest whenever a selection or menu is shown.
     */
    class Builder(internal val textView: TextView) {
        internal var cursorHandleColor = Color.parseColor("#1379D6")
        internal var cursorHandleSizeInDp = 24f
        internal var selectedColor = Color.parseColor("#AFE1F4")
        internal var scrollShow = true
        internal var arrowAtStart = true
        internal var selectedAllNoPop = false
        internal var popStyle: Pair<Int, Int>? = null
        internal val items = ArrayList<Item>()

        fun setCursorHandleColor(color: Int) = apply { cursorHandleColor = color }

        fun setCursorHandleSizeInDp(size: Float) = apply { cursorHandleSizeInDp = size }

        fun setSelectedColor(color: Int) = apply { selectedColor = color }

        fun setScrollShow(show: Boolean) = apply { scrollShow = show }

        /** true puts the menu and its arrow at the start edge of the text (AI messages), false at the end. */
        fun setArrowDirection(atStart: Boolean) = apply { arrowAtStart = atStart }

        fun setSelectedAllNoPop(noPop: Boolean) = apply { selectedAllNoPop = noPop }

        fun setPopStyle(bgRes: Int, arrowRes: Int) = apply { popStyle = bgRes to arrowRes }

        fun addItem(iconRes: Int, text: String, onClick: () -> Unit) = apply { items.add(Item(iconRes, text, onClick)) }

        fun build() = SelectTextHelper(this)
    }

    internal class Item(val iconRes: Int, val text: String, val onClick: () -> Unit)

    private val textView = builder.textView
    /**
     * Handle side in pixels: 24 dp at density 3 is 72 px. It is also the drop of the menu below
     * the line and the finger offset used while dragging.
     */
    private val handleSize = (builder.cursorHandleSizeInDp * textView.resources.displayMetrics.density).toInt()
    // Translucent, so the selected text stays readable.
    private val span = BackgroundColorSpan(builder.selectedColor and 0xFFFFFF or 0x55000000)
    /**
     * Made on first use, so a helper that never selects creates no handle windows.
     */
    private val startHandle by lazy { CursorHandle(true) }
    private val endHandle by lazy { CursorHandle(false) }
    /**
     * Registered only while a selection exists; selectAll adds it and resetSelect removes it.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { onScroll() }
    private var observer: ViewTreeObserver? = null
    private var listener: OnSelectListener? = null
    private var itemPop: CustomPop? = null
    private var start = -1
    private var end = -1

    init {
        // Returning true consumes the long press, so the click listener below does not also fire
        // and clear the new selection.
        textView.setOnLongClickListener {
            selectAll()
            true
        }
        // These replace any click listeners the TextView already had.
        textView.setOnClickListener { resetSelect() }
    }

    fun setSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    fun reset() {
        resetSelect()
    }

    /** Clears the selection, its handles and its menu. */
    fun resetSelect() {
        hideItemPop()
        // The menu is closed even with no selection; everything after this only undoes an existing
        // selection.
        if (start < 0) return
        start = -1
        end = -1
        startHandle.hide()
        endHandle.hide()
        (textView.text as? Spannable)?.removeSpan(span)
        // A ViewTreeObserver that is no longer alive throws when used, so the listener is removed
        // only from a live one.
        observer?.takeIf { it.isAlive }?.removeOnScrollChangedListener(scrollListener)
        observer = null
    }

    private fun selectAll() {
        if (textView.text.isEmpty()) return
        // Clears an earlier selection first, so its span, handles and scroll listener are not left
        // behind.
        resetSelect()
        select(0, textView.text.length)
        // The observer is saved so the listener can later be removed from the same observer it was
        // added to.
        observer = textView.viewTreeObserver.also { it.addOnScrollChangedListener(scrollListener) }
        selected()
    }

    private fun select(s: Int, e: Int) {
        start = s
        end = e
        // setSpan needs a Spannable, so plain text is set again as a spannable buffer once.
        // Setting the same span object again only moves its range.
        if (textView.text !is Spannable) textView.setText(textView.text, TextView.BufferType.SPANNABLE)
        (textView.text as Spannable).setSpan(span, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        startHandle.show()
        endHandle.show()
    }

    private fun selected() {
        // A selection counts as whole only when it covers exactly 0 to the text length; a handle
        // drag that returns to both ends counts too.
        val all = start == 0 && end == textView.text.length
        if (builder.items.isNotEmpty() && !(all && builder.selectedAllNoPop)) showItemPop()
        // The listener gets a String copy of the range, not the spans.
        listener?.onTextSelected(textView.text.subSequence(start, end).toString())
    }

    private fun showItemPop() {
        hideItemPop()
        // A new menu is built for every selection, under the text view and aligned by
        // arrowAtStart.
        val pop = CustomPop(textView.context, textView, builder.arrowAtStart)
        // Taps outside do not close this menu; it closes through resetSelect or through an item.
        pop.outsideTouchable = false
        builder.popStyle?.let { pop.setPopStyle(it.first, it.second) }
        for (item in builder.items) {
            pop.addItem(item.iconRes, item.text, object : CustomPop.OnSeparateItemClickListener {
                override fun onContentItemClick() {
                    item.onClick()
                    // An item tap also clears the selection. CustomPop then dismisses its window
                    // again, which does nothing once it is closed.
                    reset()
                }
            })
        }
        itemPop = pop
        // Places the menu one handle height below the bottom of the end's line. A line bottom of
        // 120 px and a handle of 72 px give 192 px below the text view's top.
        pop.show(lineBottom(end) + handleSize)
    }

    private fun hideItemPop() {
        // The field is cleared before the window is dismissed.
        val pop = itemPop
        itemPop = null
        pop?.dismiss()
    }

    private fun onScroll() {
        listener?.onScrolling()
        if (!builder.scrollShow) {
            // Without scrollShow, any scroll drops the selection. With it, the handles are moved
            // along, since their windows are placed in screen coordinates and do not follow the
            // view.
            resetSelect()
        } else {
            startHandle.show()
            endHandle.show()
        }
    }

    // The line of the selection's last character (or of the start) for a handle at [offset].
    private fun lineOf(offset: Int) = textView.layout.getLineForOffset(if (offset == end) max(end - 1, start) else offset)

    /**
     * Bottom of the offset's line in the text view's coordinates, net of top padding and vertical
     * scroll. Before layout, it falls back to the view's height.
     */
    private fun lineBottom(offset: Int) =
        textView.layout?.let { textView.totalPaddingTop + it.getLineBottom(lineOf(offset)) - textView.scrollY } ?: textView.height

    @SuppressLint("ViewConstructor")
    private inner class CursorHandle(private val isStart: Boolean) : View(textView.context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.cursorHandleColor }
        /**
         * Each handle is the only content of its own square window. Clipping is off, so a handle
         * near the screen edge is placed where it is asked for.
         */
        private val window = PopupWindow(this, handleSize, handleSize, false).apply { isClippingEnabled = false }

        override fun onDraw(canvas: Canvas) {
            val r = handleSize / 2f
            canvas.drawCircle(r, r, r, paint)
            // The square corner points at the selection end it holds.
            if (isStart) canvas.drawRect(r, 0f, 2 * r, r, paint) else canvas.drawRect(0f, 0f, r, r, paint)
        }

        fun show() {
            val layout = textView.layout ?: return
            val offset = if (isStart) start else end
            val line = lineOf(offset)
            val h = if (!isStart && layout.getLineForOffset(end) != line) layout.getLineRight(line) else layout.getPrimaryHorizontal(offset)
            val location = IntArray(2)
            textView.getLocationOnScreen(location)
            // The start handle is shifted left by its own width, so its right edge touches the
            // start character; the end handle begins at the end character. Screen x 40, padding
            // 16, h 100, scrollX 0 and handle 72 give 84 and 156.
            val x = location[0] + textView.totalPaddingLeft + h.toInt() - textView.scrollX - if (isStart) handleSize else 0
            val y = location[1] + lineBottom(offset)
            // A window already showing is moved in place; -1 keeps its size.
            if (window.isShowing) window.update(x, y, -1, -1) else window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
        }

        fun hide() {
            window.dismiss()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Touches are ignored when there is no selection.
            if (start < 0) return false
            when (event.actionMasked) {
                // The menu is hidden for the whole drag and comes back through selected on
                // release.
                MotionEvent.ACTION_DOWN -> hideItemPop()
                MotionEvent.ACTION_MOVE -> {
                    val location = IntArray(2)
                    textView.getLocationOnScreen(location)
                    // The finger is about one handle height below the text it points at, because
                    // the handle hangs under the line, so that height is taken off before looking
                    // up the offset.
                    val offset = textView.getOffsetForPosition(event.rawX - location[0], event.rawY - location[1] - handleSize)
                    // The clamps keep at least one character selected and the ends in order. With
                    // end 10 and a finger at offset 12, the start handle gives the range 9 to 10.
                    if (isStart) select(min(offset, end - 1), end) else select(start, max(offset, start + 1))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> selected()
            }
            return true
        }
    }
}
