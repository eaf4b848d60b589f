/*
 * Mirrors the chat answer dialog for tool answers: it uses the same layout and the same
 * FeedBackViewModel call, but is built from a ToolChatAIInfoBean. Confirm submits the bean's
 * chatId and sensitiveWord. A null result shows a failure toast and keeps the dialog open for
 * another try. A non-null result passes its id to the optional listener and then dismisses.
 */
package com.sw.chatgpt.core.feedback.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.feedback.FeedBackViewModel
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Sends a withheld tool answer for review (chat/submitReturnFeedback); the listener gets the
 * feedback's id.
 */
class ToolAnswerFeedbackDialog(private val bean: ToolChatAIInfoBean) : BaseDialogFragment() {
    private var listener: SingleParameterListener<Int>? = null
    private lateinit var viewModel: FeedBackViewModel

    override fun getLayout(): Int = R.layout.dialog_chat_answer_feedback

    override fun initView() {
        viewModel = ViewModelProvider(this).get(FeedBackViewModel::class.java)
        view?.findViewById<TextView>(R.id.tv_content)?.text = "问题：${bean.question}"
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                viewModel.submitUserFeedback(bean.chatId, bean.sensitiveWord)
            }
        })
    }

    override fun initResponseListener() {
        // The listener is called before dismissAllowingStateLoss, so it runs while the dialog is
        // still attached.
        viewModel.submitUserFeedbackResult.observe(this) {
            if (it == null) {
                ToastUtil.show("提交失败，请稍后重试")
            } else {
                ToastUtil.show("反馈已提交，审核通过后将通知您")
                listener?.onConfirm(it.id)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Returns this so the listener can be set in the same expression that builds and shows the
     * dialog.
     */
    fun setListener(listener: SingleParameterListener<Int>): ToolAnswerFeedbackDialog {
        this.listener = listener
        return this
    }
}
