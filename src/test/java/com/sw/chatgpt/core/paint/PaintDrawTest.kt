/*
 * Runs one draw end to end against the in-process server, through the paint screen and then the
 * result screen built from the intent the paint screen started. A new PaintTestServer is made in
 * setUp and stopped in tearDown, so each test has its own server and visitor login. The test
 * checks several things in turn: the free count dropping from 3 to 2, the description carried
 * over, and copying to the clipboard. It also checks saving, which a non-member is refused and
 * which, after becomeMember and granted storage permissions, writes exactly one PNG into
 * GalleryProvider's directory.
 */
package com.sw.chatgpt.core.paint

import android.Manifest
import android.content.ClipboardManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.yanzhenjie.permission.PermissionActivity
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaintDrawTest {
    private lateinit var stub: PaintTestServer

    @Before
    fun setUp() {
        stub = PaintTestServer()
    }

    @After
    fun tearDown() = stub.stop()

    @Test
    fun drawFromPaintActivityEndsWithThePicture() {
        val paint = Robolectric.buildActivity(PaintActivity::class.java).setup().get()
        val b = paint.binding
        // Both lists fill asynchronously from server replies, so the labels are only read once
        // both hold their full data.
        idleUntil { b.rvPaintStyle.adapter!!.itemCount == 4 && b.rvPaintDescExample.adapter!!.itemCount == 5 }
        assertEquals("免费通道(预计60s,剩余3次)", b.tvPaintFreeTourist.text.toString())

        click(b.rvPaintStyle, 1)
        click(b.rvPaintSize, 2)
        click(b.rvPaintDescExample, 0)
        assertEquals("星空下的小镇", b.etPaintDesc.text.toString())
        b.tvPaintConfirm.performClick()
        // The draw is accepted only when the next activity has been started, and only then does
        // the remaining count read one less.
        idleUntil { shadowOf(paint).peekNextStartedActivity() != null }
        assertEquals("免费通道(预计60s,剩余2次)", b.tvPaintFreeTourist.text.toString())

        // nextStartedActivity hands over the exact intent the paint screen started, so the result
        // screen gets whatever extras the draw passed.
        val result = Robolectric.buildActivity(PaintResultActivity::class.java, shadowOf(paint).nextStartedActivity).setup().get()
        // clShow2 visible with clShow1 gone marks the finished-picture state; the image itself
        // loads later, hence the second wait.
        idleUntil { result.binding.clShow2.visibility == View.VISIBLE }
        assertEquals(View.GONE, result.binding.clShow1.visibility)
        assertEquals("星空下的小镇", result.binding.tvTip2.text.toString())
        idleUntil { result.binding.ivPhoto.drawable != null }

        result.binding.tvPaintCopy.performClick()
        val clipboard = result.getSystemService(ClipboardManager::class.java)
        assertEquals("星空下的小镇", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // saving is a member's right
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        result.binding.tvSaveLocation.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // For a non-member, save opens the dialog tagged OpenLongVipDialog instead of asking for
        // storage.
        val vip = result.supportFragmentManager.findFragmentByTag("OpenLongVipDialog") as DialogFragment
        assertEquals("下载图片功能需要开通永久会员", vip.requireView().findViewById<TextView>(R.id.tv_title).text)
        vip.dismiss()
        // becomeMember logs in again, so the next save reads the member status from the refreshed
        // user.
        stub.becomeMember()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        result.binding.tvSaveLocation.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // As a member, save first starts the permission activity; granting through the shadow
        // stands in for answering it.
        assertEquals(PermissionActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
        shadowOf(result.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Registered under the authority "media" only now, right before the save that writes
        // through it, so the gallery starts empty.
        val gallery = Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        result.binding.tvSaveLocation.performClick()
        // The latest toast still holds the clipboard message from the copy step, so waiting for it
        // to change catches the save result.
        idleUntil { ShadowToast.getTextOfLatestToast() != "已复制到粘贴板~" }
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
        // single() also asserts that exactly one file was written.
        val saved = gallery.dir.listFiles()!!.single()
        assertEquals(true, saved.name.matches(Regex("task-\\d+\\.png")))
        // A PNG file begins with byte 0x89 followed by the ASCII letters P, N, G, so bytes 1 to 3
        // read "PNG".
        assertEquals("PNG", String(saved.readBytes().copyOfRange(1, 4)))
        gallery.dir.deleteRecursively()
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out, so this waits for
     * the row before clicking it.
     */
    private fun click(rv: RecyclerView, position: Int) {
        idleUntil { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
