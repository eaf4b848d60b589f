/*
 * Drives AssistantChatActivity against a stub server, starting from a visitor logged in through
 * AssistantChatViewModel and an emptied chat database. Each test opens the chat by letting
 * AssistantChatActivity.start launch from a bare BaseActivity, then builds the chat from the
 * intent that was started. Every controller is kept so tearDown can close all activities before
 * the server stops. The tests cover a streamed answer and preset answers versus sent questions by
 * id. They also cover reset while an answer loads, an answer that cannot be fetched, a type-2
 * word's reply, and stored history with feedback labels. waitFor runs the main looper one task at
 * a time, so a test can act between the stream's events.
 */
package com.sw.chatgpt.core.main.assistant

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.server.StubServer
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
class AssistantChatTest {
    private lateinit var server: StubServer
    /**
     * Holds every activity built here, hosts included, so tearDown can close them all.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        // Empties every table, so no chat history carries over between tests.
        AiInfoDatabase.getInstance(app).clearAllTables()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-assistant")
        // Logs in through the chat view model as type 3, with the device id, a new uid and the
        // default head image.
        AssistantChatViewModel().login(app, ThreePlatformUserInfoEntity(DeviceUtils.getDeviceId(app),
            DeviceUtils.genUid(), ConfigManager.getInstance().DEFAULT_HEAD, 3))
        waitFor { SpUser.checkLogin() }
    }

    @After
    fun tearDown() {
        // Each activity is paused, stopped and destroyed, then the looper is idled so their
        // teardown work runs before the server stops.
        controllers.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        System.clearProperty("app.server")
    }

    @Test
    fun askingAnAssistantShowsTheStreamedAnswer() {
        // Type 1 with a preset question and answer, which become the first two rows.
        val chat = open { AssistantChatActivity.start(it, 1, "学习顾问", "怎样制定学习计划？", "先定目标。", "", null, 0) }
        // The two preset rows are present and the answer row has left its thinking state.
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }

        chat.binding.chatMain.etChatInfo.setText("怎样背单词")
        tap(chat.binding.chatMain.ivChatSend)
        // The question and its answer make rows 3 and 4; canSpeaking on the answer row is the sign
        // used here that the stream finished.
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking }

        val answer = "我是学习顾问。这是第2轮提问。你问的是“怎样背单词”。本地服务只能复述问题，请见谅！"
        assertEquals(listOf("怎样背单词", answer), chat.adapter.data.drop(2).map { it.content })
        // The input box is emptied once the question is sent.
        assertEquals("", chat.binding.chatMain.etChatInfo.text.toString())
        // The list data and the text drawn in the row are checked separately, because the view
        // fills in after the data.
        waitFor { shownText(chat, 3) == answer }
        // The answer is also stored as the fourth row of type 1 in the database.
        assertEquals(answer, AiInfoDatabase.getInstance(chat).assistantChatAiInfoDao().getAllChatAIInfoByType(1)[3].content)
        // One free answer was used, so the counter shows 9.
        waitFor { chat.binding.chatMain.tvFreeCount.text.toString() == "免费次数9" }
    }

    @Test
    fun presetAnswerBelow5000AndSentQuestionFrom5000() {
        // For an id below 5000, the preset answer is shown as the reply and the server is not
        // asked.
        val preset = open { AssistantChatActivity.start(it, 2, "私人厨房", "番茄炒蛋怎么做？", "鸡蛋炒熟盛出。", "", null, 0) }
        waitFor { preset.adapter.data.size == 2 && !preset.adapter.data[1].isThinking }
        assertEquals(listOf("番茄炒蛋怎么做？", "鸡蛋炒熟盛出。"), preset.adapter.data.map { it.content })
        // A preset answer carries chatId "0", unlike the served answer checked below.
        assertEquals("0", preset.adapter.data[1].chatId)
        waitFor { shownText(preset, 1) == "鸡蛋炒熟盛出。" }

        // Id 5001 sends the preset question to the server and drops the preset answer.
        val sent = open { AssistantChatActivity.start(it, 5001, "周报", "写本周周报", "不用的预设回答", "", null, 0) }
        waitFor { sent.adapter.data.size == 2 && sent.adapter.data[1].canSpeaking }
        assertEquals("写本周周报", sent.adapter.data[0].content)
        assertEquals("这是第1轮提问。你问的是“写本周周报”。本地服务只能复述问题，请见谅！", sent.adapter.data[1].content)
        // A served answer gets a chat id other than "0".
        assertNotEquals("0", sent.adapter.data[1].chatId)
        // Only the sent question used a free answer.
        assertEquals(9, SpUser.getAssistLimit())
    }

    @Test
    fun resetWaitsForTheAnswerThenClearsTheHistory() {
        val chat = open { AssistantChatActivity.start(it, 3, "医疗顾问", "感冒了要注意什么？", "多休息。", "", null, 0) }
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        chat.binding.chatMain.etChatInfo.setText("发烧怎么办")
        tap(chat.binding.chatMain.ivChatSend)
        // Right after the answer's row is added, before the stream's first event.
        waitFor { chat.adapter.data.size == 4 }
        // Reset while the answer is loading is refused with a toast, and the rows stay.
        tap(chat.binding.chatMain.tvResetConversation)
        assertEquals("正在回答中,请等待回答结束", ShadowToast.getTextOfLatestToast())
        // isAnswerLoading turning false marks the stream's end, after which reset goes through.
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking && !chat.isAnswerLoading }

        tap(chat.binding.chatMain.tvResetConversation)
        // Reset brings back just the preset question and answer.
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("感冒了要注意什么？", "多休息。"), chat.adapter.data.map { it.content })
        // The stored rows for type 3 are cut back to the same two.
        assertEquals(2, AiInfoDatabase.getInstance(chat).assistantChatAiInfoDao().getAllChatAIInfoByType(3).size)
    }

    @Test
    fun anAnswerThatCannotBeFetchedEndsAndLeavesTheChatUsable() {
        val chat = open { AssistantChatActivity.start(it, 3, "医疗顾问", "感冒了要注意什么？", "多休息。", "", null, 0) }
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        // Points the app at an address with no server, so the next answer cannot be fetched.
        System.setProperty("app.server", "http://127.0.0.1:1")
        chat.binding.chatMain.etChatInfo.setText("发烧怎么办")
        tap(chat.binding.chatMain.ivChatSend)
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking && !chat.isAnswerLoading }
        // The failure becomes the answer row's text and is not marked sensitive.
        assertEquals("您当前网络不稳定，请稍后重试...", chat.adapter.data[3].content)
        assertEquals(false, chat.adapter.data[3].isSensitive)

        // Restores the stub so the reset below can reach it.
        System.setProperty("app.server", server.baseUrl())
        tap(chat.binding.chatMain.tvResetConversation)
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLevelTwoWordInAnAnswerShowsItsReply() {
        val chat = open { AssistantChatActivity.start(it, 1, "学习顾问", "怎样制定学习计划？", "先定目标。", "", null, 0) }
        waitFor { chat.adapter.data.size == 2 && !chat.adapter.data[1].isThinking }
        // Maps the word to the reply shown in place of an answer that contains it.
        SensitiveWordUtil.wordTypeMap = mapOf("木星卫星" to "这个问题我还在学习中。")
        chat.binding.chatMain.etChatInfo.setText("请问木星卫星有几颗")
        tap(chat.binding.chatMain.ivChatSend)
        // Loaded only after the question is sent, so only the answer, which repeats the question,
        // is checked against the type-2 word.
        SensitiveWordUtil.loadWords(2, listOf("木星卫星"))
        waitFor { chat.adapter.data.size == 4 && chat.adapter.data[3].canSpeaking && !chat.isAnswerLoading }
        assertEquals("这个问题我还在学习中。", chat.adapter.data[3].content)
        waitFor { shownText(chat, 3) == "这个问题我还在学习中。" }
    }

    @Test
    fun storedHistoryStartingWithAnAnswerLoadsAndEachRowShowsItsOwnFeedbackLabel() {
        // Rows are stored before the chat opens, beginning with an answer that has no question.
        val dao = AiInfoDatabase.getInstance(RuntimeEnvironment.getApplication()).assistantChatAiInfoDao()
        dao.addChatInfo(AssistantChatAIInfoBean(false, 4, true, "你好，我是旅行顾问。", false, ""))
        dao.addChatInfo(AssistantChatAIInfoBean(false, 4, false, "去哪玩", false, "去哪玩"))
        // A type-1 sensitive answer with satisfactionStatus 2, the row expected to show the
        // feedback label.
        dao.addChatInfo(AssistantChatAIInfoBean(true, 4, true, "被拦下的回答", false, "去哪玩").apply { sensitiveType = 1; satisfactionStatus = 2 })
        dao.addChatInfo(AssistantChatAIInfoBean(false, 4, false, "吃什么", false, "吃什么"))
        dao.addChatInfo(AssistantChatAIInfoBean(false, 4, true, "吃面。", false, "吃什么").apply { canSpeaking = true })
        // The preset question and answer are empty, so only the stored history fills the list.
        val chat = open { AssistantChatActivity.start(it, 4, "旅行顾问", "", "", "", null, 0) }
        waitFor { chat.adapter.data.size == 5 }
        // A row stored meanwhile shows on the reload that another screen's RefreshChatEvent asks for.
        dao.addChatInfo(AssistantChatAIInfoBean(false, 4, false, "再见", false, "再见"))
        // The reload picks up the row added after the chat opened.
        EventBusHelper.post(RefreshChatEvent())
        waitFor { chat.adapter.data.size == 6 }
        // The first row is the stored answer with an empty question.
        assertEquals("", chat.adapter.data[0].question)

        val rv = chat.binding.chatMain.rvChatList
        // View holders are looked up by adapter position, which is the data index plus the header
        // count.
        fun label(position: Int) = rv.findViewHolderForAdapterPosition(position + chat.adapter.headerLayoutCount)
            ?.itemView?.findViewById<View>(R.id.include_ai)?.findViewById<TextView>(R.id.tv_satisfaction)
        // The sensitive row at data index 2 shows 已反馈.
        waitFor { label(2)?.text.toString() == "已反馈" }
        assertEquals(View.VISIBLE, label(2)!!.visibility)
        // The row that showed the label is bound again to an ordinary answer, as when recycled.
        chat.adapter.bindViewHolder(rv.findViewHolderForAdapterPosition(2 + chat.adapter.headerLayoutCount) as BaseViewHolder, 4 + chat.adapter.headerLayoutCount)
        // The label is set back to INVISIBLE, so it does not carry over from the previous binding.
        assertEquals(View.INVISIBLE, label(2)!!.visibility)
    }

    /** Opens the chat the way [start] asks for it. */
    private fun open(start: (Activity) -> Unit): AssistantChatActivity {
        val host = track(Robolectric.buildActivity(BaseActivity::class.java))
        start(host)
        // The chat is built from the intent the host started, as the app would launch it.
        return track(Robolectric.buildActivity(AssistantChatActivity::class.java, shadowOf(host).nextStartedActivity))
    }

    private fun <T : Activity> track(controller: ActivityController<T>): T {
        controllers.add(controller)
        return controller.setup().get()
    }

    /**
     * Null while the row has no view holder yet or no AI part.
     */
    private fun shownText(chat: AssistantChatActivity, position: Int): String? =
        chat.binding.chatMain.rvChatList.findViewHolderForAdapterPosition(position)?.itemView
            ?.findViewById<View>(R.id.include_ai)?.findViewById<TextView>(R.id.tv_ai_content)?.text?.toString()

    /** Taps past the bar's double-tap guard, without running the looper. */
    private fun tap(view: View) {
        // Advancing 500 ms between taps clears the guard; since the looper is not run, the click's
        // effects wait for the next waitFor.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.performClick()
    }

    /** Runs the main looper one task at a time, its clock included, while OkHttp's threads work. */
    private fun waitFor(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // An isZero next time means nothing is queued, so the thread sleeps for OkHttp;
            // otherwise one task runs and the clock moves to its time.
            if (looper.nextScheduledTaskTime.isZero) Thread.sleep(10) else looper.runOneTask()
        }
    }
}
