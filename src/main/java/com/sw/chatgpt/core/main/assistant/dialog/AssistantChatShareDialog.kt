/*
 * Displays an assistant answer beside its question. Confirm sends both as one plain-text share
 * through the system chooser, and cancel just closes the dialog.
 */
package com.sw.chatgpt.core.main.assistant.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Shows an assistant's answer with its question and shares both as text.
 */
class AssistantChatShareDialog(private val bean: AssistantChatAIInfoBean) : BaseDialogFragment() {

    override fun getLayout(): Int = R.layout.dialog_chat_share

    override fun initView() {
        view?.findViewById<TextView>(R.id.tv_share_question)?.text = bean.question
        view?.findViewById<TextView>(R.id.tv_share_answer)?.text = bean.content
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The shared text puts the question and the answer on two prefixed lines, in the
                // same order the dialog shows them.
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "问：${bean.question}\n答：${bean.content}")
                startActivity(Intent.createChooser(intent, "分享到"))
                // Dismissed right after the chooser starts; the share itself continues in
                // whichever app the user picks.
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Empty because the dialog observes no data.
     */
    override fun initResponseListener() {
    }
}
