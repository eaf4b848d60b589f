// Stand-in for the Kuaishou ad-event reporter: an ad service, it only logs.
package com.sw.basiclib.analysis.ks_event

import android.content.Context
import android.util.Log

object KsEventReportHelper {
    @JvmStatic
    fun apiReport(context: Context, event: KsEventEnum) {
        Log.d("KsEvent", "$event")
    }
}
