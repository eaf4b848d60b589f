/*
 * Mutable holder that pairs an optional ChatAIInfoBean with a list position.
 */
package com.sw.chatgpt.core.main.chat.bean

import com.sw.chatgpt.data.bean.ChatAIInfoBean

class ChatInfoBean(
    var bean: ChatAIInfoBean? = null,
    var position: Int = 0,
)
