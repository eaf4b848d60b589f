/*
 * A two-button dialog whose title comes from the constructor. Each button first calls the matching
 * OppositeListener method, then closes the dialog. If no listener was set, both buttons only close
 * it.
 */
package com.sw.chatgpt.core.paint.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Asks to open the permanent membership; [title] says what it unlocks.
 */
class OpenLongVipDialog(private val title: String) : BaseDialogFragment() {
    /**
     * Optional; the buttons call it through ?., so a missing listener is skipped.
     */
    private var listener: OppositeListener? = null

    override fun getLayout(): Int = R.layout.dialog_open_long_vip

    override fun initView() {
        view?.findViewById<TextView>(R.id.tv_title)?.text = title
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }

    /**
     * Returns the dialog for chaining, e.g. OpenLongVipDialog(t).setListener(l). The buttons read
     * the field when tapped, so it must be set before a tap.
     */
    fun setListener(listener: OppositeListener): OpenLongVipDialog {
        this.listener = listener
        return this
    }
}
