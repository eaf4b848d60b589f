/*
 * Checks WordUtil: isChineseSymbol accepts Chinese punctuation, including a clause such as 好。
 * ending in it, and rejects ASCII punctuation, plain text and the empty string; getMSWordsCount
 * gives 6 for a mixed sentence.
 */
package com.sw.chatgpt.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WordUtilTest {

    @Test
    fun chinesePunctuationEndsAClause() {
        for (s in listOf("，", "。", "！", "？", "好。", "“", "…")) assertTrue(s, WordUtil.isChineseSymbol(s))
        for (s in listOf("你好", ",", ".", "ab", "")) assertFalse(s, WordUtil.isChineseSymbol(s))
    }

    @Test
    fun wordCountCountsChineseCharsAndOtherWords() {
        assertEquals(6, WordUtil.getMSWordsCount("你好，AI world！"))
    }
}
