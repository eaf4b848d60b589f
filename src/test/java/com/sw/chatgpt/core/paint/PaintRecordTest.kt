/*
 * Tests the draw history screen: paging, pull-to-refresh, and the actions on each row, against a
 * stub seeded in setUp with twelve finished draws. Pages hold 10 records, newest first. Twelve
 * records give one full page and then a page of 2, which ends paging. Twenty give two full pages,
 * and the third request returns nothing, which also ends paging. The photo dialog opened from a
 * row is then used to save and to repaint.
 */
package com.sw.chatgpt.core.paint

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.adapter.PaintRecordAdapter
import com.yanzhenjie.permission.PermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaintRecordTest {
    private lateinit var stub: PaintTestServer

    @Before
    fun setUp() {
        // 20 free draws cover the 12 seeded here plus the 8 more the second test adds.
        stub = PaintTestServer(drawFree = 20)
        for (i in 1..12) draw("画作$i")
        // two looks at the list move every task from queued to done
        repeat(2) { stub.call("chat/getUserTencentAiDrawList") }
    }

    @After
    fun tearDown() = stub.stop()

    private fun draw(content: String) =
        stub.call("chat/tencentAiDraw", mapOf("content" to content, "resolution" to "768:1024", "style" to "2"))

    @Test
    fun pagesRefreshesAndRepaints() {
        val record = Robolectric.buildActivity(PaintRecordActivity::class.java).setup().get()
        val rv = record.binding.rvPaintRecord
        val adapter = rv.adapter as PaintRecordAdapter
        // The first page is 10 records, newest first; Complete means more may follow.
        idleUntil { adapter.data.size == 10 }
        assertEquals("画作12", adapter.data[0].content)
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)

        // Scrolling to the last row makes the load-more module ask for page 2.
        rv.scrollToPosition(adapter.itemCount - 1)
        idleUntil { adapter.data.size == 12 }
        assertEquals("画作1", adapter.data[11].content)
        // Page 2 brings the remaining 2 records, and a page shorter than 10 sets End.
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        // This draw is not listed twice before the refresh, so it is not yet done, which the click
        // on row 0 shows later.
        draw("新画作")
        rv.scrollToPosition(0)
        val refresh = record.binding.refreshLayout
        refresh.isRefreshing = true
        // Setting isRefreshing does not call the listener, so the listener the layout holds is
        // invoked directly, as a swipe would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        idleUntil { !refresh.isRefreshing }
        // Refresh replaces the list with page 1 rather than appending: 10 records, with the new
        // draw first instead of 13 in all.
        assertEquals(10 to "新画作", adapter.data.size to adapter.data[0].content)

        idleUntil { rv.findViewHolderForAdapterPosition(0) != null && rv.findViewHolderForAdapterPosition(1) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Row 0 is the unfinished draw, so a click only shows the in-progress toast.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("生成中...", ShadowToast.getTextOfLatestToast())

        // Row 1 is the newest finished draw, so a click opens the dialog tagged PaintPhotoDialog.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val photo = record.supportFragmentManager.findFragmentByTag("PaintPhotoDialog") as DialogFragment
        assertEquals("画作12", photo.requireView().findViewById<TextView>(R.id.tv_tip2).text.toString())
        // saving asks for storage, and saves once it is allowed
        val save = photo.requireView().findViewById<TextView>(R.id.tv_save_location)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        save.performClick()
        // Without storage permission the first save only starts the permission activity.
        assertEquals(PermissionActivity::class.java.name, shadowOf(record).nextStartedActivity.component!!.className)
        shadowOf(record.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gallery = Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        save.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" }
        gallery.dir.deleteRecursively()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Repaint sends the same content, resolution and style again, and the new record comes to
        // the top with status 1.
        photo.requireView().findViewById<TextView>(R.id.tv_re_paint).performClick()
        idleUntil { adapter.data[0].content == "画作12" }
        assertEquals(listOf(1, "768:1024", "2"), adapter.data[0].let { listOf(it.status, it.resolution, it.style) })
    }

    @Test
    fun anEmptyPageAfterAFullOneEndsPaging() {
        for (i in 13..20) draw("画作$i")
        // Two listings move the 8 new draws to done as well, matching what setUp does for the
        // first 12.
        repeat(2) { stub.call("chat/getUserTencentAiDrawList") }
        val record = Robolectric.buildActivity(PaintRecordActivity::class.java).setup().get()
        val rv = record.binding.rvPaintRecord
        val adapter = rv.adapter as PaintRecordAdapter
        idleUntil { adapter.data.size == 10 }
        rv.scrollToPosition(adapter.itemCount - 1)
        idleUntil { adapter.data.size == 20 }
        rv.scrollToPosition(adapter.itemCount - 1)
        idleUntil { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(20, adapter.data.size)
    }
}
