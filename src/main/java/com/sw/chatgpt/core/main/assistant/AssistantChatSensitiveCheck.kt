/*
 * Posts the content of the chat item at position to verifyWord, along with the user token and the
 * content wrapped as a JSON object and encrypted by CryptoOffsiteUtils, and returns the server's
 * NoBodyResult.
 */
package com.sw.chatgpt.core.main.assistant

import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.http.RetrofitUtils
import java.util.HashMap

/**
 * 检查敏感词接口
 */
suspend fun checkSensitiveWord(adapter: AssistantChatAdapter, position: Int): NoBodyResult =
    RetrofitUtils.getService(
        AssistantChatService::class.java
    )
        .verifyWord(
            SpUser.getToken(),
            CryptoOffsiteUtils.getInstance().encryptMap(HashMap<String, Any?>().apply {
                put("content", adapter.data[position].content)
            }.let { Gson().toJson(it) })
        )
