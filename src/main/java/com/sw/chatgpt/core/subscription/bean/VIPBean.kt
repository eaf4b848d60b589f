/*
 * Holds the plan list whose Items VipAdapter renders as rows.
 */
package com.sw.chatgpt.core.subscription.bean

class VIPBean {

    var list: List<Item>? = null

    class Item {
        var title: String? = null
        var money = 0
        var oldMoney = 0
        var select = false
        var dayMoney: String? = null
        var id = 0
        /**
         * Default 2 hides both tip images.
         */
        var showTip = 2
    }
}
