package com.sw.chatgpt.core.customer.bean

class CustomerReplyBean {
    var list: MutableList<Item>? = null

    /**
     * type 1: the user's message, 2: the service's reply.
     */
    class Item {
        var id = 0
        var type = 0
        var content: String? = null
        var createDate: String? = null
    }
}
