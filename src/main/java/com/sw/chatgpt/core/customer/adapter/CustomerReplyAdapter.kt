/*
 * Binds customer-service messages to data-bound rows. The user's messages sit at the end of the
 * row and others at the start. Only type 1 counts as the user's; every other type shows as the
 * service.
 */
package com.sw.chatgpt.core.customer.adapter

import android.view.Gravity
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.customer.bean.CustomerReplyBean
import com.sw.chatgpt.databinding.ItemCustomerReplyBinding

/**
 * The user's messages on the right, the service's replies on the left.
 */
class CustomerReplyAdapter :
    BaseQuickAdapter<CustomerReplyBean.Item, BaseDataBindingHolder<ItemCustomerReplyBinding>>(R.layout.item_customer_reply) {

    override fun convert(holder: BaseDataBindingHolder<ItemCustomerReplyBinding>, item: CustomerReplyBean.Item) {
        // A row without a binding is left unbound.
        val dataBinding = holder.dataBinding ?: return
        val mine = item.type == 1
        (dataBinding.root as LinearLayout).gravity = if (mine) Gravity.END else Gravity.START
        // A missing date leaves just the label followed by its spaces.
        dataBinding.tvReplyName.text = if (mine) "我  ${item.createDate ?: ""}" else "客服  ${item.createDate ?: ""}"
        dataBinding.tvReplyContent.text = item.content
    }
}
