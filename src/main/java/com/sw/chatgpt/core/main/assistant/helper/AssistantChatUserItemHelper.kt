/*
 * Fills one user row from a stored bean and attaches text selection to its question.
 */
package com.sw.chatgpt.core.main.assistant.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean

/**
 * Binds one user row of the assistant chat: the question and, when it was refused, the notice.
 */
class AssistantChatUserItemHelper(var context: Context, var chatView: ViewGroup, var position: Int) {

    fun getChatItemView(bean: AssistantChatAIInfoBean, listener: AssistantChatAdapter.PopItemClickListener) {
        val tvUserContent = chatView.findViewById<TextView>(R.id.tv_user_content)
        tvUserContent.text = bean.content
        // Set both ways, so the notice never keeps the state of an earlier bind.
        chatView.findViewById<TextView>(R.id.tv_sensitive).visibility = if (bean.isSensitive) View.VISIBLE else View.GONE
        // The helper is not kept; its constructor wires selection onto the text view.
        AssistantChatTextHelper(context, tvUserContent, position, false, listener)
    }
}
