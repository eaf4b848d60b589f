/*
 * Lists hot questions in the chat header, one text item per entry showing its subTitle.
 */
package com.sw.chatgpt.core.main.chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.databinding.ItemChatHeadBinding

/**
 * The hot questions of the chat header; a tap on one asks it.
 */
class ChatHeadAdapter :
    BaseQuickAdapter<HotWordBean.Item, BaseDataBindingHolder<ItemChatHeadBinding>>(R.layout.item_chat_head) {

    init {
        // Registers the text as a child click view, so the host's child-click listener receives
        // the tap.
        addChildClickViewIds(R.id.tv_chat_head_content)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemChatHeadBinding>, item: HotWordBean.Item) {
        holder.dataBinding?.tvChatHeadContent?.text = item.subTitle
    }
}
