/*
 * Shows one of two dialogs on the given activity through DialogHelper, picked by the
 * AdConfig.OPEN_WECHAT_AND_AD flag.
 */
package com.sw.chatgpt.helper

import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.core.subscription.dialog.OpenVipDialog
import com.sw.chatgpt.core.subscription.dialog.SeeTomorrowDialog
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.util.DialogHelper

object VIPDialogHelper {
    @JvmStatic
    fun openVip(ctx: BaseActivity, type: Int) {
        if (AdConfig.OPEN_WECHAT_AND_AD) {
            // OpenVipDialog gets the caller's type; confirming starts SubscriptionActivity, and
            // cancelling does nothing.
            DialogHelper.show(ctx, OpenVipDialog(type).setListener(object : OppositeListener {
                override fun onConfirm() {
                    ctx.startActivity(SubscriptionActivity::class.java)
                }

                override fun onCancel() {}
            }))
            // Returning here keeps SeeTomorrowDialog from also showing when the flag is set.
            return
        }
        DialogHelper.show(ctx, SeeTomorrowDialog())
    }
}
