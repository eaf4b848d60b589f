// Stands in for SmartRefreshLayout (its served builds need the pre-AndroidX support library): a SwipeRefreshLayout with finishRefresh().
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    fun finishRefresh() {
        isRefreshing = false
    }
}
