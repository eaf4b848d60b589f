/*
 * A two-button dialog. Confirm calls the SingleListener, if one was set, and then closes. Cancel
 * only closes, without telling the listener.
 */
package com.sw.chatgpt.core.qrcode.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener

/** After a web QR code was scanned: confirm logs the web client in. */
class ConfirmWebLoginDialog : BaseDialogFragment() {
    /**
     * Stays null unless setListener runs; confirm then only closes the dialog.
     */
    private var listener: SingleListener? = null

    override fun getLayout(): Int = R.layout.dialog_confirm_web_login

    override fun initView() {

    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {

    }

    /**
     * Returns the dialog for chaining; it must be called before the user can tap confirm.
     */
    fun setListener(listener: SingleListener): ConfirmWebLoginDialog {
        this.listener = listener
        return this
    }
}
