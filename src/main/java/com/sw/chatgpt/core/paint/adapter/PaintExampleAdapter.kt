/*
 * Binds each hot example string into the tv_example view of item_paint_example; the items are
 * plain strings.
 */
package com.sw.chatgpt.core.paint.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R

/**
 * 热门描述示例
 */
class PaintExampleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_paint_example) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_example, item)
    }
}
