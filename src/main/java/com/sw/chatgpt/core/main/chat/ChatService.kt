/*
 * Declares the chat tab's Retrofit calls as suspend functions; each is a POST with the session
 * token in a header. Calls that return data give a BodyResult of a bean, while the answer report
 * and the word check give NoBodyResult. ChatViewModel builds the map bodies and reads each
 * outcome.
 */
package com.sw.chatgpt.core.main.chat

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.bean.CountLimitBean
import com.sw.chatgpt.core.main.assistant.bean.AssistantBean
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.core.main.chat.bean.LastFeedBackReplyBean
import com.sw.chatgpt.core.main.chat.bean.LoginBean
import com.sw.chatgpt.core.main.chat.bean.UnPayBean
import com.sw.chatgpt.core.main.chat.bean.ViolationInfoBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Calls of the chat tab; bodies are CryptoOffsiteUtils.encryptMap of the params' JSON.
 */
interface ChatService {
    @POST(HttpConstant.LOGIN)
    suspend fun login(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<LoginBean>

    @POST(HttpConstant.GET_LIMIT_COUNT)
    suspend fun getLimitCount(@Header("token") token: String): BodyResult<CountLimitBean>

    @POST(HttpConstant.GET_HOT_WORDS)
    suspend fun getHotWords(@Header("token") token: String): BodyResult<HotWordBean>

    @POST(HttpConstant.GET_ASSISTANT_VIDEO_BY_TYPE)
    suspend fun getAssistantsByType(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<AssistantBean>

    /**
     * The body type is nullable, so a successful reply can carry no order.
     */
    @POST(HttpConstant.GET_UN_PAY_ORDER)
    suspend fun getUnPayOrder(@Header("token") token: String): BodyResult<UnPayBean?>

    @POST(HttpConstant.GET_LAST_FEED_BACK_REPLY)
    suspend fun getLastFeedBackReply(@Header("token") token: String): BodyResult<LastFeedBackReplyBean?>

    /**
     * Reports an answer clause; unlike sendViolationInfo it expects no reply body.
     */
    @POST(HttpConstant.SEND_RETURN_VIOLATION_INFO)
    suspend fun sendReturnViolationInfo(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): NoBodyResult

    @POST(HttpConstant.SEND_VIOLATION_INFO)
    suspend fun sendViolationInfo(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<ViolationInfoBean>

    /**
     * Only success or failure matters: ChatViewModel treats any failure other than a network error
     * as a refusal of the text.
     */
    @POST(HttpConstant.VERIFY_WORD)
    suspend fun verifyWord(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): NoBodyResult
}
