package com.sw.chatgpt.core.main.chat

import android.view.View
import com.sw.chatgpt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatAskTest : ChatTestSupport() {

    @Test
    fun askedQuestionIsStreamedStoredAndShown() {
        openChat()
        askAndWait("天空为什么是蓝色的")

        val answer = "这是第1轮提问。你问的是“天空为什么是蓝色的”。本地服务只能复述问题，请见谅！"
        assertEquals(listOf("天空为什么是蓝色的", answer), contents())
        val saved = dao.getAllChatAIInfoByType(-1)[1]
        assertTrue(saved.isAi && !saved.isThinking && saved.canSpeaking)
        assertNotEquals("0", saved.chatId)
        assertEquals(answer, text(row(1), R.id.tv_ai_content).text.toString())
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.iv_ai_copy).visibility)
        waitFor { fragment.binding.tvFreeCount.text.toString() == "免费次数9" }
    }
}
