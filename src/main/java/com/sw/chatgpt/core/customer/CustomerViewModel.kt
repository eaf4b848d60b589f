package com.sw.chatgpt.core.customer

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.customer.bean.CustomerReplyBean
import com.sw.chatgpt.http.RetrofitUtils

class CustomerViewModel : BaseViewModel() {
    /**
     * true on success, false after the error toast. The screen clears its input only on true.
     */
    val commitResult = MutableLiveData<Boolean>()
    /**
     * Holds the message list, or null when the reply has no list.
     */
    val replyListResult = MutableLiveData<MutableList<CustomerReplyBean.Item>?>()

    fun commitInfo(content: String) {
        launchOnlyResultBody(
            block = {
                RetrofitUtils.getService(CustomerService::class.java).commitInfo(SpUser.getToken(), body("content" to content))
            },
            success = {
                commitResult.value = true
            },
            error = {
                ToastUtil.show(it.errMsg)
                commitResult.value = false
            },
            done = {},
        )
    }

    fun getReplyList() {
        launchOnlyResultBody(
            block = {
                RetrofitUtils.getService(CustomerService::class.java).getReplyList(SpUser.getToken(), body())
            },
            success = {
                replyListResult.value = it.list
            },
            error = {
                ToastUtil.show(it.errMsg)
            },
            done = {},
        )
    }

    /**
     * With no pairs this encrypts an empty JSON object, which getReplyList sends.
     */
    private fun body(vararg pairs: Pair<String, Any>) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(hashMapOf(*pairs)))
}
