/*
 * Looks up one drawing result by id and exposes it as nullable LiveData. The id goes into a
 * one-key string map, which is serialised with Gson, passed through CryptoOffsiteUtils.encryptMap
 * and sent with the stored token. Observers receive the response's data item, or null.
 */
package com.sw.chatgpt.core.paint.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.paint.bean.PaintResultBean
import com.sw.chatgpt.core.paint.service.PaintService
import com.sw.chatgpt.http.RetrofitUtils

class PaintResultViewModel : BaseViewModel() {

    val paintResult = MutableLiveData<PaintResultBean.Item?>()

    fun getPaintResultInfo(id: String) {
        launchOnlyResultBody(
            {
                val params = hashMapOf<String, String>()
                // For example, id "42" becomes {"id":"42"} before encryption, so callers pass ids
                // as strings.
                params["id"] = id

                val service = RetrofitUtils.getService(PaintService::class.java)
                val token = SpUser.getToken()
                val body = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(params))

                service.getTencentAiDrawInfoById(token, body)
            },
            {
                paintResult.value = it.data
            },
            {
                paintResult.value = null
            },
            {
            }, false
        )
    }

}
