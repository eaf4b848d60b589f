/*
 * Shows hot-word items in a data-bound quick adapter with load-more support: each row gets the
 * item's title, and orderNum is passed straight to setImageResource, so it has to be a drawable
 * resource id. Taps on the content view are registered as child clicks for the adapter's listener.
 */
package com.sw.chatgpt.core.main.chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.databinding.ItemChatHeadHotBinding

class ChatHeadHotAdapter :
    BaseQuickAdapter<HotWordBean.Item, BaseDataBindingHolder<ItemChatHeadHotBinding>>(R.layout.item_chat_head_hot),
    LoadMoreModule {

    init {
        addChildClickViewIds(
            R.id.tv_chat_head_content
        )
    }

    override fun convert(holder: BaseDataBindingHolder<ItemChatHeadHotBinding>, item: HotWordBean.Item) {
        holder.dataBinding?.let {
            it.tvChatHeadTitle.text = item.title
            it.ivChatHeadIcon.setImageResource(item.orderNum)
        }
    }
}
