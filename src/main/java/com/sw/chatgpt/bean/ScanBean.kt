package com.sw.chatgpt.bean

/**
 * Text recognition result: one entry per recognised line.
 */
class ScanBean {
    var words_result: List<WordsResult>? = null

    class WordsResult {
        var words: String? = null
    }
}
