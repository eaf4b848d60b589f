/*
 * Shows one of two texts, chosen by type, and reports the user's choice through OppositeListener.
 * Confirm calls onConfirm, cancel calls onCancel, and both then dismiss the dialog. setListener
 * returns the dialog, so it can be chained before the dialog is shown.
 */
package com.sw.chatgpt.core.subscription.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * The day's free uses are spent: offers membership. type 1: chats (chat, assistants, tools), 2: writing.
 */
class OpenVipDialog(private val type: Int) : BaseDialogFragment() {
    /**
     * Optional. Without a listener, both buttons only dismiss the dialog.
     */
    private var listener: OppositeListener? = null

    override fun getLayout(): Int = R.layout.dialog_open_vip

    override fun initView() {
        // Only type 2 gets the writing text. Type 1 and any other value get the chat text.
        view?.findViewById<TextView>(R.id.tv_open_vip_content)?.text =
            if (type == 2) "今日免费创作次数已用完，开通会员即可无限次使用AI创作"
            else "今日免费聊天次数已用完，开通会员即可无限次畅聊"
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.tv_open_vip_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                // dismissAllowingStateLoss also works after the host has saved its state, where
                // plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<View>(R.id.tv_open_vip_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }

    fun setListener(listener: OppositeListener): OpenVipDialog {
        this.listener = listener
        return this
    }
}
