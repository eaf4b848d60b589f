package com.sw.chatgpt.util

object WordUtil {

    /**
     * True when [s] holds a Chinese (full-width) punctuation mark, e.g. "，" or "好。": the end of
     * a clause in a streamed answer.
     */
    @JvmStatic
    fun isChineseSymbol(s: String?): Boolean = s != null && s.any { isChinesePunctuation(it) }

    /**
     * Word count as a word processor gives it: every Chinese character or Chinese punctuation
     * mark is one word, and so is every run of other non-space characters (e.g. "AI").
     */
    @JvmStatic
    fun getMSWordsCount(text: String?): Int {
        if (text == null) return 0
        var count = 0
        var inWord = false
        for (c in text) {
            when {
                isChinesePunctuation(c) || Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN -> {
                    count++
                    inWord = false
                }
                Character.isWhitespace(c) -> inWord = false
                !inWord -> {
                    count++
                    inWord = true
                }
            }
        }
        return count
    }

    private fun isChinesePunctuation(c: Char): Boolean {
        return when (Character.UnicodeBlock.of(c)) {
            Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
            Character.UnicodeBlock.GENERAL_PUNCTUATION,
            Character.UnicodeBlock.VERTICAL_FORMS,
            Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS -> !Character.isWhitespace(c)
            Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS -> !Character.isLetterOrDigit(c)
            else -> false
        }
    }
}
