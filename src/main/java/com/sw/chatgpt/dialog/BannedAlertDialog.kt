package com.sw.chatgpt.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Tells a banned user why; only its one button closes it.
 */
class BannedAlertDialog(private val content: String, private val buttonText: String) : BaseDialogFragment() {
    private var listener: SingleListener? = null

    override fun getLayout(): Int = R.layout.dialog_banned_alert

    override fun initView() {
        view?.findViewById<TextView>(R.id.tv_content)?.text = content
        view?.findViewById<TextView>(R.id.tv_confirm)?.text = buttonText
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }

    override fun getCanBack(): Boolean = false

    override fun setCancelable(): Boolean = false

    override fun setCanceledOnTouchOutside(): Boolean = false

    fun setListener(listener: SingleListener): BannedAlertDialog {
        this.listener = listener
        return this
    }
}
