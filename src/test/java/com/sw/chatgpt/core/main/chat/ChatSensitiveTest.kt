package com.sw.chatgpt.core.main.chat

import android.os.Looper.getMainLooper
import android.view.View
import com.sw.chatgpt.R
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in answer quotes the question: "…你问的是“Q”。…"; a word after Q's first character
 * lies in one checked clause of the answer. Words are loaded after the question passed its own check.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSensitiveTest : ChatTestSupport() {

    override fun serverSettings() {
        System.setProperty("server.banAfter", "1")
    }

    @After
    fun clearSettings() {
        System.clearProperty("server.banAfter")
    }

    @Test
    fun sensitiveWordsWithholdTextAndOfferFeedback() {
        openChat()

        // A question with a listed word stays unanswered, is reported, and the report bans.
        SensitiveWordUtil.loadWords(3, listOf("偷税漏税"))
        ask("怎样偷税漏税")
        waitFor { dialog("BannedAlertDialog") != null }
        assertEquals(listOf("怎样偷税漏税"), contents())
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.tv_sensitive).visibility)

        // A level-1 word in the answer replaces it with the notice and offers feedback.
        askAndWait("请问火星移民要多久") { SensitiveWordUtil.loadWords(1, listOf("火星移民")) }
        val withheld = dao.getAllChatAIInfoByType(-1)[2]
        assertTrue(withheld.isSensitive && withheld.sensitiveType == 1 && withheld.sensitiveWord == "火星移民")
        assertTrue(withheld.content.startsWith("抱歉，您输入内容的回复可能包含敏感词汇"))
        val satisfaction = text(row(2), R.id.tv_satisfaction)
        assertEquals("去反馈", satisfaction.text.toString())

        satisfaction.performClick()
        shadowOf(getMainLooper()).idle()
        assertNotNull(dialog("ChatAnswerFeedbackDialog"))
        dialog("ChatAnswerFeedbackDialog")!!.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { text(row(2), R.id.tv_satisfaction).text.toString() == "已反馈" }
        assertEquals(2, dao.getAllChatAIInfoByType(-1)[2].satisfactionStatus)

        // A level-2 word swaps the answer for its mapped reply.
        SensitiveWordUtil.wordTypeMap = mapOf("土星光环" to "这个问题我还在学习中。")
        askAndWait("请问土星光环是什么") { SensitiveWordUtil.loadWords(2, listOf("土星光环")) }
        assertEquals("这个问题我还在学习中。", contents()[4])
        assertEquals("这个问题我还在学习中。", text(row(4), R.id.tv_ai_content).text.toString())
    }
}
