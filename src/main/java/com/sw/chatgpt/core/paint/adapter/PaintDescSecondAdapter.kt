/*
 * Draws one option cell of the nested description grid, showing the option's content and marking
 * it selected from isSelect, which PaintDescFirstAdapter flips on tap.
 */
package com.sw.chatgpt.core.paint.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintDescBean

/**
 * 描述第二级adapter
 */
class PaintDescSecondAdapter : BaseQuickAdapter<PaintDescBean.Item3, BaseViewHolder>(R.layout.item_paint_desc_second) {
    override fun convert(holder: BaseViewHolder, item: PaintDescBean.Item3) {
        val textTab3 = holder.getView<TextView>(R.id.tv_tab3)
        textTab3.text = item.content
        textTab3.isSelected = item.isSelect
    }
}
