/*
 * Seeds the chat history of type -1 before openChat, so the first load sees it. On load, an empty
 * answer gets a network notice, an answer left thinking gets a notice that the page was left, and
 * a withheld answer gets its question from the user row before it. It also checks deleting one row
 * through the long-press menu, and deleting several through multi-select.
 */
package com.sw.chatgpt.core.main.chat

import android.view.View
import com.sw.chatgpt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest : ChatTestSupport() {

    @Test
    fun reloadRepairsRowsAndOffersFeedbackOnTheLastWithheldAnswer() {
        add(true, "")
        add(false, "你好", "你好")
        // This answer is saved mid-stream, as if the page had been left while it was still
        // thinking.
        add(true, "一半的回", "你好") { isThinking = true }
        add(false, "再见", "再见")
        add(true, "被拦下的回答") { isSensitive = true; sensitiveType = 1 }
        openChat()

        // The repairs are written back to the database, not just applied to the adapter.
        val rows = dao.getAllChatAIInfoByType(-1)
        assertEquals("您当前网络不稳定，请稍后重试...", rows[0].content)
        assertEquals("", rows[0].question)
        assertEquals("抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试", rows[2].content)
        assertFalse(rows[2].isThinking)
        assertEquals("再见", rows[4].question)
        // The withheld last answer offers feedback.
        assertEquals("去反馈", text(row(4), R.id.tv_satisfaction).text.toString())

        // A delete reloads through the other path, which leaves the first row's empty question.
        longPressAndPick(text(row(1), R.id.tv_user_content), "删除")
        // One of five rows is deleted, leaving 4.
        assertEquals(4, fragment.adapter.data.size)
        assertEquals("", fragment.adapter.data[0].question)
    }

    @Test
    fun deleteAndMultiSelectRemoveRows() {
        add(false, "一", "一")
        add(true, "答一", "一")
        add(false, "二", "二")
        add(true, "答二", "二")
        openChat()

        longPressAndPick(text(row(1), R.id.tv_ai_content), "删除")
        // Deleting data index 1 removes its answer and leaves the other three rows.
        assertEquals(listOf("一", "二", "答二"), contents())

        longPressAndPick(text(row(0), R.id.tv_user_content), "多选")
        assertEquals(View.VISIBLE, fragment.binding.clMultipleSelect.visibility)
        // Marks "一" and "答二" in multi-select mode, so only "二" remains after confirming.
        row(0).findViewById<View>(R.id.iv_user_check).performClick()
        row(2).findViewById<View>(R.id.iv_ai_check).performClick()
        fragment.binding.tvMultipleSelectConfirm.performClick()
        waitFor { fragment.adapter.data.size == 1 }
        assertEquals(listOf("二"), contents())
        assertEquals(View.GONE, fragment.binding.clMultipleSelect.visibility)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.iv_user_check).visibility)
    }
}
