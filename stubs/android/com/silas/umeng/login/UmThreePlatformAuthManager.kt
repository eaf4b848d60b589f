// Stand-in for the Umeng third-party sign-in SDK (a sign-in service): holds no authorisation, so revoking does nothing.
package com.silas.umeng.login

import android.app.Activity
import android.util.Log

class UmThreePlatformAuthManager(activity: Activity) {
    fun deleteWechatOauth(activity: Activity) {
        Log.d("UmThreePlatformAuthManager", "deleteWechatOauth: no sign-in service")
    }
}
