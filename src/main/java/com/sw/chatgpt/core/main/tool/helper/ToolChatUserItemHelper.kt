package com.sw.chatgpt.core.main.tool.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean

/**
 * Binds one user row of the tool chat: the question and, when it was refused, the notice.
 */
class ToolChatUserItemHelper(var context: Context, var chatView: ViewGroup, var position: Int) {

    fun getChatItemView(bean: ToolChatAIInfoBean, listener: ToolChatAdapter.PopItemClickListener) {
        val tvUserContent = chatView.findViewById<TextView>(R.id.tv_user_content)
        tvUserContent.text = bean.content
        chatView.findViewById<TextView>(R.id.tv_sensitive).visibility = if (bean.isSensitive) View.VISIBLE else View.GONE
        ToolChatTextHelper(context, tvUserContent, position, false, listener)
    }
}
