/*
 * Retrofit interface of suspend POST calls to the chat AI-drawing endpoints, each sending the
 * token as a header and returning a BodyResult. The submit, single-result and list calls also post
 * a map as the request body.
 */
package com.sw.chatgpt.core.paint.service

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.paint.bean.PaintDescBean
import com.sw.chatgpt.core.paint.bean.PaintDrawIdBean
import com.sw.chatgpt.core.paint.bean.PaintHotBean
import com.sw.chatgpt.core.paint.bean.PaintRecordBean
import com.sw.chatgpt.core.paint.bean.PaintResultBean
import com.sw.chatgpt.core.paint.bean.PaintStyleBean

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PaintService {
    @POST("chat/getAiDrawStyles")
    suspend fun getTencentAiDrawStyle(
        @Header("token") token: String,
    ): BodyResult<PaintStyleBean>

    @POST("chat/getAiDrawHotWords")
    suspend fun getTencentAiDrawHotWord(
        @Header("token") token: String,
    ): BodyResult<PaintHotBean>


    @POST("chat/getAiDrawWords")
    suspend fun getTencentAiDrawWords(
        @Header("token") token: String,
    ): BodyResult<PaintDescBean>


    @POST("chat/tencentAiDraw")
    suspend fun tencentAiDraw(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<PaintDrawIdBean>


    /**
     * Posts to getTencentAiDrawInfo, while the method named getTencentAiDrawInfo below posts to
     * getUserTencentAiDrawList.
     */
    @POST("chat/getTencentAiDrawInfo")
    suspend fun getTencentAiDrawInfoById(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<PaintResultBean>


    @POST("chat/getUserTencentAiDrawList")
    suspend fun getTencentAiDrawInfo(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<PaintRecordBean>
}
