// Stand-in for the app-store attribution SDK: an ad service, it only logs.
package com.sw.basiclib.analysis.appstore

import android.app.Activity
import android.util.Log

object AppStoreTfHelper {
    @JvmStatic
    fun bindPlatform(activity: Activity) {
        Log.d("AppStoreTf", "bindPlatform")
    }

    @JvmStatic
    fun reportRetainedNextDay(activity: Activity) {
        Log.d("AppStoreTf", "reportRetainedNextDay")
    }
}
