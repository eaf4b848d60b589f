/*
 * Serves the painting screen: each fetch method starts one request through launchOnlyResultBody
 * with a Retrofit service and the stored token, then writes the result into its own LiveData for
 * the UI to observe. Failures write a marker value (-1 or null) into that same LiveData, so
 * observers must check for it. The four requests share no state apart from the SpUser cache.
 */
package com.sw.chatgpt.core.paint.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.bean.CountLimitBean
import com.sw.chatgpt.core.main.chat.ChatService
import com.sw.chatgpt.core.paint.bean.PaintHotBean
import com.sw.chatgpt.core.paint.bean.PaintStyleBean
import com.sw.chatgpt.core.paint.service.PaintService
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.http.RetrofitUtils

/**
 * 绘画相关ViewModel
 */
class  PaintViewModel : BaseViewModel() {

    /**
     * Holds the id returned for a submitted drawing, or -1 when the request fails.
     */
    private val getPaintResult = MutableLiveData<Int>()

    fun getPaintSend(content: String, resolution: String, style: String){
        launchOnlyResultBody(
            {
                // The three fields are serialized together and encrypted as one payload; the token
                // travels separately in plain form.
                val map = HashMap<String, String>()
                map["content"] = content
                map["resolution"] = resolution
                map["style"] = style
                val paintService = RetrofitUtils.getService(PaintService::class.java)
                val token = SpUser.getToken()
                val encryptMap = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                paintService.tencentAiDraw(token, encryptMap)
            },
            {
                // The value is set directly, which LiveData allows only on the main thread.
                getPaintResult.value = it.id
            },
            {
                // -1 is the failure marker, for example after a network error.
                getPaintResult.value = -1
            },
            { },
            /**是否挂载加载框架*/
            false)
    }

    fun getGetPaintResult(): MutableLiveData<Int> {
        return getPaintResult
    }


    /**
     * Holds the latest limits, or null after a failed fetch.
     */
    private val getLimitCountResult = MutableLiveData<CountLimitBean?>()

    fun getLimitCount(){
        launchOnlyResultBody(
            {
                val chatService = RetrofitUtils.getService(ChatService::class.java)
                val token = SpUser.getToken()
                chatService.getLimitCount(token)
            },
            {
                // The limits are cached before LimitCountEvent is posted, so subscribers that read
                // SpUser in response already see the new values.
                SpUser.setCountLimit(it.countLimit)
                SpUser.setToolLimit(it.toolLimit)
                SpUser.setAiLimit(it.aiLimit)
                SpUser.setAssistLimit(it.assistLimit)
                SpUser.setDrawLimit(it.drawLimit)
                EventBusHelper.post(LimitCountEvent())
                getLimitCountResult.value = it
            },
            {
                getLimitCountResult.value = null
            },
            { },
            /**是否挂载加载框架*/
            false)
    }

    fun getGetLimitCountResult(): MutableLiveData<CountLimitBean?> {
        return getLimitCountResult
    }


    /**
     * Public and observed directly, unlike the private fields above; null means the style request
     * failed.
     */
    val getPaintStyleResult = MutableLiveData<PaintStyleBean?>()

    fun getPaintStyle(){
        launchOnlyResultBody(
            {
                val paintService = RetrofitUtils.getService(PaintService::class.java)
                val token = SpUser.getToken()
                paintService.getTencentAiDrawStyle(token)
            },
            {
                getPaintStyleResult.value = it
            },
            {
                getPaintStyleResult.value = null
            },
            { },
            /**是否挂载加载框架*/
            false)
    }


    /**
     * Null means the hot-word request failed; otherwise it holds the parsed PaintHotBean.
     */
    val getPaintHotResult = MutableLiveData<PaintHotBean?>()

    fun getPaintHot(){
        launchOnlyResultBody(
            {
                val paintService = RetrofitUtils.getService(PaintService::class.java)
                val token = SpUser.getToken()
                paintService.getTencentAiDrawHotWord(token)
            },
            {
                getPaintHotResult.value = it
            },
            {
                getPaintHotResult.value = null
            },
            { },
            /**是否挂载加载框架*/
            false)
    }


}
