package com.sw.chatgpt.core.create.bean

/**
 * A page of the user's creations (chat/getUserAICreateLists): content is the keywords, answer
 * the generated text.
 */
class CreateRecordBean(var list: MutableList<Item>? = null) {
    class Item(
        var id: Int = 0,
        var createId: Int = 0,
        var title: String = "",
        var content: String = "",
        var answer: String = "",
        var createDate: String = "",
    )
}
