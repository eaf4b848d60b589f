/*
 * Shows a two-button dialog from dialog_paint_num_finish that reports the tapped button to an
 * OppositeListener and then closes itself, with back, outside touch and cancel all enabled.
 * Callers chain setListener before showing it. The click handlers attach through ?. calls on the
 * TextViews that initView looks up, so if the lookup has not happened yet, no handler is attached.
 */
package com.sw.chatgpt.core.paint.dialog

import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.listener.OnFastClickListener

class PaintNumFinishDialog : BaseDialogFragment() {
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null
    private var listener: OppositeListener? = null
    override fun getLayout(): Int {
        return R.layout.dialog_paint_num_finish
    }

    override fun initView() {
        tvCancel = view?.findViewById(R.id.tv_cancel)
        tvConfirm = view?.findViewById(R.id.tv_confirm)
    }

    override fun initResponseListener() {
    }

    override fun initListener() {
        tvCancel?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onCancel()
                // Notifies first, then dismisses; with no listener set, the tap only closes the
                // dialog.
                dismissAllowingStateLoss()
            }

        })
        tvConfirm?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setCancelable(): Boolean {
        return true
    }

    override fun isFullWindow(): Boolean {
        return false
    }

    override fun getCanBack(): Boolean {
        return true
    }

    /**
     * Returns this so setListener can be chained onto the constructor call.
     */
    fun setListener(listener: OppositeListener): PaintNumFinishDialog {
        this.listener = listener
        return this
    }

    override fun setWidth(): Float {
        return 1.0f
    }

}
