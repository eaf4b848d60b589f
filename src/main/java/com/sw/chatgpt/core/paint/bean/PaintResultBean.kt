/*
 * Wraps one nullable Item in data; this Item has the same fields and zero or empty defaults as
 * PaintRecordBean.Item but is a separate type.
 */
package com.sw.chatgpt.core.paint.bean

class PaintResultBean {

    var data: Item? = null

    class Item {
        var id = 0
        var status = 0
        var userId = 0
        var taskId: String = ""
        var createDate: String = ""
        var content: String = ""
        var resolution: String = ""
        var style: String = ""
        var imgUrl: String = ""
    }

}
