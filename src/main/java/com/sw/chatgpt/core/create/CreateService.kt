/*
 * Retrofit endpoints for AI writing. Each is a POST that sends the user's token in the "token"
 * header and the encrypted map built by the view model as its body. Endpoints that return data
 * give a BodyResult of their bean, while deletion and verifyWord return NoBodyResult, so only
 * success or failure is seen.
 */
package com.sw.chatgpt.core.create

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.create.bean.CreateRecordBean
import com.sw.chatgpt.core.main.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.main.create.bean.CreateListBean
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CreateService {
    @POST("chat/getAICreateTypes")
    suspend fun getAICreateTypes(@Header("token") token: String): BodyResult<CreateTypeBean>

    @POST("chat/getAICreateListsByType")
    suspend fun getAICreateListsByType(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<CreateListBean>

    @POST("chat/getUserAICreateLists")
    suspend fun getUserAICreateLists(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<CreateRecordBean>

    @POST("chat/deleteAICreate")
    suspend fun deleteAICreate(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult

    /**
     * The Kotlin name differs from the path: the request goes to sendViolationInfoNew.
     */
    @POST("chat/sendViolationInfoNew")
    suspend fun sendViolationInfo(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<ViolationInfoBean>

    /**
     * The server check that CreateViewModel.streamSensitiveCheck runs on a finished article.
     */
    @POST("chat/verifyWord")
    suspend fun verifyWord(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult
}
