/*
 * Retrofit interface whose implementation RetrofitUtils.getService builds. Every call is a POST to
 * an HttpConstant path with the user token in the token header. Calls that need parameters take an
 * already encrypted map as the body. NoBodyResult calls report only success or failure.
 */
package com.sw.chatgpt.core.main

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.main.chat.bean.LoginBean
import com.sw.chatgpt.core.main.bean.ChatConfigBean
import com.sw.chatgpt.core.main.bean.MarqueeBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MainService {
    @POST(HttpConstant.LOGIN)
    suspend fun login(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<LoginBean>

    @POST(HttpConstant.SCAN_QR)
    suspend fun scanQr(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): NoBodyResult

    @POST(HttpConstant.QR_LOGIN)
    suspend fun qrLogin(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): NoBodyResult

    @POST(HttpConstant.AI_SOUND)
    suspend fun getAiSound(
        @Header("token") token: String,
    ): BodyResult<Any>

    /**
     * The marquee body may be null.
     */
    @POST(HttpConstant.GET_CHAT_MARQUEE)
    suspend fun getChatMarquee(
        @Header("token") token: String,
    ): BodyResult<MarqueeBean?>

    /**
     * The chat config is read from the SHOW_AD path.
     */
    @POST(HttpConstant.SHOW_AD)
    suspend fun getChatConfig(
        @Header("token") token: String,
    ): BodyResult<ChatConfigBean>
}
