/*
 * Requests getTencentAiDrawWords with the stored user token and exposes the outcome through one
 * LiveData, so observers receive either the response bean or, when the third callback runs, null.
 */
package com.sw.chatgpt.core.paint.model

import androidx.lifecycle.MutableLiveData
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.chatgpt.core.paint.bean.PaintDescBean
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.paint.service.PaintService
import com.sw.chatgpt.http.RetrofitUtils

class PaintDescViewModel : BaseViewModel() {

    val paintDescResult = MutableLiveData<PaintDescBean>()

    fun getPaintDesc() {

        launchOnlyResultBody(
            { RetrofitUtils.getService(PaintService::class.java).getTencentAiDrawWords(SpUser.getToken()) },
            {
                paintDescResult.value = it
            },
            {
                // Null lets observers tell a failed request apart from a loaded result.
                paintDescResult.value = null
            },
            {}, false
        )
    }
}
