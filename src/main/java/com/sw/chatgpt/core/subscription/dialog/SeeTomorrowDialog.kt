/*
 * A notice whose only button closes it. Unlike OpenVipDialog it takes no listener, so the caller
 * is not told about the click.
 */
package com.sw.chatgpt.core.subscription.dialog

import android.view.View
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * The day's free uses are spent and membership is not offered.
 */
class SeeTomorrowDialog : BaseDialogFragment() {

    override fun getLayout(): Int = R.layout.dialog_see_tomorrow

    override fun initView() {
    }

    override fun initListener() {
        // When view is null, the confirm button gets no click listener.
        view?.findViewById<View>(R.id.tv_see_tomorrow_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }
}
