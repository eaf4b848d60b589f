/*
 * Subclasses give a layout and three init steps, and may override hooks for cancelling, back key,
 * width, gravity and dim. onViewCreated applies the cancelable hook, then runs initView,
 * initListener and initResponseListener in that order. onStart, once the dialog window exists,
 * applies the window settings.
 */
package com.sw.basiclib.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayout(): Int
    abstract fun initView()
    abstract fun initListener()
    abstract fun initResponseListener()

    /** false: the back key does not close the dialog. */
    open fun getCanBack(): Boolean = true

    open fun isFullWindow(): Boolean = false

    open fun setCancelable(): Boolean = true

    open fun setCanceledOnTouchOutside(): Boolean = true

    /** Width as a fraction of the screen width. */
    open fun setWidth(): Float = 0.8f

    open fun setGravity(): Int = Gravity.CENTER

    open fun setDimAmount(): Float = 0.5f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The no-argument hook setCancelable() feeds DialogFragment's setCancelable(Boolean); the
        // two share a name but differ in signature.
        setCancelable(setCancelable())
        initView()
        initListener()
        initResponseListener()
    }

    override fun onStart() {
        super.onStart()
        // This work sits in onStart because the dialog and its window exist by then; with no
        // dialog, nothing is configured.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside())
        if (!getCanBack()) {
            // Returning true consumes the back key so the dialog stays open; any other key returns
            // false and is handled as usual.
            dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(setDimAmount())
        window.setGravity(setGravity())
        if (isFullWindow()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            // Example: a 1080-pixel-wide screen at the default 0.8 gives an 864-pixel dialog, and
            // the height wraps the content.
            window.setLayout((resources.displayMetrics.widthPixels * setWidth()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
