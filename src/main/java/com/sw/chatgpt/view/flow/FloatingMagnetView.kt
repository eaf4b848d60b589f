/*
 * Moves its own x and y while a finger drags it, and animates x to a parent edge on release. The
 * child animation view never receives touches, because every event is intercepted here. The
 * gesture fields are filled at ACTION_DOWN and read by later moves, so a drag is always measured
 * from where that gesture began.
 */
package com.sw.chatgpt.view.flow

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.math.hypot

/**
 * Floating button showing an SVGA animation. It can be dragged and snaps to the nearer side edge
 * of its parent when let go; a tap without dragging goes to the listener.
 */
class FloatingMagnetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface MagnetViewListener {
        fun onRemove(magnetView: FloatingMagnetView?)

        fun onClick(magnetView: FloatingMagnetView?)
    }

    /**
     * Fills the whole frame, so the view's size is the animation's size.
     */
    private val svgaImageView = SVGAImageView(context)
    /**
     * Distance in pixels a finger may wander before a touch counts as a drag and not a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: MagnetViewListener? = null
    /**
     * Screen coordinates of the finger at ACTION_DOWN. Raw coordinates stay stable while the view
     * moves under the finger, unlike event.x and event.y.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * The view's own position at ACTION_DOWN; each move adds the finger's total offset to it.
     */
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    init {
        addView(svgaImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setMagnetViewListener(listener: MagnetViewListener?) {
        this.listener = listener
    }

    /** Loads an SVGA file from the assets and plays it in a loop. */
    fun setSvgaImageViewResource(assetName: String) {
        SVGAParser(context).decodeFromAssets(assetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaImageView.setVideoItem(videoItem)
                svgaImageView.loops = 0
                svgaImageView.startAnimation()
            }

            override fun onError() {
            }
        })
    }

    /**
     * Taking every event means the SVGA child never handles touches, and all drag and tap logic
     * runs in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a running snap to the edge, so it does not fight the new drag.
                animate().cancel()
                downRawX = event.rawX
                downRawY = event.rawY
                downX = x
                downY = y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // Once past the slop, the gesture stays a drag until the next ACTION_DOWN, even if
                // the finger comes back.
                if (!dragging && hypot(dx, dy) > touchSlop) dragging = true
                if (dragging) {
                    x = downX + dx
                    val parentHeight = (parent as? View)?.height ?: 0
                    // Only y is kept inside the parent: with parent height 1000 and view height
                    // 150, y stays in 0..850. Without a parent, or when the view is taller, the
                    // range is just 0. x is left free and fixed by the snap on release.
                    y = (downY + dy).coerceIn(0f, (parentHeight - height).coerceAtLeast(0).toFloat())
                }
            }
            // A tap is only a gesture that never passed the slop. A cancelled gesture never counts
            // as a click.
            MotionEvent.ACTION_UP -> if (dragging) moveToEdge() else listener?.onClick(this)
            MotionEvent.ACTION_CANCEL -> if (dragging) moveToEdge()
        }
        // Returning true for ACTION_DOWN is what keeps the later moves and the up coming to this
        // view.
        return true
    }

    private fun moveToEdge() {
        val parentWidth = (parent as? View)?.width ?: return
        // Compares the view's centre with the parent's centre. Parent width 1080, width 200, x
        // 500: centre 600 > 540, so it animates x to 880 over 200 ms.
        val toLeft = x + width / 2f < parentWidth / 2f
        animate().x(if (toLeft) 0f else (parentWidth - width).toFloat()).setDuration(200).start()
    }
}
