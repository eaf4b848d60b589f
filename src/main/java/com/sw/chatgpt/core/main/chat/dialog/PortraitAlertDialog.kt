/*
 * Alert dialog whose confirm button stores a flag in SpAIPortrait and then runs the optional
 * SingleListener; cancel only closes it.
 */
package com.sw.chatgpt.core.main.chat.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpAIPortrait
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Warns that reading aloud may not work on this Android version; once confirmed it is not shown
 * again.
 */
class PortraitAlertDialog : BaseDialogFragment() {
    /**
     * Optional; when it is null, confirm still stores the flag and closes.
     */
    private var listener: SingleListener? = null

    override fun getLayout(): Int = R.layout.dialog_portrait_alert

    override fun initView() {
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The flag is saved before the callback, so the callback already sees it set.
                SpAIPortrait.setDialogAlert(true)
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }

    /**
     * Returns the dialog, so it can be set up in one chain before it is shown.
     */
    fun setListener(listener: SingleListener): PortraitAlertDialog {
        this.listener = listener
        return this
    }
}
