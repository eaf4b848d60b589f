/*
 * Shows the picture-size options as images, choosing between each size's normal and selected
 * drawable from isTouch and isSelect.
 */
package com.sw.chatgpt.core.paint.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintSizeBean

/**
 * 绘图大小adapter
 */
class PaintSizeAdapter : BaseQuickAdapter<PaintSizeBean, BaseViewHolder>(R.layout.item_paint_size), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PaintSizeBean) {
        val ivImage = holder.getView<ImageView>(R.id.iv_paint_size)
        // The selected drawable appears only when an item is both touchable and selected. For
        // example, isTouch=false with isSelect=true still shows sizeImage.
        if (item.isTouch) {
            if (item.isSelect) {
                ivImage.setImageResource(item.sizeImageSelect)
            } else {
                ivImage.setImageResource(item.sizeImage)
            }
        } else {
            ivImage.setImageResource(item.sizeImage)
        }
    }
}
