/*
 * Binds the top-level description tabs: each row shows the type name, a select marker and a red
 * count badge. Both the marker and the badge are read only from the item's fields, so a change to
 * isSelect or isRed shows up only after the row is rebound.
 */
package com.sw.chatgpt.core.paint.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintDescBean

/**
 * 描述第一级adapter
 */
class PaintDescTabOneAdapter : BaseQuickAdapter<PaintDescBean.Item1, BaseViewHolder>
    (R.layout.item_paint_desc_tab_one) {
    override fun convert(holder: BaseViewHolder, item: PaintDescBean.Item1) {
        val textTab1 = holder.getView<TextView>(R.id.tv_tab_one)
        val textRedTab1 = holder.getView<TextView>(R.id.tv_red)
        val selectView = holder.getView<ImageView>(R.id.iv_item_select)
        textTab1.text = item.typeName
        // Both branches set the image and the text colour, so a recycled row never keeps the
        // previous tab's marker.
        if (item.isSelect) {
            selectView.setImageResource(R.mipmap.ic_tool_item_select)
            textTab1.setTextColor(ContextCompat.getColor(context, R.color.black))
        } else {
            selectView.setImageResource(R.color.transparent)
            textTab1.setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
        }
        // isRed is used as a count: 3 shows a badge reading "3", while 0 or a negative value hides
        // it.
        if (item.isRed > 0) {
            textRedTab1.text = item.isRed.toString()
            textRedTab1.visibility = View.VISIBLE
        } else {
            // The text is reset as well as hidden, so a recycled badge holds no stale number.
            textRedTab1.text = "0"
            textRedTab1.visibility = View.GONE
        }
    }
}
