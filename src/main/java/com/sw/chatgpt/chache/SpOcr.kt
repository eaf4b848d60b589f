package com.sw.chatgpt.chache

import android.content.Context
import com.sw.chatgpt.MyApplication

/**
 * Whether text recognition is set up. Callers use both SpOcr.init and SpOcr.getInit().
 */
object SpOcr {
    private const val KEY_INIT = "init"

    private fun sp() = MyApplication.getAppContext().getSharedPreferences("sp_ocr", Context.MODE_PRIVATE)

    @JvmStatic
    @get:JvmName("isInit")
    @set:JvmName("putInit")
    var init: Boolean
        get() = sp().getBoolean(KEY_INIT, false)
        set(value) {
            sp().edit().putBoolean(KEY_INIT, value).apply()
        }

    @JvmStatic
    fun getInit(): Boolean = init
}
