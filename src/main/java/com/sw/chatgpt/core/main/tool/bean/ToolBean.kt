package com.sw.chatgpt.core.main.tool.bean

/**
 * The tools of a type (chat/getChatTool); question and answer are the example exchange.
 */
class ToolBean(var list: MutableList<Item> = ArrayList()) {
    class Item(
        var id: Int = 0,
        var typeId: Int = 0,
        var title: String = "",
        var subTitle: String = "",
        var question: String = "",
        var answer: String = "",
        var imgUrl: String = "",
    )
}
