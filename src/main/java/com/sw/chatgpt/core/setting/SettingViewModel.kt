/*
 * Backs the settings screen with three jobs: login, the version check and clearing the local chat
 * database. Login and the version check build a parameter map, turn it into JSON and pass it
 * through encryptMap before sending it with the stored token. A successful login writes the
 * returned account fields into SpUser. Results go out through LiveData: updateResult, loginResult
 * through isLogin(), and deleteAllResult.
 */
package com.sw.chatgpt.core.setting

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.main.chat.bean.LoginBean
import com.sw.chatgpt.core.update.UpdateService
import com.sw.chatgpt.core.update.bean.VersionInfoBean
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.http.RetrofitUtils

class SettingViewModel : BaseViewModel() {
    val deleteAllResult = MutableLiveData<Boolean>()
    val updateResult = MutableLiveData<VersionInfoBean?>()
    /**
     * Private and exposed read-only through isLogin, so only this class posts login results.
     */
    private val loginResult = MutableLiveData<Boolean>()

    fun isLogin(): LiveData<Boolean> = loginResult

    /**
     * 登录，成功后用户信息存入 SpUser
     */
    fun login(context: Context, entity: ThreePlatformUserInfoEntity, code: String = "") {
        // Null entity fields are sent as empty strings, so the map holds no nulls; code defaults
        // to empty.
        launchOnlyResultBody(
            block = {
                val params = hashMapOf<String, Any>(
                    "openId" to (entity.openId ?: ""),
                    "name" to (entity.name ?: ""),
                    "headImg" to (entity.headImg ?: ""),
                    "type" to entity.type,
                    "code" to code,
                )
                RetrofitUtils.getService(SettingService::class.java).login(SpUser.getToken(), encrypt(params))
            },
            success = {
                saveLogin(it)
                loginResult.value = true
            },
            error = {
                ToastUtil.show(it.errMsg)
                loginResult.value = false
            },
            done = {},
        )
    }

    /**
     * 检查更新：有新版本时 updateResult 为版本信息，否则为 null
     */
    fun getVersionInfo(context: Context) {
        // PackageInfoCompat gives the installed version code as a long on every API level; this
        // value is sent to the server.
        val versionCode = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
        // A failed check leaves updateResult unchanged, so the about row keeps showing the last
        // value.
        launchOnlyResultBody(
            block = {
                val params = hashMapOf<String, Any>("versionCode" to versionCode)
                RetrofitUtils.getService(UpdateService::class.java).getVersionInfo(SpUser.getToken(), encrypt(params))
            },
            success = {
                updateResult.value = it
            },
            error = {},
            done = {},
        )
    }

    /**
     * 清空全部聊天记录
     */
    fun deleteAll(context: Context) {
        // The clear runs on a separate thread and reports back with postValue, which may be called
        // from any thread.
        Thread {
            deleteAllResult.postValue(
                try {
                    AiInfoDatabase.getInstance(context).clearAllTables()
                    true
                } catch (e: Exception) {
                    // Any exception is reported as false instead of ending the thread with an
                    // error.
                    false
                }
            )
        }.start()
    }

    /**
     * Each account field of the login answer overwrites the stored one. userInfo is written only
     * when present, so a missing one keeps the previous value.
     */
    private fun saveLogin(bean: LoginBean) {
        SpUser.setToken(bean.token)
        SpUser.setStatus(bean.status)
        SpUser.setOutDate(bean.outDate)
        SpUser.setCountLimit(bean.countLimit)
        SpUser.setToolLimit(bean.toolLimit)
        SpUser.setAiLimit(bean.aiLimit)
        SpUser.setAssistLimit(bean.assistLimit)
        SpUser.setDrawLimit(bean.drawLimit)
        bean.userInfo?.let { SpUser.setUserInfo(it) }
    }

    /**
     * A new Gson turns the map into JSON, e.g. {"versionCode":12}, and that string goes to
     * encryptMap.
     */
    private fun encrypt(params: HashMap<String, Any>) = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(params))
}
