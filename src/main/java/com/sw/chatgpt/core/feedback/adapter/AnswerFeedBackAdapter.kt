/*
 * Binds feedback entries to rows and picks a status text and colour for each. The checks run in
 * order, so a refused review wins over every other state.
 */
package com.sw.chatgpt.core.feedback.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.bean.LastFeedBackReplyBean

/**
 * One row per feedback with its review and reply state.
 */
class AnswerFeedBackAdapter :
    BaseQuickAdapter<LastFeedBackReplyBean.Data, BaseViewHolder>(R.layout.item_answer_feedback), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LastFeedBackReplyBean.Data) {
        holder.setText(R.id.tv_feedback_word, item.word)
        holder.setText(R.id.tv_feedback_content, item.content)
        holder.setText(R.id.tv_feedback_time, item.createDate)
        // Example: refuse 1 with status 1 gives 待回复. Refuse 1 with status 2 and isRead false gives
        // 有新回复. Refuse 0 gives 审核中 whatever the status.
        val (text, color) = when {
            item.refuse == 2 -> "审核未通过" to R.color.red_ff4d4f_setting
            item.refuse != 1 -> "审核中" to R.color.text_999999_setting
            item.status == 1 -> "待回复" to R.color.text_999999_setting
            item.isRead -> "已回复" to R.color.green_07c160_setting
            else -> "有新回复" to R.color.green_07c160_setting
        }
        holder.setText(R.id.tv_feedback_status, text)
        // getColor(int) is the Resources call that takes no theme.
        holder.setTextColor(R.id.tv_feedback_status, context.resources.getColor(color))
    }
}
