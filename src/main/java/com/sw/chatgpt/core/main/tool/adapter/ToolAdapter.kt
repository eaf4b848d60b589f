/*
 * Binds one ToolBean.Item into the item_tool_type row. The icon is loaded from imgUrl through
 * ImageUtils, and the title and subtitle are copied as text.
 */
package com.sw.chatgpt.core.main.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.tool.bean.ToolBean
import com.sw.chatgpt.databinding.ItemToolTypeBinding
import com.sw.chatgpt.util.ImageUtils

/**
 * One tool of a type: its icon, title and subtitle.
 */
class ToolAdapter : BaseQuickAdapter<ToolBean.Item, BaseDataBindingHolder<ItemToolTypeBinding>>(R.layout.item_tool_type) {

    override fun convert(holder: BaseDataBindingHolder<ItemToolTypeBinding>, item: ToolBean.Item) {
        // A holder without a data binding is left unbound, and the row stays empty.
        val binding = holder.dataBinding ?: return
        ImageUtils.loadImg(binding.ivToolIcon, item.imgUrl)
        binding.tvToolTitle.text = item.title
        binding.tvToolSubTitle.text = item.subTitle
    }
}
