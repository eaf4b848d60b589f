/*
 * Renders each second-level description group as a title above a nested three-column grid of its
 * options, and turns taps on those options into selection toggles that are broadcast as events.
 * For each bound row, convert builds a PaintDescSecondAdapter, gives it the group's list and
 * attaches it to the row's rv_desc. A tap flips the tapped Item3's isSelect flag, posts a
 * PaintDescEvent carrying its typeId, the new state and its content, then redraws the inner grid.
 */
package com.sw.chatgpt.core.paint.adapter

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintDescBean
import com.sw.chatgpt.event.PaintDescEvent

/**
 * 描述第一级adapter
 */
class PaintDescFirstAdapter : BaseQuickAdapter<PaintDescBean.Item2, BaseViewHolder>
    (R.layout.item_paint_desc) {
    override fun convert(holder: BaseViewHolder, item: PaintDescBean.Item2) {
        // A new inner adapter is made on each bind, so a recycled row gets its own adapter and
        // click listener for the group it now shows.
        val adapterSecond = PaintDescSecondAdapter()
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_desc)
        holder.getView<TextView>(R.id.tv_tab2).text = item.sencondName
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapterSecond.setNewInstance(item.list)
        recyclerView.adapter = adapterSecond
        // Toggle example: tapping an option whose isSelect is false sets it to true and posts
        // (typeId, true, content); tapping it again posts (typeId, false, content).
        adapterSecond.setOnItemClickListener { adapter, _, position ->
            if ((adapter.data[position] as PaintDescBean.Item3).isSelect) {
                (adapter.data[position] as PaintDescBean.Item3).isSelect = false
                EventBusHelper.post(PaintDescEvent((adapter.data[position] as PaintDescBean.Item3).typeId,
                    false, (adapter.data[position] as PaintDescBean.Item3).content))
            } else {
                (adapter.data[position] as PaintDescBean.Item3).isSelect = true
                EventBusHelper.post(PaintDescEvent((adapter.data[position] as PaintDescBean.Item3).typeId,
                    true, (adapter.data[position] as PaintDescBean.Item3).content))
            }
            // Redraws the inner grid so the tapped cell shows its new state; the flag alone does
            // not change what is on screen.
            adapterSecond.notifyDataSetChanged()
        }
    }
}
