/*
 * Declares the two suspend calls behind the tools tab; each sends the user's token in a header,
 * and the tool list also takes a body map.
 */
package com.sw.chatgpt.core.main.tool

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.main.tool.bean.ToolBean
import com.sw.chatgpt.core.main.tool.bean.ToolTypeBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Calls of the tools tab; bodies are CryptoOffsiteUtils.encryptMap of the params' JSON.
 */
interface ToolService {
    /**
     * Takes no body, only the token.
     */
    @POST(HttpConstant.GET_CHAT_TOOL_TYPE)
    suspend fun getChatToolType(@Header("token") token: String): BodyResult<ToolTypeBean>

    @POST(HttpConstant.GET_CHAT_TOOL)
    suspend fun getChatTool(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<ToolBean>
}
