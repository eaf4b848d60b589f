package com.sw.chatgpt.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import kotlin.random.Random

object DeviceUtils {

    /**
     * The device's Android id: the visitor account's open id.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context?): String {
        val resolver = context?.contentResolver ?: return ""
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * A random 8-digit id, the visitor account's name.
     */
    @JvmStatic
    fun genUid(): String = Random.nextInt(10_000_000, 100_000_000).toString()
}
