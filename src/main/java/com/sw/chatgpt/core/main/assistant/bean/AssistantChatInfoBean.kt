/*
 * Pairs an optional AI chat info bean with a position, defaulting to null and 0.
 */
package com.sw.chatgpt.core.main.assistant.bean

import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean

class AssistantChatInfoBean(var bean:AssistantChatAIInfoBean? = null,var position:Int = 0) {
}
