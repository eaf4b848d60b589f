/*
 * Binds each CreateItem to an item_create tile, loading the icon from a drawable or from a URL.
 */
package com.sw.chatgpt.core.main.create.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.create.bean.CreateItem
import com.sw.chatgpt.util.ImageUtils

/**
 * One tile per creation template: icon, title, subtitle and use count.
 */
class CreateAdapter : BaseQuickAdapter<CreateItem, BaseViewHolder>(R.layout.item_create) {
    override fun convert(holder: BaseViewHolder, item: CreateItem) {
        val icon = holder.getView<ImageView>(R.id.iv_create_icon)
        // A non-zero local drawable wins over imgUrl, and 0 means there is none; for example, the
        // painting tile sets a drawable and ignores imgUrl.
        if (item.getLocalImage() != 0) {
            ImageUtils.loadImg(icon, item.getLocalImage())
        } else {
            ImageUtils.loadImg(icon, item.imgUrl)
        }
        // The use count is shown with the suffix 人使用 appended.
        holder.setText(R.id.tv_create_title, item.title)
            .setText(R.id.tv_create_sub_title, item.subTitle)
            .setText(R.id.tv_create_use_count, "${item.useCount}人使用")
    }
}
