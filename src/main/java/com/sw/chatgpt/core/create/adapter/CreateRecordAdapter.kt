/*
 * Binds each CreateRecordBean.Item to one item_create_record row, with the keywords under a label.
 * LoadMoreModule gives the activity its load-more callbacks. tv_record_delete is registered as a
 * child click, so the activity's item-child listener receives the delete tap.
 */
package com.sw.chatgpt.core.create.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.bean.CreateRecordBean

class CreateRecordAdapter :
    BaseQuickAdapter<CreateRecordBean.Item, BaseViewHolder>(R.layout.item_create_record), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_record_delete)
    }

    override fun convert(holder: BaseViewHolder, item: CreateRecordBean.Item) {
        holder.setText(R.id.tv_record_title, item.title)
            .setText(R.id.tv_record_date, item.createDate)
            .setText(R.id.tv_record_content, "关键词：${item.content}")
            .setText(R.id.tv_record_answer, item.answer)
    }
}
