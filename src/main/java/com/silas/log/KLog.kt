/*
 * Logs at error level under one fixed tag; a null message is logged as the text "null".
 */
package com.silas.log

import android.util.Log

object KLog {
    private const val TAG = "KLog"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
