/*
 * Each item's id becomes an assistant tab's tag, and its typeName the tab's label.
 */
package com.sw.chatgpt.core.main.assistant.bean

/**
 * Assistant types (chat/getAIAssistTypes).
 */
class AssistTypeBean(var list: MutableList<Item> = ArrayList()) {
    class Item(var id: Int = 0, var typeName: String? = null)
}
