/*
 * Tests SensitiveWordUtil with three word levels loaded once for the class and a type map naming
 * the reply for a level-2 word. Clauses are built by the clause helper: buffered text plus a
 * punctuation fragment, trimmed and lowercased. contains gives a flag and the level found, while
 * getSensitiveWordLevel1 to 3 return the matching words of one level.
 */
package com.sw.chatgpt.util.sensitive

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test

class SensitiveWordUtilTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun loadWords() {
            // The blank entry must not match spaces: the clause 违禁 甲与渠道。 in the first test stays
            // clean.
            SensitiveWordUtil.loadWords(1, listOf("违禁甲", " "))
            SensitiveWordUtil.loadWords(2, listOf("Reply乙"))
            SensitiveWordUtil.loadWords(3, listOf("渠道丙", "渠道丙丁"))
            // Keyed in lower case, the form the level-2 lookup returns.
            SensitiveWordUtil.wordTypeMap = mapOf("reply乙" to "固定回复")
        }
    }

    /** The clause as the stream listeners build it: buffered text plus the punctuation fragment. */
    private fun clause(buffered: String, fragment: String) =
        (buffered + fragment).trim().lowercase(Locale.ROOT)

    @Test
    fun clauseGetsItsLevelAndWords() {
        val level1 = clause(" 这里有违禁甲", "，")
        assertEquals("1", SensitiveWordUtil.contains(level1).level)
        assertEquals(setOf("违禁甲"), SensitiveWordUtil.getSensitiveWordLevel1(level1))

        // Words are lowercased when loaded, so an upper-case answer still matches.
        val level2 = clause("说说REPLY乙", "吧。")
        val bean = SensitiveWordUtil.contains(level2)
        assertEquals(true to "2", bean.isFlag to bean.level)
        val words = SensitiveWordUtil.getSensitiveWordLevel2(level2)
        assertEquals("固定回复", SensitiveWordUtil.wordTypeMap[words.single()])

        val level3 = clause("渠道丙丁", "！")
        assertEquals("3", SensitiveWordUtil.contains(level3).level)
        assertEquals(setOf("渠道丙", "渠道丙丁"), SensitiveWordUtil.getSensitiveWordLevel3(level3))

        val clean = SensitiveWordUtil.contains(clause("违禁 甲与渠道", "。"))
        assertFalse(clean.isFlag)
        assertEquals("", clean.level)
    }

    @Test
    fun blockingLevelWinsOverReply() {
        val text = clause("reply乙和渠道丙", "。")
        // With levels 2 and 3 in one clause level 3 is reported, and a level-1 word outranks both.
        assertEquals("3", SensitiveWordUtil.contains(text).level)
        assertEquals("1", SensitiveWordUtil.contains("渠道丙违禁甲reply乙").level)
        assertEquals(setOf("reply乙"), SensitiveWordUtil.getSensitiveWordLevel2(text))
        assertEquals(emptySet<String>(), SensitiveWordUtil.getSensitiveWordLevel1(text))
    }
}
