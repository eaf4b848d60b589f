/*
 * Feedback form. It checks that the content isn't empty, then hands the phone number and content
 * to the view model. A true result thanks the user and closes the screen. A false result shows a
 * retry toast and keeps the form as it is.
 */
package com.sw.chatgpt.core.feedback

import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.databinding.ActivityFeedbackBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * 功能反馈
 */
class FeedbackActivity : BaseMvvmActivity<ActivityFeedbackBinding, FeedBackViewModel>() {

    override fun getLayout(): Int = R.layout.activity_feedback

    override fun initIntentData() {

    }

    override fun initData() {

    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "功能反馈"
    }

    override fun initListener() {
        binding.tvFeedbackCommit.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                val content = binding.etFeedbackContent.text.toString().trim()
                // Only the content is required; the phone number may be empty.
                if (content.isEmpty()) {
                    ToastUtil.show("请输入反馈内容")
                    return
                }
                // The activity itself is passed as the Context.
                viewModel.feedback(this@FeedbackActivity, binding.etFeedbackPhone.text.toString().trim(), content)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.feedbackResult.observe(this) {
            if (it) {
                ToastUtil.show("提交成功，感谢您的反馈")
                // Closing only on success keeps the typed text when a retry is needed.
                finish()
            } else {
                ToastUtil.show("提交失败，请稍后重试")
            }
        }
    }

    override fun initResume() {

    }
}
