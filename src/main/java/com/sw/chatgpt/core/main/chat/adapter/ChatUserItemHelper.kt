/*
 * Binds one user message row from a ChatAIInfoBean: it sets the check icon's visibility and
 * selection, shows the message text, toggles a sensitive marker, and then creates ChatTextHelper
 * on the text view with the flag false.
 */
package com.sw.chatgpt.core.main.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.helper.ChatTextHelper
import com.sw.chatgpt.data.bean.ChatAIInfoBean

class ChatUserItemHelper(context: Context, var chatView: ViewGroup, var position: Int) {
    var context: Context

    init {
        this.context = context
    }

    fun getChatItemView(bean: ChatAIInfoBean, listener: ChatAdapter.PopItemClickListener) {
        val ivUserCheck = chatView.findViewById<ImageView>(R.id.iv_user_check)
        val tvUserContent = chatView.findViewById<TextView>(R.id.tv_user_content)
        val tvSensitive = chatView.findViewById<TextView>(R.id.tv_sensitive)

        //设置选中状态
        if (bean.showCheck) {
            ivUserCheck.visibility = View.VISIBLE
        } else {
            ivUserCheck.visibility = View.GONE
        }
        ivUserCheck.isSelected = bean.isCheck

        //显示内容
        tvUserContent.text = bean.content

        //是否显示敏感字符显示 用户状态下
        if (bean.isSensitive) {
            tvSensitive.visibility = View.VISIBLE
        } else {
            tvSensitive.visibility = View.GONE
        }

        //处理文字点击事件
        ChatTextHelper(context, tvUserContent, position, false, listener)
    }
}
