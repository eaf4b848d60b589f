/*
 * Robolectric tests of AiInfoDatabase's chat, tool and assistant tables, each reached through its
 * DAO and queried by a type number. setUp empties every table so each test starts with no rows.
 * The tests check insertion order, the id returned by insert, update and delete counts, that the
 * tables stay apart, and that flags set under either of their two names read back.
 */
package com.sw.chatgpt.data

import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AiInfoDatabaseTest {
    private lateinit var db: AiInfoDatabase

    @Before
    fun setUp() {
        db = AiInfoDatabase.getInstance(RuntimeEnvironment.getApplication())
        db.clearAllTables()
    }

    @Test
    fun rowsComeBackPerScreenAndType() {
        val chat = db.chatAiInfoDao()
        chat.addChatInfo(ChatAIInfoBean(false, -1, 1, false, "你好", false, "你好", true))
        chat.addChatInfo(ChatAIInfoBean(false, -1, 1, true, "", true, "你好", false))
        // Both rows share type -1 and come back in insertion order.
        val chatRows = chat.getAllChatAIInfoByType(-1)
        assertEquals(listOf("你好", ""), chatRows.map { it.content })
        assertTrue(chatRows[1].isAi && chatRows[1].isThinking && chatRows[1].chatType == 1)
        assertEquals("0", chatRows[1].chatId)

        val tool = db.toolChatAiInfoDao()
        tool.addChatInfo(ToolChatAIInfoBean(false, 7, true, "答案", false, "问题"))
        tool.addChatInfo(ToolChatAIInfoBean(false, 8, false, "别的", false, "别的"))
        assertEquals(listOf("问题"), tool.getAllChatAIInfoByType(7).map { it.question })
        // Delete returns the number of rows removed, and one row has type 8.
        assertEquals(1, tool.deleteMoreChatInfo(8))
        assertTrue(tool.getAllChatAIInfoByType(8).isEmpty())

        val assistant = db.assistantChatAiInfoDao()
        val row = AssistantChatAIInfoBean(true, 5001, false, "问", false, "问")
        // Insert returns the new row id as a Long; setting it on the bean lets update find the
        // same row.
        row.id = assistant.addChatInfo(row).toInt()
        row.sensitiveWord = "词"
        assistant.update(row)
        assertEquals("词", assistant.getAllChatAIInfoByType(5001).single().sensitiveWord)
        // Type 5001 exists only in the assistant table, so the tool DAO finds nothing for it.
        assertTrue(tool.getAllChatAIInfoByType(5001).isEmpty())

        chat.deleteChatInfo(chatRows[0])
        assertEquals(1, chat.getAllChatAIInfoByType(-1).size)
        // After the entity delete above, one row of type -1 is left for this delete to count.
        assertEquals(1, chat.deletePortraitChatInfo(-1))
    }

    @Test
    fun flagsWrittenUnderEitherNameAreWhatTheNextLoadReads() {
        val chat = db.chatAiInfoDao()
        val bean = ChatAIInfoBean(false, -1, 1, true, "答", true, "问", false)
        bean.id = chat.addChatInfo(bean).toInt()

        // thinking and isThinking, and showCheck and isShowCheck, each name one stored value:
        // setting one name and reading the other after a reload must agree.
        bean.thinking = false
        bean.showCheck = true
        // Returns 1 because the id taken from insert matches one row.
        assertEquals(1, chat.update(bean))
        var loaded = chat.getAllChatAIInfoByType(-1).single()
        assertFalse(loaded.isThinking)
        assertTrue(loaded.isShowCheck)

        loaded.isThinking = true
        loaded.isShowCheck = false
        chat.update(loaded)
        loaded = chat.getAllChatAIInfoByType(-1).single()
        assertTrue(loaded.thinking)
        assertFalse(loaded.showCheck)
    }

    @Test
    fun clearAllTablesEmptiesAllThree() {
        db.chatAiInfoDao().addChatInfo(ChatAIInfoBean(false, -1, 1, false, "a", false, "a", true))
        db.toolChatAiInfoDao().addChatInfo(ToolChatAIInfoBean(false, 1, false, "b", false, "b"))
        db.assistantChatAiInfoDao().addChatInfo(AssistantChatAIInfoBean(false, 2, false, "c", false, "c"))
        db.clearAllTables()
        assertTrue(db.chatAiInfoDao().getAllChatAIInfoByType(-1).isEmpty())
        assertTrue(db.toolChatAiInfoDao().getAllChatAIInfoByType(1).isEmpty())
        assertTrue(db.assistantChatAiInfoDao().getAllChatAIInfoByType(2).isEmpty())
    }
}
