package com.sw.chatgpt.view.marquee

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * Vertical ticker: its child views scroll up one after another every few seconds.
 */
class MyMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        isAutoStart = true
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    // Rows arrive from the server later, or not at all: with none there is nothing to flip.
    override fun showNext() {
        if (childCount > 0) super.showNext()
    }

    private fun slide(from: Float, to: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
    ).apply { duration = 500 }
}
