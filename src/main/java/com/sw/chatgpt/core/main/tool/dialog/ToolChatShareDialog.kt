/*
 * A dialog that fills two text views from a ToolChatAIInfoBean, using question and content. On
 * confirm, it hands both to the system share chooser as plain text and closes; cancel only closes.
 * Views are looked up through view with ?., so a missing view is skipped without error.
 */
package com.sw.chatgpt.core.main.tool.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Shows a tool's answer with its question and shares both as text.
 */
class ToolChatShareDialog(private val bean: ToolChatAIInfoBean) : BaseDialogFragment() {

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
                // The shared text has two lines: the question after the first label and the
                // content after the second.
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "问：${bean.question}\n答：${bean.content}")
                startActivity(Intent.createChooser(intent, "分享到"))
                // Dismissing with state loss allowed lets the dialog close even if state was
                // already saved while the chooser opened.
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }
}
