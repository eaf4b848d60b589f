/*
 * Fetches the tool types and the tools of one type through ToolService, and publishes each answer
 * in its own LiveData. Both requests send the stored token and run without the loading indicator.
 * A failed request posts null, so observers must treat null as a failure rather than as an empty
 * list.
 */
package com.sw.chatgpt.core.main.tool

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.main.tool.bean.ToolBean
import com.sw.chatgpt.core.main.tool.bean.ToolTypeBean
import com.sw.chatgpt.http.RetrofitUtils

/**
 * The tool types and each type's tools.
 */
class ToolViewModel : BaseViewModel() {

    /**
     * Null after a failed request; otherwise it holds the server's list of types.
     */
    val getChatToolTypeResult = MutableLiveData<ToolTypeBean?>()
    val getChatToolResult = MutableLiveData<ToolBean?>()

    private fun service() = RetrofitUtils.getService(ToolService::class.java)

    fun getChatToolType() {
        launchOnlyResultBody(
            block = { service().getChatToolType(SpUser.getToken()) },
            success = { getChatToolTypeResult.value = it },
            error = { getChatToolTypeResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * The type is sent as a one-entry JSON map, e.g. {"type":3}, passed through encryptMap.
     */
    fun getChatTool(type: Int) {
        launchOnlyResultBody(
            block = {
                service().getChatTool(SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf("type" to type))))
            },
            success = { getChatToolResult.value = it },
            error = { getChatToolResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }
}
