package com.sw.chatgpt.util.sensitive

import java.util.Locale

/**
 * Local sensitive-word check of three levels. Levels 1 and 3 block a text with a notice; a level-2
 * word is answered with its reply from wordTypeMap. Words are matched as substrings with a
 * character tree per level; callers pass lowercased text.
 */
object SensitiveWordUtil {

    /** Level-2 word to the reply shown in place of the answer. */
    @JvmStatic
    var wordTypeMap: Map<String, Any?> = HashMap()

    private class Node {
        val next = HashMap<Char, Node>()
        var isEnd = false
    }

    private val roots = mapOf(1 to Node(), 2 to Node(), 3 to Node())

    /**
     * Adds plain (already decoded) [words] to [level] 1, 2 or 3. Words are trimmed and lowercased;
     * blank ones are skipped.
     */
    @JvmStatic
    @Synchronized
    fun loadWords(level: Int, words: Collection<String>) {
        val root = roots.getValue(level)
        for (raw in words) {
            val word = raw.trim().lowercase(Locale.ROOT)
            if (word.isEmpty()) continue
            var node = root
            for (c in word) {
                node = node.next.getOrPut(c) { Node() }
            }
            node.isEnd = true
        }
    }

    /**
     * The level of the words in [text]; a blocking level (1, then 3) wins over a reply (2).
     */
    @JvmStatic
    fun contains(text: String): LevelBean {
        for (level in intArrayOf(1, 3, 2)) {
            if (find(level, text, true).isNotEmpty()) return LevelBean(true, level.toString())
        }
        return LevelBean()
    }

    @JvmStatic
    fun getSensitiveWordLevel1(text: String): Set<String> = find(1, text, false)

    @JvmStatic
    fun getSensitiveWordLevel2(text: String): Set<String> = find(2, text, false)

    @JvmStatic
    fun getSensitiveWordLevel3(text: String): Set<String> = find(3, text, false)

    /** The words of [level] in [text], in order of appearance; only the first when [firstOnly]. */
    @Synchronized
    private fun find(level: Int, text: String, firstOnly: Boolean): Set<String> {
        val found = LinkedHashSet<String>()
        val root = roots.getValue(level)
        for (start in text.indices) {
            var node = root
            for (i in start until text.length) {
                node = node.next[text[i]] ?: break
                if (node.isEnd) {
                    found.add(text.substring(start, i + 1))
                    if (firstOnly) return found
                }
            }
        }
        return found
    }
}
