/*
 * Keeps the application instance for app-wide context access. At start it asks the OCR SDK for an
 * access token and records success or failure in SpOcr.init.
 */
package com.sw.chatgpt

import android.app.Application
import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.sw.chatgpt.chache.SpOcr

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first: before onCreate the lateinit is unset, and getAppContext throws.
        instance = this
        // Text recognition is usable once its token is set up.
        OCR.getInstance(this).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken?) {
                // The callback writes through getAppContext, which works because the instance is
                // set above.
                SpOcr.init = true
            }

            override fun onError(error: OCRError?) {
                SpOcr.init = false
            }
        }, applicationContext)
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
