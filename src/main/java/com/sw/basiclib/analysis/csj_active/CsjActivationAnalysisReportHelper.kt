// Stand-in for the Pangle (CSJ) activation attribution report: an ad service, it only logs.
package com.sw.basiclib.analysis.csj_active

import android.app.Activity
import android.util.Log

object CsjActivationAnalysisReportHelper {
    @JvmStatic
    fun reportActivation(activity: Activity) {
        Log.d("CsjActivation", "reportActivation")
    }
}
