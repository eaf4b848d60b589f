package com.sw.basiclib.utils

import android.content.pm.PackageManager
import com.sw.chatgpt.MyApplication

/**
 * The store channel, from the manifest meta-data UMENG_CHANNEL ("official" when absent).
 * Read both as ChannelHelper.channel and ChannelHelper.getChannel().
 */
object ChannelHelper {
    @get:JvmName("channelValue")
    val channel: String by lazy {
        val context = MyApplication.getAppContext()
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("UMENG_CHANNEL")?.toString() ?: "official"
    }

    fun getChannel(): String = channel
}
