// Stand-in for the Umeng third-party sign-in SDK (a sign-in service): revoking does nothing; signing in answers with one fixed stand-in account per platform.
package com.silas.umeng.login

import android.app.Activity
import android.util.Log

class UmThreePlatformAuthManager(activity: Activity) {
    fun deleteWechatOauth(activity: Activity) {
        Log.d("UmThreePlatformAuthManager", "deleteWechatOauth: no sign-in service")
    }

    /** Signs in on [platform] (WECHAT or QQ) and hands the account to [listener]. */
    fun login(activity: Activity, platform: Int, listener: AuthListener) {
        val name = if (platform == QQ) "qq" else "wechat"
        listener.onComplete(ThreePlatformUserInfoEntity("$name-stand-in-user", if (platform == QQ) "QQ用户" else "微信用户", "", platform))
    }

    interface AuthListener {
        fun onComplete(entity: ThreePlatformUserInfoEntity)

        fun onError(msg: String)
    }

    companion object {
        const val WECHAT = 1
        const val QQ = 2
    }
}
