package com.sw.chatgpt.core.main.tool.bean

/**
 * The tool types of the tools tab (chat/getChatToolType).
 */
class ToolTypeBean(var list: MutableList<Item> = ArrayList()) {
    class Item(var id: Int = 0, var typeName: String = "")
}
