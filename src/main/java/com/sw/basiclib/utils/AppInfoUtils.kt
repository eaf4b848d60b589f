/*
 * Returns the app's label as the package manager shows it.
 */
package com.sw.basiclib.utils

import android.content.Context

object AppInfoUtils {
    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
