/*
 * Holds the appraisal reply. list stays null when the reply leaves it out.
 */
package com.sw.chatgpt.core.subscription.bean

/** Members' appraisals (chat/getAppraiseList). */
class CommentBean {

    var list: List<Item>? = null

    class Item {
        var name: String? = null
        var content: String? = null
    }
}
