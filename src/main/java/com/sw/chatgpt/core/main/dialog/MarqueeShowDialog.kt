/*
 * Fetches the notice list when the view is set up, adds one row per notice to ll_marquee_content,
 * and closes through confirm, which calls the listener first. Confirm, an empty list and a failed
 * fetch all reach confirm, so the caller's next step always runs.
 */
package com.sw.chatgpt.core.main.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.MainService
import com.sw.chatgpt.databinding.LayoutMarqueeItemBinding
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * The server's notices (chat/getChatMarquee). With none to show it closes at once and still
 * calls the listener, so what follows the notices is not skipped.
 */
class MarqueeShowDialog : BaseDialogFragment() {
    /**
     * Optional: when it is unset, confirm only dismisses the dialog.
     */
    private var listener: SingleListener? = null

    override fun getLayout(): Int = R.layout.dialog_marquee_show

    override fun initView() {
        // The BaseViewModel is scoped to this dialog. The final false turns off the loading
        // indicator, and the empty done callback does nothing.
        ViewModelProvider(this).get(BaseViewModel::class.java).launchOnlyResultBody({
            RetrofitUtils.getService(MainService::class.java).getChatMarquee(SpUser.getToken())
        }, {
            show(it?.list)
        }, {
            // A failed fetch is handled like an empty list: the dialog closes and the listener
            // runs.
            show(null)
        }, {

        }, false)
    }

    private fun show(list: List<String>?) {
        if (list.isNullOrEmpty()) {
            confirm()
            return
        }
        // Safe to read here because initView has already run with the view in place.
        val llContent = requireView().findViewById<LinearLayout>(R.id.ll_marquee_content)
        for (text in list) {
            // Each notice gets its own inflated row attached to the container, in server order.
            LayoutMarqueeItemBinding.inflate(layoutInflater, llContent, true).tvMarqueeContent.text = text
        }
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                confirm()
            }
        })
    }

    override fun initResponseListener() {

    }

    /**
     * The listener runs before dismissal, whether from the button or from an empty result.
     */
    private fun confirm() {
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    fun setListener(listener: SingleListener): MarqueeShowDialog {
        this.listener = listener
        return this
    }

    override fun getCanBack(): Boolean = false

    override fun setCancelable(): Boolean = false

    override fun setCanceledOnTouchOutside(): Boolean = false
}
