package com.sw.chatgpt.listener

import android.os.SystemClock
import android.view.View

/**
 * Ignores a click that follows this listener's previous click within MIN_DELAY_MS.
 */
abstract class OnFastClickListener : View.OnClickListener {
    private var lastClickTime = -MIN_DELAY_MS

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_DELAY_MS) return
        lastClickTime = now
        onViewClick(v)
    }

    abstract fun onViewClick(view: View)

    companion object {
        private const val MIN_DELAY_MS = 500L
    }
}
