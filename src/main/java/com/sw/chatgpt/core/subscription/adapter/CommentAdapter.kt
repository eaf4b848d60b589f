/*
 * Fills one appraisal row. BaseQuickAdapter calls convert for each bound item, and the holder's
 * data binding gets that item's name and content.
 */
package com.sw.chatgpt.core.subscription.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.subscription.bean.CommentBean
import com.sw.chatgpt.databinding.ItemSubscriptionCommentBinding

/** Binds each CommentBean.Item to an item_subscription_comment row. */
class CommentAdapter :
    BaseQuickAdapter<CommentBean.Item, BaseDataBindingHolder<ItemSubscriptionCommentBinding>>(R.layout.item_subscription_comment) {

    override fun convert(holder: BaseDataBindingHolder<ItemSubscriptionCommentBinding>, item: CommentBean.Item) {
        // A holder without a data binding leaves the row unchanged.
        val binding = holder.dataBinding ?: return
        binding.tvCommentName.text = item.name
        binding.tvCommentContent.text = item.content
    }
}
