package com.sw.chatgpt.chache

import android.content.Context
import com.sw.chatgpt.MyApplication

/**
 * The chosen read-aloud voice; empty means the default (female) voice.
 */
object SpVoice {
    private const val KEY_VOICE = "voice"

    private fun sp() = MyApplication.getAppContext().getSharedPreferences("sp_voice", Context.MODE_PRIVATE)

    @JvmStatic
    fun getVoice(): String? = sp().getString(KEY_VOICE, "")

    @JvmStatic
    fun setVoice(voice: String) {
        sp().edit().putString(KEY_VOICE, voice).apply()
    }
}
