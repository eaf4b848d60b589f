/*
 * Retrofit interface for the assistant type list, the hot search words and the server word check.
 * Each is a POST carrying the token header.
 */
package com.sw.chatgpt.core.main.assistant

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.main.assistant.bean.AssistTypeBean
import com.sw.chatgpt.core.main.assistant.bean.HotSearchBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Calls of the assistant screens; bodies are CryptoOffsiteUtils.encryptMap of the params' JSON.
 */
interface AssistantChatService {
    /**
     * A failure here is how AssistantChatViewModel learns that a question was refused. Any error
     * other than a network error marks it sensitive.
     */
    @POST(HttpConstant.VERIFY_WORD)
    suspend fun verifyWord(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): NoBodyResult

    @POST(HttpConstant.GET_AI_ASSIST_TYPES)
    suspend fun getAIAssistTypes(@Header("token") token: String): BodyResult<AssistTypeBean>

    @POST(HttpConstant.GET_HOT_SEARCH)
    suspend fun getHotSearch(@Header("token") token: String): BodyResult<HotSearchBean>
}
