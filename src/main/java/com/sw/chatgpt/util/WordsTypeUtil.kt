package com.sw.chatgpt.util

import android.icu.text.Transliterator
import android.os.Build

object WordsTypeUtil {

    /**
     * Traditional Chinese to simplified, so the word check sees one script. The system converter
     * exists from Android 10; before that the text is returned as it is.
     */
    @JvmStatic
    fun changeT_S(text: String): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return text
        return Transliterator.getInstance("Traditional-Simplified").transliterate(text)
    }
}
