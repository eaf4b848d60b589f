/*
 * Holds a nullable mutable list of Item records; each Item has numeric id, status and user fields
 * plus string task, date, content, resolution, style and image fields.
 */
package com.sw.chatgpt.core.paint.bean

class PaintRecordBean {


    var list: MutableList<Item>? = null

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
