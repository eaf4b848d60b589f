/*
 * Keeps one flag in the "sp_guide" preferences file, false until setGuideLogin(true).
 */
package com.sw.chatgpt.chache

import android.content.Context
import com.sw.chatgpt.MyApplication

/**
 * Whether the login guide overlay was already shown.
 */
object SpGuide {
    private const val KEY_GUIDE_LOGIN = "guide_login"

    /**
     * Fetched per call through the application context, so usable once MyApplication has started.
     */
    private fun sp() = MyApplication.getAppContext().getSharedPreferences("sp_guide", Context.MODE_PRIVATE)

    @JvmStatic
    fun getGuideLogin(): Boolean = sp().getBoolean(KEY_GUIDE_LOGIN, false)

    @JvmStatic
    fun setGuideLogin(shown: Boolean) {
        sp().edit().putBoolean(KEY_GUIDE_LOGIN, shown).apply()
    }
}
