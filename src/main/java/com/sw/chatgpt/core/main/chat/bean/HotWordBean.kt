package com.sw.chatgpt.core.main.chat.bean

/**
 * Hot questions of the chat header (chat/getHotWordsByStyleId). The chat tab also builds items of
 * its assistant grid with this type, orderNum then holding the icon's resource id.
 */
class HotWordBean(var list: List<Item>? = null) {

    class Item(
        var id: Int = 0,
        var styleId: String = "",
        var title: String? = null,
        var answer: String? = null,
        var subTitle: String? = null,
        var orderNum: Int = 0,
        var videoUrl: String? = null,
        var voice: Int = 0,
        var staticImg: String = "",
    )
}
