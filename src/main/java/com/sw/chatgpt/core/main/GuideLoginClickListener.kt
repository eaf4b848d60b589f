/*
 * Records the login guide as seen in SpGuide, then removes every child of MainActivity's guide
 * frame and hides it.
 */
package com.sw.chatgpt.core.main

import android.view.View
import com.sw.chatgpt.chache.SpGuide
import com.sw.chatgpt.listener.OnFastClickListener

/** Closes the login guide overlay for good. */
class GuideLoginClickListener(private val activity: MainActivity) : OnFastClickListener() {
    override fun onViewClick(view: View) {
        SpGuide.setGuideLogin(true)
        activity.binding.flGuide.removeAllViews()
        activity.binding.flGuide.visibility = View.GONE
    }
}
