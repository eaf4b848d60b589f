package com.sw.basiclib.advertisement.cache

import android.content.Context
import android.content.SharedPreferences
import com.sw.chatgpt.MyApplication
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Retention since the first launch (stored at the first call).
 */
object SpRetained {
    private const val REGISTER_TIME = "register_time"
    private const val NEXT_DAY_DONE = "next_day_done"
    private const val H24_DONE = "h24_done"
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    private val sp: SharedPreferences
        get() = MyApplication.getAppContext().getSharedPreferences("sp_retained", Context.MODE_PRIVATE)

    private fun registerTime(): Long {
        var time = sp.getLong(REGISTER_TIME, 0L)
        if (time == 0L) {
            time = System.currentTimeMillis()
            sp.edit().putLong(REGISTER_TIME, time).apply()
        }
        return time
    }

    /** Calendar days since the first launch: 0 on that day, 1 on the next. */
    fun getRegisterDay(): Int {
        val zone = ZoneId.systemDefault()
        val start = Instant.ofEpochMilli(registerTime()).atZone(zone).toLocalDate()
        return ChronoUnit.DAYS.between(start, LocalDate.now(zone)).toInt()
    }

    /** True once: on the first check during the day after the first launch. */
    fun isRegisterSecondDay(): Boolean = once(NEXT_DAY_DONE, getRegisterDay() == 1)

    /** True once: on the first check 24 hours or more after the first launch. */
    fun isRegister24H(): Boolean = once(H24_DONE, System.currentTimeMillis() - registerTime() >= DAY_MS)

    private fun once(key: String, reached: Boolean): Boolean {
        if (!reached || sp.getBoolean(key, false)) return false
        sp.edit().putBoolean(key, true).apply()
        return true
    }
}
