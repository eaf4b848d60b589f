package com.sw.chatgpt.core.main.assistant.bean

/**
 * Assistants of a type (chat/getAIAssistVideoByType).
 */
class AssistantBean(var list: MutableList<AssistantItem> = ArrayList())
