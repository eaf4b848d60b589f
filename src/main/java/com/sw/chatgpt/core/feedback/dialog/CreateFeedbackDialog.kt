/*
 * Shows the matched keyword text and, on confirm, submits the article id with its sensitive word
 * through FeedBackViewModel.submitCreateFeedback. Only a true result acts: it shows the submitted
 * toast and closes the dialog. A false result leaves the dialog as it was, with no message.
 */
package com.sw.chatgpt.core.feedback.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.feedback.FeedBackViewModel
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Sends a withheld article for review (chat/submitCreateFeedback).
 */
class CreateFeedbackDialog(
    private val articleId: Int,
    private val sensitiveWord: String,
    private val content: String
) : BaseDialogFragment() {
    private lateinit var viewModel: FeedBackViewModel

    override fun getLayout(): Int = R.layout.dialog_create_feedback

    override fun initView() {
        // Created here, so initView must run before initListener and initResponseListener read the
        // lateinit.
        viewModel = ViewModelProvider(this).get(FeedBackViewModel::class.java)
        // The label shows content, not sensitiveWord; sensitiveWord is only sent to the server.
        view?.findViewById<TextView>(R.id.tv_content)?.text = "关键词：$content"
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                viewModel.submitCreateFeedback(articleId, sensitiveWord)
            }
        })
    }

    override fun initResponseListener() {
        viewModel.submitCreateFeedbackResult.observe(this) {
            if (it) {
                ToastUtil.show("反馈已提交，审核通过后将通知您")
                dismissAllowingStateLoss()
            }
        }
    }
}
