/*
 * Checks the paint screen's rules: the order of checks on confirm, which channels a member sees,
 * the 100-character description limit, and the description builder screen. open() makes a stub
 * with the given draw counts, optionally turns the user into a member, and waits until the screen
 * shows its counts. Every click goes through tap, which moves the main looper past the click guard
 * first and runs posted work afterwards, so clicks in quick succession all count and toasts or
 * dialogs are in place before the asserts. tearDown stops the stub only if open was reached.
 */
package com.sw.chatgpt.core.paint

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.dialog.OpenLongVipDialog
import com.sw.chatgpt.core.paint.dialog.PaintNumFinishDialog
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaintRulesTest {
    /**
     * Set by open; nullable so tearDown has nothing to stop when a test fails before open.
     */
    private var stub: PaintTestServer? = null

    @After
    fun tearDown() {
        stub?.stop()
    }

    private fun open(drawFree: Int = 3, drawMember: Int = 20, member: Boolean = false): PaintActivity {
        stub = PaintTestServer(drawFree, drawMember).also { if (member) it.becomeMember() }
        val paint = Robolectric.buildActivity(PaintActivity::class.java).setup().get()
        // Waiting for the remaining count on the member channel means the counts have arrived, not
        // just the styles.
        idleUntil { paint.binding.rvPaintStyle.adapter!!.itemCount == 4 && paint.binding.tvPaintFreeVip.text.contains("剩余") }
        return paint
    }

    /** Past the 500 ms guard of OnFastClickListener, then a click. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        // Runs work the click posted, such as a dialog commit, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pick(rv: RecyclerView, position: Int) {
        idleUntil { rv.findViewHolderForAdapterPosition(position) != null }
        tap(rv.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * Null when no fragment has that tag.
     */
    private fun PaintActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun PaintActivity.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun nonMemberChecksRunInOrder() {
        // With no free draws, the style and size toasts still come first, which shows those checks
        // precede any count check.
        val paint = open(drawFree = 0)
        val b = paint.binding
        tap(b.tvPaintConfirm)
        assertEquals("请选择风格类型", ShadowToast.getTextOfLatestToast())
        pick(b.rvPaintStyle, 0)
        tap(b.tvPaintConfirm)
        assertEquals("请选择图片比例", ShadowToast.getTextOfLatestToast())
        pick(b.rvPaintSize, 0)

        // the member channel sends a non-member to subscribe before any count is looked at
        tap(b.tvPaintFreeVip)
        tap(b.tvPaintConfirm)
        // A non-member on the member channel is sent to subscribe before counts are looked at, so
        // no VIP dialog appears.
        assertEquals(SubscriptionActivity::class.java.name, paint.started())
        assertNull(paint.dialog("OpenLongVipDialog"))

        tap(b.tvPaintFreeTourist)
        tap(b.tvPaintConfirm)
        // On the tourist channel with 0 free draws, the VIP dialog opens, and its confirm leads to
        // subscription.
        val dialog = paint.dialog("OpenLongVipDialog")!!
        assertEquals("获取更多绘画次数开通永久会员", dialog.requireView().findViewById<TextView>(R.id.tv_title).text)
        tap(dialog.requireView().findViewById(R.id.tv_confirm))
        assertEquals(SubscriptionActivity::class.java.name, paint.started())
    }

    @Test
    fun memberSeesOnlyTheMemberChannelUntilTheDayIsSpent() {
        val paint = open(drawMember = 0, member = true)
        val b = paint.binding
        // A member sees only the member channel, and its label shows the per-day count, here 0.
        assertEquals(View.GONE, b.tvPaintFreeTourist.visibility)
        assertEquals("永久会员通道(预计60s,剩余0次/天)", b.tvPaintFreeVip.text.toString())
        pick(b.rvPaintStyle, 0)
        pick(b.rvPaintSize, 1)
        tap(b.tvPaintConfirm)
        // With no draws left for the day, confirm opens PaintNumFinishDialog instead of drawing.
        assertEquals(true, paint.dialog("PaintNumFinishDialog")?.isAdded)

        // The toolbar's right button is shown and leads to the record screen.
        assertEquals(View.VISIBLE, b.toolbar.tvRight.visibility)
        tap(b.toolbar.tvRight)
        assertEquals(PaintRecordActivity::class.java.name, paint.started())
    }

    @Test
    fun descriptionRulesAndTheServersLastWord() {
        val paint = open(drawFree = 1)
        val b = paint.binding
        pick(b.rvPaintStyle, 2)
        pick(b.rvPaintSize, 0)
        tap(b.tvPaintConfirm)
        // The empty-description check comes after style and size.
        assertEquals("请输入图片的描述", ShadowToast.getTextOfLatestToast())

        b.etPaintDesc.setText("画".repeat(100))
        assertEquals("100/100字", b.tvShowTextNum.text.toString())
        b.etPaintDesc.setSelection(100)
        // A 101st character is removed again, the toast explains why, and the cursor stays at 100.
        b.etPaintDesc.text.append("多")
        assertEquals("画".repeat(100), b.etPaintDesc.text.toString())
        assertEquals("最多输入100个字", ShadowToast.getTextOfLatestToast())
        assertEquals(100, b.etPaintDesc.selectionStart)
        // a paste past the limit loses just the excess before the cursor
        b.etPaintDesc.setText("画".repeat(90))
        b.etPaintDesc.setSelection(50)
        // 90 + 30 = 120 is 20 over, so only the first 10 pasted characters stay, the 40 after the
        // cursor are kept, and the cursor lands at 50 + 10 = 60.
        b.etPaintDesc.text.insert(50, "雨".repeat(30))
        assertEquals("画".repeat(50) + "雨".repeat(10) + "画".repeat(40), b.etPaintDesc.text.toString())
        assertEquals(60, b.etPaintDesc.selectionStart)
        // a hot example past the limit is cut at 100 characters too
        b.etPaintDesc.setText("画".repeat(98))
        // The example is added after a comma; 98 + 1 comma + 1 character reaches 100, so the rest
        // is cut.
        pick(b.rvPaintDescExample, 0)
        assertEquals("画".repeat(98) + ",星", b.etPaintDesc.text.toString())

        // the one draw shown is spent elsewhere: the server refuses and the VIP dialog follows
        stub!!.call("chat/tencentAiDraw", mapOf("content" to "海边的灯塔", "resolution" to "768:768", "style" to "1"))
        b.etPaintDesc.setText("雨中的樱花树")
        tap(b.tvPaintConfirm)
        idleUntil { paint.dialog("OpenLongVipDialog") != null }
        // The server's refusal opens the VIP dialog, and no result screen is started.
        assertNull(shadowOf(paint).nextStartedActivity)
    }

    @Test
    fun descriptionBuilderSendsChosenWordsBack() {
        val paint = open()
        tap(paint.binding.tvPaintDiscBuild)
        val desc = Robolectric.buildActivity(PaintDescActivity::class.java, shadowOf(paint).nextStartedActivity).setup().get()
        val d = desc.binding
        // The builder is ready when it holds 3 tabs and 2 word groups.
        idleUntil { d.rvTabOne.adapter!!.itemCount == 3 && d.rvDescFirst.adapter!!.itemCount == 2 }
        tap(d.tvConfirm)
        assertEquals("请选择描述词", ShadowToast.getTextOfLatestToast())

        // Picks word 0 of group 0 in tab 0, switches to tab 1, then picks word 1 there; the words
        // join with a comma in pick order.
        pick(word(d.rvDescFirst, 0), 0)
        pick(d.rvTabOne, 1)
        pick(word(d.rvDescFirst, 0), 1)
        assertEquals("少女,海边", d.tvDescContent.text.toString())
        // Tab 0's badge shows 1 for the one word picked under it.
        val badge = d.rvTabOne.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_red)
        assertEquals(View.VISIBLE to "1", badge.visibility to badge.text.toString())

        tap(d.tvConfirm)
        // Confirm writes the words into the paint screen's description and finishes the builder.
        assertEquals("少女,海边", paint.binding.etPaintDesc.text.toString())
        assertEquals(true, desc.isFinishing)
    }

    /**
     * Returns the inner word list of a group row, waiting first until that row is laid out.
     */
    private fun word(groups: RecyclerView, group: Int): RecyclerView {
        idleUntil { groups.findViewHolderForAdapterPosition(group) != null }
        return groups.findViewHolderForAdapterPosition(group)!!.itemView.findViewById(R.id.rv_desc)
    }
}
