package com.sw.chatgpt.core.main

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.silas.log.KLog
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.io.IOException
import okhttp3.Request

/** The body of [request] with the shared client, or null when it fails. */
private fun fetch(request: Request): String? = try {
    RetrofitUtils.okHttpClient.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null }
} catch (e: IOException) {
    null
}

/** rsaWord.json is encrypted and the app decodes none, so no words reach SensitiveWordUtil from it. */
class WordTask(private val request: Request, context: Context) : () -> Unit {
    override fun invoke() {
        if (fetch(request) != null) KLog.e("rsaWord.json is encrypted: not loaded")
    }
}

/** channelRsaWord.json: encrypted like rsaWord.json, so nothing is loaded from it. */
class ChannelWordTask(private val request: Request, context: Context) : () -> Unit {
    override fun invoke() {
        if (fetch(request) != null) KLog.e("channelRsaWord.json is encrypted: not loaded")
    }
}

/** reply.json: a JSON object from level-2 word to the reply shown instead of the answer. */
class Type2WordTask(private val request: Request, context: Context) : () -> Unit {
    override fun invoke() {
        val body = fetch(request) ?: return
        try {
            val map: Map<String, Any?>? = Gson().fromJson(body, object : TypeToken<Map<String, Any?>>() {}.type)
            if (map != null) SensitiveWordUtil.wordTypeMap = map
        } catch (e: JsonParseException) {
            KLog.e("reply.json is not a JSON object: not loaded")
        }
    }
}
