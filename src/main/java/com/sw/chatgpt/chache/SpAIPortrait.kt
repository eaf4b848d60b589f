/*
 * Keeps one flag in the "sp_ai_portrait" preferences file; it reads false until set.
 */
package com.sw.chatgpt.chache

import android.content.Context
import com.sw.chatgpt.MyApplication

/**
 * Whether the read-aloud notice (below Android O) was accepted.
 */
object SpAIPortrait {
    private const val KEY_DIALOG_ALERT = "dialog_alert"

    /**
     * Looked up on each call; Android returns the same cached preferences object for a given name.
     */
    private fun sp() = MyApplication.getAppContext().getSharedPreferences("sp_ai_portrait", Context.MODE_PRIVATE)

    @JvmStatic
    fun getDialogAlert(): Boolean = sp().getBoolean(KEY_DIALOG_ALERT, false)

    @JvmStatic
    fun setDialogAlert(accepted: Boolean) {
        sp().edit().putBoolean(KEY_DIALOG_ALERT, accepted).apply()
    }
}
