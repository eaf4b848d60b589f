/*
 * A dialog fragment that shows a fixed web address and two buttons, with labels and cancel
 * behaviour chosen by whether SpUser.getStatus() returns 3. initView looks up the three text views
 * and fills in their labels, and initListener attaches fast-click handlers to them. A
 * SingleListener passed to setListener is the only way confirm reaches the caller. The remaining
 * overrides return fixed settings for the base dialog.
 */
package com.sw.chatgpt.core.main.chat.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener

class WebFunctionAlertDialog : BaseDialogFragment() {
    private var tvConfirm: TextView? = null
    private var tvCancel: TextView? = null
    private var tvWebContent: TextView? = null
    private var listener: SingleListener? = null


    override fun initView() {
        tvConfirm = view?.findViewById(R.id.tv_confirm)
        tvCancel = view?.findViewById(R.id.tv_cancel)
        tvWebContent = view?.findViewById(R.id.tv_web_content)
        // Status is read only once here for the labels. The cancel handler reads it again at click
        // time, so the two can disagree if the status changes while the dialog is open.
        if (SpUser.getStatus() == 3) {
            tvConfirm?.text = "扫码登录"
            tvCancel?.text = "复制网站"
        } else {
            tvConfirm?.text = "前往开通"
            tvCancel?.text = "取消"
        }
        tvWebContent?.text = "网页地址\nhttp://chat.example"
    }

    override fun initListener() {
        // Tapping the address copies it to the clipboard and shows a toast, but leaves the dialog
        // open, unlike the cancel path.
        tvWebContent?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", "http://chat.example"))
                ToastUtil.show("已复制到粘贴板~")
            }
        })

        tvConfirm?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // If setListener was never called, listener is null, so confirm only dismisses.
                listener?.onConfirm()
                // dismissAllowingStateLoss dismisses even after the host's state has been saved,
                // where a plain dismiss would throw IllegalStateException.
                dismissAllowingStateLoss()
            }
        })

        tvCancel?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Only status 3 copies the address before closing; any other status just closes.
                if (SpUser.getStatus() == 3) {
                    val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", "http://chat.example"))
                    ToastUtil.show("已复制到粘贴板~")
                    dismissAllowingStateLoss()
                } else {
                    dismissAllowingStateLoss()
                }
            }
        })
    }


    override fun initResponseListener() {

    }

    /**
     * Returns this so the setter can be chained onto construction before the dialog is shown.
     */
    fun setListener(listener: SingleListener): WebFunctionAlertDialog {
        this.listener = listener
        return this
    }

    override fun getCanBack(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.dialog_web_function_alert
    }

    override fun isFullWindow(): Boolean {
        return false
    }

    override fun setCancelable(): Boolean {
        return false
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun setWidth(): Float {
        return 0.9f
    }

}
