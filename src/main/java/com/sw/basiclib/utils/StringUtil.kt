package com.sw.basiclib.utils

object StringUtil {
    /** The words joined with ",". */
    @JvmStatic
    fun set2String(set: Set<String>?): String = set?.joinToString(",") ?: ""
}
