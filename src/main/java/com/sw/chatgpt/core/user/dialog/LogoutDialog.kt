/*
 * A logout confirmation. Confirm calls the SingleListener's onConfirm and then dismisses; cancel
 * only dismisses. setListener returns the dialog for chaining. Without a listener, confirm only
 * closes the dialog.
 */
package com.sw.chatgpt.core.user.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * 退出登录确认
 */
class LogoutDialog : BaseDialogFragment() {
    private var listener: SingleListener? = null

    override fun getLayout(): Int = R.layout.dialog_logout

    override fun initView() {

    }

    override fun initListener() {
        // When view is null, neither button gets a click listener.
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Cancel never reaches the listener.
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {

    }

    fun setListener(listener: SingleListener): LogoutDialog {
        this.listener = listener
        return this
    }
}
