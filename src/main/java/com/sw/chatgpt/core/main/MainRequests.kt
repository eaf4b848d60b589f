/*
 * Wraps MainService calls as suspend function objects. Each one reads the saved token only when
 * invoked, so a request can be built early and run later. The two QR requests send the code
 * encrypted through qrBody; the other two send only the token.
 */
package com.sw.chatgpt.core.main

import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.main.bean.ChatConfigBean
import com.sw.chatgpt.http.RetrofitUtils

/**
 * Example: qrcode "abc" becomes the JSON {"qrcode":"abc"}, which encryptMap turns into the request
 * map. A new Gson is made on each call.
 */
private fun qrBody(qrcode: String) = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf("qrcode" to qrcode)))

/** Tells the server the web page's QR code was scanned by this user. */
class ScanQrRequest(private val qrcode: String) : suspend () -> NoBodyResult {
    override suspend fun invoke(): NoBodyResult =
        RetrofitUtils.getService(MainService::class.java).scanQr(SpUser.getToken(), qrBody(qrcode))
}

/** Confirms the web login of the scanned QR code. */
class QrLoginRequest(private val qrcode: String) : suspend () -> NoBodyResult {
    override suspend fun invoke(): NoBodyResult =
        RetrofitUtils.getService(MainService::class.java).qrLogin(SpUser.getToken(), qrBody(qrcode))
}

/**
 * The sound config comes back untyped, as BodyResult<Any>.
 */
class AiSoundRequest : suspend () -> BodyResult<Any> {
    override suspend fun invoke(): BodyResult<Any> =
        RetrofitUtils.getService(MainService::class.java).getAiSound(SpUser.getToken())
}

class ChatConfigRequest : suspend () -> BodyResult<ChatConfigBean> {
    override suspend fun invoke(): BodyResult<ChatConfigBean> =
        RetrofitUtils.getService(MainService::class.java).getChatConfig(SpUser.getToken())
}
