/*
 * Sends the visitor login for SplashActivity. Gson serializes the entity,
 * CryptoOffsiteUtils.encryptMap encrypts it, and the result is posted through MainService.login
 * with the current token. The reply is saved and then reported on loginResult.
 */
package com.sw.chatgpt.core.splash

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.main.MainService
import com.sw.chatgpt.http.RetrofitUtils

class SplashViewModel : BaseViewModel() {

    /** true after a login was stored in SpUser, false when it failed. */
    val loginResult = MutableLiveData<Boolean>()

    fun login(entity: ThreePlatformUserInfoEntity) {
        // The positional arguments are block, success, error, done and the loading flag. Here done
        // is empty and false shows no loading view.
        launchOnlyResultBody({
            RetrofitUtils.getService(MainService::class.java)
                .login(SpUser.getToken(), CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(entity)))
        }, {
            // save runs before loginResult is set, so the login is stored by the time the observer
            // opens MainActivity.
            it.save()
            loginResult.value = true
        }, {
            ToastUtil.show(it.errMsg)
            loginResult.value = false
        }, {

        }, false)
    }
}
