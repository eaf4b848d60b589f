package com.sw.chatgpt.core.main.chat

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.bean.CountLimitBean
import retrofit2.http.Header
import retrofit2.http.POST

interface ChatService {
    /** Free uses left per feature. */
    @POST("chat/getLimitCount")
    suspend fun getLimitCount(
        @Header("token") token: String,
    ): BodyResult<CountLimitBean>
}
