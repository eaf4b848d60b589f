/*
 * Tests the tools tab and ToolChatActivity against a local StubServer. serve starts the server
 * with a per-user count of free uses, wipes the database, fixes ANDROID_ID and logs in a visitor;
 * each test calls it first. openTool hosts ToolFragment in a bare BaseActivity, picks a tab and
 * row, and builds ToolChatActivity from the intent that the tap started. Every activity controller
 * goes through track, so tearDown can pause, stop and destroy each one. Opening a tool adds a
 * prompt and its answer, so a user's first question lands at rows 2 and 3. Tests wait through this
 * file's own waitFor.
 */
package com.sw.chatgpt.core.main.tool

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.feedback.dialog.ToolAnswerFeedbackDialog
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.server.StubServer
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolChatTest {
    private lateinit var server: StubServer
    /**
     * Holds every controller built through track, in order, for tearDown.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Starts the server with [freeUses] tool answers per user and logs in as the device visitor. */
    private fun serve(freeUses: Int = 10) {
        // The property is set only while the server starts and is cleared right after, so the
        // server takes the count at start and other tests never see it.
        System.setProperty("server.freeCount", freeUses.toString())
        server = StubServer.start(0)
        System.clearProperty("server.freeCount")
        System.setProperty("app.server", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        AiInfoDatabase.getInstance(app).clearAllTables()
        // Fixes ANDROID_ID before the login call that follows.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-tool")
        ToolChatViewModel().login(app, ThreePlatformUserInfoEntity(DeviceUtils.getDeviceId(app),
            DeviceUtils.genUid(), ConfigManager.getInstance().DEFAULT_HEAD, 3))
        waitFor { SpUser.checkLogin() }
    }

    @After
    fun tearDown() {
        // Takes each tracked activity down through pause, stop and destroy, including the
        // ToolFragment host.
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
        System.clearProperty("app.server")
    }

    @Test
    fun toolsTabOpensAToolAndItsAnswerIsStreamed() {
        serve()
        val chat = openTool(tab = 0, row = 0)
        assertEquals("文案润色", chat.binding.toolbar.toolbarTitle.text.toString())
        assertEquals("让文字更通顺", chat.binding.tvSubName.text.toString())
        // Opening a tool produces two rows, the prompt and its answer. The wait ends once that
        // answer has stopped thinking.
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        assertEquals(listOf("请帮我润色这段话", "请把要润色的文字发给我。"), chat.adapter.data.map { it.content })
        assertEquals("免费次数10", chat.binding.chatMain.tvFreeCount.text.toString())

        chat.binding.chatMain.etChatInfo.setText("今天天气很好")
        chat.binding.chatMain.ivChatSend.performClick()
        // canSpeaking on row 3 marks the streamed answer as finished.
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking }

        // The answer starts with the tool's name and counts as round 2, because the opening prompt
        // was round 1.
        val answer = "文案润色：这是第2轮提问。你问的是“今天天气很好”。本地服务只能复述问题，请见谅！"
        assertEquals(answer, chat.adapter.data[3].content)
        // Sending clears the input box.
        assertEquals("", chat.binding.chatMain.etChatInfo.text.toString())
        waitFor { aiRow(chat, 3)?.findViewById<TextView>(R.id.tv_ai_content)?.text?.toString() == answer }
        // The tool at tab 0, row 0 stores its rows under type 1.
        assertEquals(answer, AiInfoDatabase.getInstance(chat).toolChatAiInfoDao().getAllChatAIInfoByType(1)[3].content)
        // The shown count drops from 10 to 9 after one answer.
        waitFor { chat.binding.chatMain.tvFreeCount.text.toString() == "免费次数9" }
    }

    @Test
    fun resetRightAfterSendingWaitsForTheAnswer() {
        serve()
        val chat = openTool(tab = 0, row = 0)
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        ask(chat, "再帮我缩短一点")
        // One task at a time, so the tap comes right after the answer's row is added.
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the main looper one task at a time, and sleeps 10 ms whenever nothing is scheduled
        // so the network thread can deliver. It stops as soon as the answer's row exists, so the
        // answer is still streaming. After 15 s the loop just ends, and the later checks fail
        // instead.
        val end = System.currentTimeMillis() + 15_000
        while (chat.adapter.data.size < 4 && System.currentTimeMillis() < end) {
            if (looper.nextScheduledTaskTime.isZero) Thread.sleep(10) else looper.runOneTask()
        }
        // Moves the clock 500 ms ahead without running queued tasks, so the answer is still in
        // progress when the reset tap lands.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        chat.binding.toolbar.tvRight.performClick()
        assertEquals("正在回答中,请等待回答结束", ShadowToast.getTextOfLatestToast())
        // isAnswerLoading must also clear, or the next reset would be refused again.
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking && !chat.isAnswerLoading }

        // With the answer done, a second reset succeeds and leaves only the opening prompt and its
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        chat.binding.toolbar.tvRight.performClick()
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("请帮我润色这段话", "请把要润色的文字发给我。"), chat.adapter.data.map { it.content })
    }

    @Test
    fun spentFreeUsesStopTheAnswerAndOfferMembership() {
        // Allows one free tool answer, which the first question below spends.
        serve(freeUses = 1)
        val chat = openTool(tab = 1, row = 0)
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        assertEquals("免费次数1", chat.binding.chatMain.tvFreeCount.text.toString())

        ask(chat, "本周完成了登录页")
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking }
        // The last free use is spent: the count is hidden.
        waitFor { chat.binding.chatMain.tvFreeCount.visibility == View.GONE }

        ask(chat, "下周计划呢")
        // The server refuses the second question. Its answer row holds the refusal text, cannot be
        // spoken, and OpenVipDialog opens.
        waitFor { chat.adapter.data.size == 6 && !chat.adapter.data[5].isThinking && !chat.isAnswerLoading }
        assertEquals("免费次数已用完，开通会员可无限次使用", chat.adapter.data[5].content)
        assertEquals(false, chat.adapter.data[5].canSpeaking)
        waitFor { chat.supportFragmentManager.findFragmentByTag("OpenVipDialog") != null }
        assertEquals("免费次数已用完，开通会员可无限次使用",
            AiInfoDatabase.getInstance(chat).toolChatAiInfoDao().getAllChatAIInfoByType(3)[5].content)
    }

    @Test
    fun feedbackOnAWithheldAnswerChangesItsLabel() {
        serve()
        // A word only this tool's answers hold: its first clause is withheld.
        SensitiveWordUtil.loadWords(1, listOf("翻译助手"))
        val chat = openTool(tab = 1, row = 1)
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        ask(chat, "hello")
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking }
        assertTrue(chat.adapter.data[3].isSensitive)
        val label = { aiRow(chat, 3)?.findViewById<TextView>(R.id.tv_satisfaction) }
        // The label can be rebound after the text changes, so the text and the visibility are
        // checked together in one wait.
        waitFor { label()?.text?.toString() == "去反馈" && label()?.visibility == View.VISIBLE }

        label()!!.performClick()
        val dialog = waitForDialog(chat)
        // Confirming the dialog sends the feedback, and the label changes once it is saved.
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { label()?.text?.toString() == "已反馈" }
        // The tool at tab 1, row 1 stores its rows under type 4. Feedback sets status 2 and a
        // positive id.
        val saved = AiInfoDatabase.getInstance(chat).toolChatAiInfoDao().getAllChatAIInfoByType(4)[3]
        assertEquals(2, saved.satisfactionStatus)
        assertTrue(saved.satisfactionId > 0)

        // Given feedback opens no second dialog.
        waitFor { chat.supportFragmentManager.findFragmentByTag("ToolAnswerFeedbackDialog") == null }
        label()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(chat.supportFragmentManager.findFragmentByTag("ToolAnswerFeedbackDialog"))

        // Bound again to the ordinary first answer, as when recycled, the row hides the label.
        chat.adapter.bindViewHolder(chat.binding.chatMain.rvChatList.findViewHolderForAdapterPosition(3) as BaseViewHolder, 1)
        assertEquals(View.INVISIBLE, label()!!.visibility)
    }

    @Test
    fun aLevelTwoWordInAnAnswerShowsItsReply() {
        serve()
        val chat = openTool(tab = 0, row = 0)
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        // Maps the word to the reply that replaces any answer containing it.
        SensitiveWordUtil.wordTypeMap = mapOf("土卫六大气" to "这个问题我还在学习中。")
        ask(chat, "请问土卫六大气是什么")
        // Loaded after the tap, so the question itself passes the local check and only the answer
        // is affected.
        SensitiveWordUtil.loadWords(2, listOf("土卫六大气"))
        waitFor { chat.adapter.data.size == 4 && !chat.isAnswerLoading && !chat.adapter.data[3].isThinking }
        assertEquals("这个问题我还在学习中。", chat.adapter.data[3].content)
        waitFor { aiRow(chat, 3)?.findViewById<TextView>(R.id.tv_ai_content)?.text.toString() == "这个问题我还在学习中。" }
    }

    /** Taps row [row] of tab [tab] in the tools tab and opens the chat it starts. */
    private fun openTool(tab: Int, row: Int): ToolChatActivity {
        val host = track(Robolectric.buildActivity(BaseActivity::class.java))
        val tools = ToolFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tools).commitNow()
        waitFor { tools.binding.tabTool.tabCount == 2 }
        // The tools tab has exactly two tabs, in this order.
        assertEquals(listOf("写作", "办公"), (0..1).map { tools.binding.tabTool.getTabAt(it)!!.text.toString() })
        tools.binding.tabTool.getTabAt(tab)!!.select()
        var item: View? = null
        waitFor {
            // Picks the ToolListFragment that is resumed and holds 2 tools. The row's view holder
            // must also exist, since the list fills and lays out asynchronously.
            val page = tools.childFragmentManager.fragments.filterIsInstance<ToolListFragment>()
                .firstOrNull { it.isResumed && it.binding.rvTool.adapter!!.itemCount == 2 }
            item = page?.binding?.rvTool?.findViewHolderForAdapterPosition(row)?.itemView
            item != null
        }
        item!!.performClick()
        // Builds ToolChatActivity from the intent the row tap started on the host, and tracks it
        // for tearDown.
        return track(Robolectric.buildActivity(ToolChatActivity::class.java, shadowOf(host).nextStartedActivity))
    }

    /** Sends [question]; the send button ignores a tap within 0.5 s of the last one. */
    private fun ask(chat: ToolChatActivity, question: String) {
        // Advances the clock 1 s, past the send button's 0.5 s guard, before setting the text and
        // tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        chat.binding.chatMain.etChatInfo.setText(question)
        chat.binding.chatMain.ivChatSend.performClick()
    }

    /**
     * Returns the AI part of the row at the given adapter position, or null while that row has no
     * view holder.
     */
    private fun aiRow(chat: ToolChatActivity, position: Int): View? =
        chat.binding.chatMain.rvChatList.findViewHolderForAdapterPosition(position)?.itemView?.findViewById(R.id.include_ai)

    private fun waitForDialog(chat: ToolChatActivity): DialogFragment {
        var dialog: DialogFragment? = null
        waitFor {
            // The safe cast gives null while no dialog carries the tag. The wait also needs the
            // dialog's view, since the caller uses requireView.
            dialog = chat.supportFragmentManager.findFragmentByTag("ToolAnswerFeedbackDialog") as? ToolAnswerFeedbackDialog
            dialog?.view != null
        }
        return dialog!!
    }

    private fun <T : android.app.Activity> track(controller: ActivityController<T>): T {
        controllers.add(controller)
        // setup brings the activity to resumed before it is returned.
        return controller.setup().get()
    }

    /** Runs the main looper, its clock included, while OkHttp's threads work. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
