/*
 * Sends one wish as a map with the key content, encrypted like the other requests. addWishesResult
 * reports success or failure, and a failure also shows the server's message.
 */
package com.sw.chatgpt.core.wish

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.http.RetrofitUtils

class WishViewModel : BaseViewModel() {
    /**
     * true after the server accepts the wish; false after an error.
     */
    val addWishesResult = MutableLiveData<Boolean>()

    fun addWishes(content: String) {
        launchNoResultBody(
            block = {
                RetrofitUtils.getService(WishService::class.java).addWishes(SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf("content" to content))))
            },
            success = { addWishesResult.value = true },
            error = {
                ToastUtil.show(it.errMsg)
                addWishesResult.value = false
            },
            done = {},
            isShowLoading = false,
        )
    }
}
