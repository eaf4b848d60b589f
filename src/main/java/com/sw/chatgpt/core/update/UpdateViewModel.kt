/*
 * getVersionInfo sends the installed version code. When the server returns a newer version and the
 * activity is not finishing, showUpdate builds an AlertDialog from it. Errors are ignored without
 * a toast, and no loading view is shown.
 */
package com.sw.chatgpt.core.update

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.update.bean.VersionInfoBean
import com.sw.chatgpt.http.RetrofitUtils

/** Asks the server whether this build is the newest and offers a newer one. */
class UpdateViewModel : BaseViewModel() {

    fun getVersionInfo(activity: BaseActivity) {
        // Flags 0 request only the basic package information for this app.
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // getLongVersionCode combines versionCodeMajor with versionCode on platforms that have it,
        // so the value sent is a Long.
        val map = mapOf("versionCode" to PackageInfoCompat.getLongVersionCode(info))
        launchOnlyResultBody({
            RetrofitUtils.getService(UpdateService::class.java)
                .getVersionInfo(SpUser.getToken(), CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map)))
        }, {
            // A null reply means this build is the newest. A finishing activity gets no dialog.
            if (it != null && !activity.isFinishing) {
                showUpdate(activity, it)
            }
        }, {

        }, {

        }, false)
    }

    /**
     * A forced update cannot be cancelled with Back or an outside touch, and it has no negative
     * button. The positive button opens url when url is non-empty, and in every case it closes the
     * dialog.
     */
    private fun showUpdate(activity: BaseActivity, bean: VersionInfoBean) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${bean.versionName ?: ""}")
            .setMessage(bean.content)
            .setCancelable(!bean.force)
            .setPositiveButton("立即更新") { _, _ ->
                if (!bean.url.isNullOrEmpty()) {
                    // ACTION_VIEW lets the system choose an app that can open the url.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)))
                }
            }
        // A non-forced update can be postponed; the negative button only dismisses.
        if (!bean.force) {
            builder.setNegativeButton("以后再说", null)
        }
        builder.show()
    }
}
