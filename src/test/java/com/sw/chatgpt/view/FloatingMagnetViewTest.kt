/*
 * Robolectric test of a 100 by 100 FloatingMagnetView placed in a FrameLayout set as the
 * activity's content. touch sends synthetic events with y fixed at 50, then advances the main
 * looper one second so any snap animation ends before x is read. Drags released on either side of
 * the parent's middle must end at that edge, and a tap without a move must reach the listener's
 * onClick and leave the view where it was.
 */
package com.sw.chatgpt.view

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.widget.FrameLayout
import com.sw.chatgpt.view.flow.FloatingMagnetView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingMagnetViewTest {

    private fun touch(view: FloatingMagnetView, vararg moves: Pair<Int, Float>) {
        for ((action, x) in moves) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50f, 0))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun dragSnapsToNearerEdgeAndTapGoesToListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val view = FloatingMagnetView(activity)
        parent.addView(view, FrameLayout.LayoutParams(100, 100))
        activity.setContentView(parent)
        shadowOf(getMainLooper()).idle()
        // Read after the idle above, since before layout the parent's width is 0.
        val width = parent.width

        // Let go with its centre just right of the middle: it goes to the right edge.
        touch(view, MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to width / 2f + 20, MotionEvent.ACTION_UP to width / 2f + 20)
        // The right edge means x = width - 100, the view being 100 px wide; the 0.5 tolerance
        // absorbs rounding.
        assertEquals(width - 100f, view.x, 0.5f)

        // Dragged back to just left of the middle: the left edge.
        touch(view, MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 50f - width / 2f - 20, MotionEvent.ACTION_UP to 50f - width / 2f - 20)
        assertEquals(0f, view.x, 0.5f)

        var clicked: FloatingMagnetView? = null
        view.setMagnetViewListener(object : FloatingMagnetView.MagnetViewListener {
            override fun onRemove(magnetView: FloatingMagnetView?) {}

            override fun onClick(magnetView: FloatingMagnetView?) {
                clicked = magnetView
            }
        })
        touch(view, MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_UP to 50f)
        assertSame(view, clicked)
        assertEquals(0f, view.x, 0.5f)
    }
}
