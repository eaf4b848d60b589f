/*
 * Tests the mine tab and the screens it opens against an in-process StubServer, with the visitor
 * login done before MainActivity is built. setUp selects tab 4 and keeps its single
 * SettingFragment as mine. Every activity goes through start, so tearDown can pause, stop and
 * destroy them all before stopping the server and clearing app.server. Tests that check failure
 * paths point app.server at an unused local port. waitFor runs due main-looper work without moving
 * the clock, repeating until a condition holds or 20 seconds pass.
 */
package com.sw.chatgpt.core.setting

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpVoice
import com.sw.chatgpt.core.customer.CustomerServerInfoActivity
import com.sw.chatgpt.core.feedback.ContentFeedbackListActivity
import com.sw.chatgpt.core.feedback.FeedbackActivity
import com.sw.chatgpt.core.feedback.FeedbackReplyActivity
import com.sw.chatgpt.core.feedback.getFeedBackReplyRequest
import com.sw.chatgpt.core.feedback.submitSendVerifyContentRequest
import com.sw.chatgpt.core.login.LoginActivity
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.user.dialog.LogoutDialog
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.event.RefreshLoginEvent
import com.sw.chatgpt.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private lateinit var server: StubServer
    /**
     * Every controller made through start, so tearDown can take each activity down before the
     * server stops.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private lateinit var mine: SettingFragment

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        // Gives the device the same id that is passed to login below.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Login completes asynchronously, so the wait on SpUser.checkLogin follows.
        SettingViewModel().login(app, ThreePlatformUserInfoEntity("device-1", "10000001", "", 3))
        waitFor { SpUser.checkLogin() }
        val main = start(Robolectric.buildActivity(MainActivity::class.java))
        // Tab 4 holds SettingFragment; idling lets the fragment transaction commit before it is
        // looked up.
        main.binding.tabLayout.getTabAt(4)!!.select()
        idle()
        mine = main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
        System.clearProperty("app.server")
    }

    @Test
    fun logoutReturnsToVisitorAndCardRedraws() {
        assertEquals("点击绑定", mine.binding.tvBinding.text.toString())
        val login = start(Robolectric.buildActivity(LoginActivity::class.java))
        login.findViewById<View>(R.id.tv_wechat_login).performClick()
        waitFor { login.isFinishing }
        // WeChat login on the stub sets user type 1, and the card shows the WeChat name, the
        // logout button and the bound state.
        assertEquals(1, SpUser.getUserInfo().type)
        assertEquals("微信用户", mine.binding.tvNickname.text.toString())
        assertEquals(View.VISIBLE, mine.binding.tvLogout.visibility)
        assertEquals("已绑定", mine.binding.tvBinding.text.toString())

        mine.binding.tvLogout.performClick()
        idle()
        // The logout dialog lives in the fragment's child fragment manager, not the activity's.
        val dialog = mine.childFragmentManager.findFragmentByTag("LogoutDialog") as LogoutDialog
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Type 3 marks the visitor again; the idle lets the card redraw before it is read.
        waitFor { SpUser.getUserInfo().type == 3 }
        idle()
        assertEquals(View.GONE, mine.binding.tvLogout.visibility)
        assertEquals("点击绑定", mine.binding.tvBinding.text.toString())
        assertEquals(SpUser.getUserInfo().name, mine.binding.tvNickname.text.toString())
        assertEquals("id:${SpUser.getUserInfo().userId}", mine.binding.tvId.text.toString())
    }

    @Test
    fun cardFollowsStatus() {
        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // Sets status and expiry in SpUser and posts RefreshLoginEvent; the card is read right
        // after, so it must redraw during the post.
        fun card(status: Int, outDate: String): String {
            SpUser.setStatus(status)
            SpUser.setOutDate(outDate)
            EventBusHelper.post(RefreshLoginEvent())
            return "${mine.binding.tvVipStatus.text}|${mine.binding.tvVipStatusTime.text}|" +
                "${mine.binding.tvGoSubscription.visibility == View.VISIBLE}|${mine.binding.ivVipSymbol.visibility == View.VISIBLE}"
        }
        assertEquals("订阅会员|开通畅享无限制次数聊天|true|false", card(1, ""))
        // 3 days and 1 hour ago reads as 3 days expired, while 2 hours ago reads as just expired,
        // so less than a full day counts as "just".
        assertEquals("订阅会员|您的会员已经过期3天|true|false", card(1, LocalDateTime.now().minusDays(3).minusHours(1).format(time)))
        assertEquals("订阅会员|您的会员已经刚刚过期了|true|false", card(1, LocalDateTime.now().minusHours(2).format(time)))
        // Status 2 shows the date part of the expiry; status 3 shows the permanent label and no
        // subscribe button.
        assertEquals("会员|VIP会员：2030-05-06到期|false|true", card(2, "2030-05-06 10:00:00"))
        assertEquals("永久会员|永久会员|false|true", card(3, ""))
    }

    @Test
    fun feedbackListPagesAndRowsFollowReviewAndReply() {
        // runBlocking lets the suspend request functions be called from the test thread.
        runBlocking {
            for (i in 1..25) {
                // 25 items, where only the last content carries the word the server refuses.
                submitSendVerifyContentRequest("反馈$i", 2, if (i == 25) "违禁词$i" else "内容$i", 0)
            }
            // Each listing moves an item one step: in review -> passed or refused -> replied.
            repeat(2) { getFeedBackReplyRequest(1, 100) }
        }
        mine.binding.tvAnswerFeedback.performClick()
        val controller = Robolectric.buildActivity(ContentFeedbackListActivity::class.java, nextStarted())
        val list = start(controller)
        val adapter = list.adapter
        // Opening asks for page 1 twice (initData, then initResume): paging goes on once both replies are in.
        val version = LiveData::class.java.getDeclaredMethod("getVersion").apply { isAccessible = true }
        waitFor { version.invoke(list.viewModel.getFeedBackReplyResult) as Int >= 1 }
        // One page holds 20 items.
        assertEquals(20, adapter.data.size)
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 25 }
        // Items come newest first, so the first one sent is last.
        assertEquals("反馈1", adapter.data[24].word)

        // Back on the screen, paging starts again from page 1.
        controller.pause().resume()
        waitFor { adapter.data.size == 20 }
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 25 }
        // After reload and paging, all 25 items appear once each, newest first, with no
        // duplicates.
        assertEquals((25 downTo 1).map { "反馈$it" }, adapter.data.map { it.word })

        // Edits rows in place to reach the not-yet-replied branches: status 1 on row 1 and refuse
        // 0 on row 2.
        adapter.data[1].status = 1
        adapter.data[2].refuse = 0
        // Measuring and laying out by hand makes the RecyclerView bind rows, so view holders exist
        // to click.
        list.binding.rvAnswerFeedback.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        fun tap(position: Int): String? {
            list.binding.rvAnswerFeedback.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // Row 0 holds item 25, the one with the refused word.
        assertEquals("很抱歉，您的审核内容不通过", tap(0))
        assertEquals("还没回复哦，请耐心等待", tap(1))
        // Clears the toast, so the same text after tap(2) must come from that click.
        ShadowToast.reset()
        assertEquals("还没回复哦，请耐心等待", tap(2))
        // Row 3 is item 22, which is passed and replied to, so it opens the reply screen.
        tap(3)
        val reply = start(Robolectric.buildActivity(FeedbackReplyActivity::class.java, shadowOf(list).nextStartedActivity))
        assertEquals("回复：审核通过，内容如下：内容22", reply.binding.tvFeedbackReply.text.toString())
        // Opening the reply marks it as read on the server.
        waitFor { reply.viewModel.readFeedBackReplyResult.value == true }
    }

    @Test
    fun feedbackListEndsOnAnEmptyPageAndAFailedRefreshStops() {
        runBlocking {
            for (i in 1..20) submitSendVerifyContentRequest("反馈$i", 2, "内容$i", 0)
        }
        mine.binding.tvAnswerFeedback.performClick()
        val list = start(Robolectric.buildActivity(ContentFeedbackListActivity::class.java, nextStarted()))
        val adapter = list.adapter
        val version = LiveData::class.java.getDeclaredMethod("getVersion").apply { isAccessible = true }
        waitFor { version.invoke(list.viewModel.getFeedBackReplyResult) as Int >= 1 }
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)
        // Page 2 is empty.
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(20, adapter.data.size)

        // Nothing listens on port 1, so the refresh fails; the spinner must still stop and the 20
        // items stay.
        System.setProperty("app.server", "http://127.0.0.1:1")
        val refresh = list.binding.refreshLayout
        refresh.isRefreshing = true
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        waitFor { !refresh.isRefreshing }
        assertEquals(20, adapter.data.size)
    }

    @Test
    fun functionFeedbackResultIsTrueOnlyOnSuccess() {
        // Opens feedback from the mine tab, fills it in, submits, and waits until a result is set
        // either way.
        fun send(): FeedbackActivity {
            mine.binding.tvFunctionFeedback.performClick()
            val feedback = start(Robolectric.buildActivity(FeedbackActivity::class.java, nextStarted()))
            feedback.binding.etFeedbackContent.setText("希望增加夜间模式")
            feedback.binding.etFeedbackPhone.setText("13800000000")
            feedback.binding.tvFeedbackCommit.performClick()
            waitFor { feedback.viewModel.feedbackResult.value != null }
            return feedback
        }
        val sent = send()
        assertTrue(sent.viewModel.feedbackResult.value!!)
        assertTrue(sent.isFinishing)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())

        // Same input with the server unreachable: the result is false, the screen stays open, and
        // the failure toast shows.
        System.setProperty("app.server", "http://127.0.0.1:1")
        val failed = send()
        assertFalse(failed.viewModel.feedbackResult.value!!)
        assertFalse(failed.isFinishing)
        assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsRowsPickVoiceClearChatsAndShowVersion() {
        val chats = AiInfoDatabase.getInstance(RuntimeEnvironment.getApplication()).chatAiInfoDao()
        // The insert runs on a separate thread and is joined, so the chat row exists before the
        // settings screen opens.
        Thread { chats.addChatInfo(ChatAIInfoBean(false, -1, 1, false, "你好", false, "你好", true)) }.apply { start(); join() }
        mine.binding.tvUserMore.performClick()
        val setting = start(Robolectric.buildActivity(SettingActivity::class.java, nextStarted()))
        // The version check has answered once the about row reads as up to date, and the red point
        // is hidden.
        waitFor { setting.binding.tvAboutUs.text.toString() == "已是最新版本" }
        assertEquals(View.GONE, setting.binding.tvRedPoint.visibility)

        setting.binding.llVoice.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("x4_lingfeizhe_zl", SpVoice.getVoice())
        assertEquals("男声", setting.binding.tvVoice.text.toString())

        setting.binding.tvClearAll.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { setting.viewModel.deleteAllResult.value == true }
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast())
        assertTrue(chats.getAllChatAIInfoByType(-1).isEmpty())
    }

    @Test
    fun customerServiceSendsAndListsReplies() {
        mine.binding.tvCustomerServer.performClick()
        val service = start(Robolectric.buildActivity(CustomerServerInfoActivity::class.java, nextStarted()))
        service.binding.tvCustomerSend.performClick()
        // An empty question posts false to commitResult and shows a toast instead of sending.
        waitFor { service.viewModel.commitResult.value == false }
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast())
        service.binding.etCustomerContent.setText("怎么开通会员？")
        // Past the send button's repeated-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        service.binding.tvCustomerSend.performClick()
        // After the send, the list holds two entries, of types 1 and 2 in that order, and the
        // input is cleared.
        waitFor { service.viewModel.replyListResult.value?.size == 2 }
        assertEquals("", service.binding.etCustomerContent.text.toString())
        assertEquals(listOf(1, 2), service.viewModel.replyListResult.value!!.map { it.type })
    }

    /**
     * Registers the controller for tearDown before creating, starting and resuming the activity.
     */
    private fun <T : Activity> start(controller: ActivityController<T>): T {
        controllers.add(controller)
        return controller.setup().get()
    }

    /**
     * Pops the next intent the main activity started, so each call sees a new one.
     */
    private fun nextStarted() = shadowOf(mine.requireActivity()).nextStartedActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike idleUntil, this only runs work due now and never advances the clock, so delayed tasks
     * do not fire while it waits.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
    }
}
