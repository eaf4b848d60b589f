package com.sw.chatgpt.core.paint.bean

/**
 * 绘画风格; isSelect and isTouch are local flags of the style grid.
 */
class PaintStyleBean {
    var list: MutableList<Item>? = null

    class Item {
        var style: String = ""
        var styleName: String = ""
        var imgUrl: String = ""
        var isSelect = false
        var isTouch = false
    }
}
