package com.sw.chatgpt.util

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.silas.toast.ToastUtil
import com.yanzhenjie.permission.AndPermission

class PermissionUtil {

    /**
     * True when [permission] is granted. Otherwise shows [rationale] and asks for it; the answer
     * reaches the activity's onRequestPermissionsResult with REQUEST_CODE.
     */
    fun checkPermission(activity: Activity, permission: String, rationale: String): Boolean {
        if (AndPermission.hasPermissions(activity, permission)) return true
        ToastUtil.show(rationale)
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        return false
    }

    companion object {
        const val REQUEST_CODE = 10001
    }
}
