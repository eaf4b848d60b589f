/*
 * Serves MainActivity's network calls. Three methods start raw OkHttp requests, each on a new
 * thread that starts at once. The others go through the base class's launch helpers and publish
 * their results either to LiveData or to the global AdConfig. scanQr and qrLogin are the two steps
 * of a web login, and each posts success or failure to its own LiveData, which the activity
 * observes.
 */
package com.sw.chatgpt.core.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.silas.toast.ToastUtil
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.mvvm.BaseViewModel
import kotlin.concurrent.thread
import okhttp3.Request

class MainViewModel : BaseViewModel() {

    fun getWord(context: Context) {
        // Two threads start here, the channel request first, then the main one. They run in
        // parallel, so the order of their results is not fixed.
        getChannelWord(context)
        val request = Request.Builder().url("https://www.app.example/static/word/rsaWord.json").build()
        thread(block = WordTask(request, context))
    }

    private fun getChannelWord(context: Context) {
        val request = Request.Builder().url("https://www.app.example/static/word/channelRsaWord.json").build()
        thread(block = ChannelWordTask(request, context))
    }

    fun getType2Word(context: Context) {
        val request = Request.Builder().url("https://www.app.example/static/word/reply.json").build()
        thread(block = Type2WordTask(request, context))
    }

    /**
     * Holds the scanned code on success and null on failure, so observers must treat null as "show
     * nothing".
     */
    val scanQrResult = MutableLiveData<String>()

    fun scanQr(qrcode: String) {
        launchNoResultBody(ScanQrRequest(qrcode), {
            ToastUtil.show("扫码成功")
            scanQrResult.value = qrcode
        }, { error ->
            ToastUtil.show(error.errMsg)
            scanQrResult.value = null
        }, {

        }, false)
    }

    /**
     * True after a confirmed login, and false after an error whose message has already been
     * toasted.
     */
    val qrLoginResult = MutableLiveData<Boolean>()

    fun qrLogin(qrcode: String) {
        launchNoResultBody(QrLoginRequest(qrcode), {
            qrLoginResult.value = true
        }, { error ->
            ToastUtil.show(error.errMsg)
            qrLoginResult.value = false
        }, {

        }, false)
    }

    fun getAiSound() {
        // Every callback is empty, so the reply is discarded.
        launchOnlyResultBody(AiSoundRequest(), {

        }, {

        }, {

        }, false)
    }

    /** The server's switches; a failed fetch keeps AdConfig's defaults. */
    fun getChatConfig() {
        // Each field overwrites a global that other code reads, and all four are replaced together
        // only on success.
        launchOnlyResultBody(ChatConfigRequest(), {
            AdConfig.OPEN_WECHAT_AND_AD = it.openWechatAndAd
            AdConfig.OPEN_SPEECH = it.openSpeech
            AdConfig.OPEN_ADL = it.openAdl
            AdConfig.LIST_COUNT = it.listCount
        }, {

        }, {

        }, false)
    }
}
