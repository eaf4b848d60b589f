/*
 * Fetches the assistant types, the assistants of one type and the hot search words, each into its
 * own LiveData. Every failure publishes null, so observers must treat null as no data. The calls
 * run without the loading view.
 */
package com.sw.chatgpt.core.main.assistant

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.main.assistant.bean.AssistTypeBean
import com.sw.chatgpt.core.main.assistant.bean.AssistantBean
import com.sw.chatgpt.core.main.assistant.bean.HotSearchBean
import com.sw.chatgpt.core.main.chat.ChatService
import com.sw.chatgpt.http.RetrofitUtils

/**
 * The assistant lists of the assistants tab and of the search screen.
 */
class AssistantViewModel : BaseViewModel() {

    /**
     * AssistantFragment reads this to build its tabs.
     */
    val getAssistTypesResult = MutableLiveData<AssistTypeBean?>()
    val getAssistantsByTypeResult = MutableLiveData<AssistantBean?>()
    val getHotSearchResult = MutableLiveData<HotSearchBean?>()

    /**
     * The types and hot search calls go through AssistantChatService via this helper.
     */
    private fun service() = RetrofitUtils.getService(AssistantChatService::class.java)

    fun getAssistTypes() {
        launchOnlyResultBody(
            block = { service().getAIAssistTypes(SpUser.getToken()) },
            success = { getAssistTypesResult.value = it },
            error = { getAssistTypesResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** [type] -1: every assistant. */
    fun getAssistantsByType(type: Int) {
        // Unlike the other two, this call goes through ChatService with an encrypted body.
        // Example: type 3 sends {"type":3} encrypted; -1 comes from AssistantFragment's all tab.
        launchOnlyResultBody(
            block = {
                RetrofitUtils.getService(ChatService::class.java).getAssistantsByType(SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf("type" to type))))
            },
            success = { getAssistantsByTypeResult.value = it },
            error = { getAssistantsByTypeResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    fun getHotSearch() {
        launchOnlyResultBody(
            block = { service().getHotSearch(SpUser.getToken()) },
            success = { getHotSearchResult.value = it },
            error = { getHotSearchResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }
}
