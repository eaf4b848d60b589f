/*
 * Both public entries run the same routine. It makes the status bar transparent and lays the
 * content out behind it. It then reads the platform's status-bar height and adds it to the top
 * view's fixed height, if any, and to its top padding.
 */
package com.sw.basiclib.utils.statusbar

import android.graphics.Color
import android.view.View
import com.sw.basiclib.base.BaseActivity

/**
 * Draws the screen under a transparent status bar and moves the given top view below it.
 */
object StatusBarHelper {
    @JvmStatic
    fun initFragmentStatusBar(activity: BaseActivity, topView: View) {
        fitStatusBar(activity, topView)
    }

    @JvmStatic
    fun initGradientStatusBar(activity: BaseActivity, topView: View) {
        fitStatusBar(activity, topView)
    }

    @Suppress("DEPRECATION")
    private fun fitStatusBar(activity: BaseActivity, topView: View) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // With no such resource the height is 0, and the view keeps its size and padding.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        val params = topView.layoutParams
        // Only a fixed positive height grows: a 48-pixel bar on a 150-pixel view gives 198;
        // MATCH_PARENT and WRAP_CONTENT rely on the padding alone.
        if (params != null && params.height > 0) {
            params.height += height
            topView.layoutParams = params
        }
        topView.setPadding(topView.paddingLeft, topView.paddingTop + height, topView.paddingRight, topView.paddingBottom)
    }
}
