/*
 * Offers two buttons that call the matching OppositeListener method and then close the dialog.
 */
package com.sw.chatgpt.core.main.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.listener.OnFastClickListener

/** Asks a visitor to log in: confirm goes to login, cancel declines. */
class AlertLoginDialog : BaseDialogFragment() {
    /**
     * Optional: when it is unset, both buttons just close the dialog.
     */
    private var listener: OppositeListener? = null

    override fun getLayout(): Int = R.layout.dialog_alert_login

    override fun initView() {

    }

    override fun initListener() {
        // dismissAllowingStateLoss avoids the state-loss exception if a click lands after the host
        // saved its state.
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {

    }

    /**
     * Returns this, so the listener can be set in a chain before the dialog is shown.
     */
    fun setListener(listener: OppositeListener): AlertLoginDialog {
        this.listener = listener
        return this
    }

    /**
     * All three overrides return false, turning off back and outside-touch dismissal.
     */
    override fun getCanBack(): Boolean = false

    override fun setCancelable(): Boolean = false

    override fun setCanceledOnTouchOutside(): Boolean = false
}
