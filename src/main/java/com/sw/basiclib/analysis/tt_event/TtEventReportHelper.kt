// Stand-in for the Toutiao ad-event reporter: an ad service, it only logs.
package com.sw.basiclib.analysis.tt_event

import android.content.Context
import android.util.Log

object TtEventReportHelper {
    @JvmStatic
    fun apiReport(context: Context, event: TtEventEnum) {
        Log.d("TtEvent", "$event")
    }
}
