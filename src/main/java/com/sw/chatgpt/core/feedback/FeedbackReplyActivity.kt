/*
 * Shows one feedback with its reply, taken from the Data passed in the intent, and marks it read
 * if it wasn't. start() puts the bean under DATA, and initIntentData reads it back with a cast.
 */
package com.sw.chatgpt.core.feedback

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.bean.LastFeedBackReplyBean
import com.sw.chatgpt.databinding.ActivityFeedbackReplyBinding

/**
 * 反馈回复：显示一条反馈及其回复，并标记为已读
 */
class FeedbackReplyActivity : BaseMvvmActivity<ActivityFeedbackReplyBinding, FeedBackViewModel>() {
    private lateinit var data: LastFeedBackReplyBean.Data

    override fun getLayout(): Int = R.layout.activity_feedback_reply

    override fun initIntentData() {
        // The cast throws if the extra is missing, so the screen must be opened through start().
        data = intent.getSerializableExtra(DATA) as LastFeedBackReplyBean.Data
    }

    override fun initData() {
        // Feedback already read skips the request.
        if (!data.isRead) {
            viewModel.readFeedBackReply(data.id)
        }
    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "反馈回复"
        // With no question the row is hidden, though its text is still set below.
        binding.tvFeedbackQuestion.visibility = if (TextUtils.isEmpty(data.question)) View.GONE else View.VISIBLE
        binding.tvFeedbackQuestion.text = "问题：${data.question}"
        // A null field shows as its label alone.
        binding.tvFeedbackContent.text = "内容：${data.content ?: ""}"
        binding.tvFeedbackWord.text = "我的反馈：${data.word ?: ""}"
        binding.tvFeedbackReply.text = "回复：${data.reply ?: ""}"
        binding.tvFeedbackTime.text = data.createDate
    }

    override fun initListener() {

    }

    override fun initResume() {

    }

    companion object {
        private const val DATA = "data"

        fun start(context: Context, data: LastFeedBackReplyBean.Data) {
            context.startActivity(Intent(context, FeedbackReplyActivity::class.java).putExtra(DATA, data))
        }
    }
}
