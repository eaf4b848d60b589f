/*
 * Handles two paint requests, paging through past drawing records and submitting a new drawing,
 * and each publishes to its own LiveData. Both build a string map, serialise it with Gson, pass
 * the JSON through CryptoOffsiteUtils.encryptMap and send that with the stored token to
 * PaintService.
 */
package com.sw.chatgpt.core.paint.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.paint.bean.PaintRecordBean
import com.sw.chatgpt.core.paint.service.PaintService
import com.sw.chatgpt.http.RetrofitUtils

class PaintRecordViewModel : BaseViewModel() {

    val paintRecordList = MutableLiveData<MutableList<PaintRecordBean.Item>>()


    fun getPaintRecord(page: String, pageSize: String) {

        launchOnlyResultBody(
            {
                // All values are strings, so page "1" serialises as "page":"1" in the JSON, not as
                // a number.
                val params = hashMapOf<String, String>()
                params["page"] = page
                params["pageSize"] = pageSize

                val service = RetrofitUtils.getService(PaintService::class.java)
                val token = SpUser.getToken()
                val body = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(params))
                service.getTencentAiDrawInfo(token, body)

            },
            {
                paintRecordList.value = it.list
            },
            {
                // Null, not an empty list, marks a failed load for observers.
                paintRecordList.value = null
            },
            {}, false
        )
    }


    /**
     * Holds the id of the submitted drawing, or -1 when the request's failure callback runs.
     */
    val getPaintResult = MutableLiveData<Int>()

    fun getPaintSend(content: String, resolution: String, style: String) {

        launchOnlyResultBody(
            {
                val params = hashMapOf<String, String>()
                params["content"] = content
                params["resolution"] = resolution
                params["style"] = style

                val service = RetrofitUtils.getService(PaintService::class.java)
                val token = SpUser.getToken()
                val body = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(params))
                // The encrypted JSON of content, resolution and style is the request body, and the
                // token goes as a separate argument.
                service.tencentAiDraw(token, body)

            },
            {
                getPaintResult.value = it.id
            },
            {
                getPaintResult.value = -1
            },
            {}, false
        )
    }
}
