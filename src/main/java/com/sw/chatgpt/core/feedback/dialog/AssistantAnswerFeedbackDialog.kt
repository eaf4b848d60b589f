/*
 * A dialog that shows the question of a withheld assistant answer and, on confirm, submits it for
 * review through its own FeedBackViewModel. It stays open until the submit result is true. Then it
 * toasts, passes TYPE to the listener and dismisses. setListener returns the dialog for chaining,
 * and must be called before the result arrives if the listener is to hear it.
 */
package com.sw.chatgpt.core.feedback.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.feedback.FeedBackViewModel
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Sends the question of a withheld assistant answer for review (chat/submitSendVerifyContent);
 * the listener gets the feedback type sent.
 */
class AssistantAnswerFeedbackDialog(private val bean: AssistantChatAIInfoBean) : BaseDialogFragment() {
    private var listener: SingleParameterListener<Int>? = null
    /**
     * Created in initView, so initView must run before initListener or initResponseListener touch
     * it.
     */
    private lateinit var viewModel: FeedBackViewModel

    override fun getLayout(): Int = R.layout.dialog_chat_answer_feedback

    override fun initView() {
        // Scoped to this dialog, so the view model is dropped with the dialog.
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
                // Sends TYPE together with the sensitive word, the question and the bean's own
                // type.
                viewModel.submitSendVerifyContent(TYPE, bean.sensitiveWord, bean.question, bean.type)
            }
        })
    }

    override fun initResponseListener() {
        viewModel.submitSendVerifyContentResult.observe(this) {
            // A false result leaves the dialog open for another try.
            if (it) {
                ToastUtil.show("反馈已提交，审核通过后将通知您")
                listener?.onConfirm(TYPE)
                dismissAllowingStateLoss()
            }
        }
    }

    fun setListener(listener: SingleParameterListener<Int>): AssistantAnswerFeedbackDialog {
        this.listener = listener
        return this
    }

    companion object {
        /** Feedback on an assistant's answer. */
        private const val TYPE = 2
    }
}
