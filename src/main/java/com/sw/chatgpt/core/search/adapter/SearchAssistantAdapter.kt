/*
 * Binds each AssistantItem into an item_assistant_type row of the assistant search list. It loads
 * the item's static image rounded into the icon and shows its title and subtitle. LoadMoreModule
 * adds paging support to the list.
 */
package com.sw.chatgpt.core.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.bean.AssistantItem
import com.sw.chatgpt.databinding.ItemAssistantTypeBinding
import com.sw.chatgpt.util.ImageUtils

class SearchAssistantAdapter(var mContext: BaseActivity) : BaseQuickAdapter<AssistantItem, BaseDataBindingHolder<ItemAssistantTypeBinding>>(R.layout.item_assistant_type), LoadMoreModule {

    init {
        // Registering this id sends taps on the update icon to the adapter's child-click listener
        // rather than the row click; convert never binds this view.
        addChildClickViewIds(R.id.iv_assistant_update)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemAssistantTypeBinding>, item: AssistantItem) {
        holder.dataBinding?.run {
            ImageUtils.loadRound(ivAssistantIcon, item.staticImg)
            tvAssistantContent.text = item.subTitle
            tvAssistantName.text = item.title
        }

    }
}
