package com.sw.chatgpt.core.paint.bean

/**
 * 描述词: tabs (Item1) hold groups (Item2) of words (Item3); a word's typeId is its tab's id.
 */
class PaintDescBean {
    var list: MutableList<Item1>? = null

    class Item1 {
        var id = 0
        var typeName: String = ""
        var isSelect = false
        /** How many words of this tab are chosen. */
        var isRed = 0
        var list: MutableList<Item2>? = null
    }

    class Item2 {
        var sencondName: String = ""
        var list: MutableList<Item3>? = null
    }

    class Item3 {
        var typeId = 0
        var content: String = ""
        var isSelect = false
    }
}
