package com.sw.chatgpt.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtil {

    /**
     * Whole days since [date] (0 when less than a day has passed, negative for a future date).
     */
    @JvmStatic
    fun calculateDays(date: String?, pattern: String): Int {
        val time = parse(date, pattern) ?: return 0
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - time).toInt()
    }

    /**
     * Milliseconds from now until [date]; 0 when it has passed or cannot be read.
     */
    @JvmStatic
    fun calculateTime(date: String?, pattern: String): Long {
        val time = parse(date, pattern) ?: return 0
        return (time - System.currentTimeMillis()).coerceAtLeast(0)
    }

    private fun parse(date: String?, pattern: String): Long? {
        if (date.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(date)?.time
        } catch (e: ParseException) {
            null
        }
    }
}
