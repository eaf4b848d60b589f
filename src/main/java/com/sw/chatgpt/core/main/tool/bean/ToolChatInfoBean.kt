/*
 * Mutable holder pairing an optional ToolChatAIInfoBean (default null) with a position (default
 * 0).
 */
package com.sw.chatgpt.core.main.tool.bean

import com.sw.chatgpt.data.bean.ToolChatAIInfoBean

class ToolChatInfoBean(var bean: ToolChatAIInfoBean? = null, var position: Int = 0)
