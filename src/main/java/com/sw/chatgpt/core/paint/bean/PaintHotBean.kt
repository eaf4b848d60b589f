/*
 * Holds the hot example strings; list stays null until it is set.
 */
package com.sw.chatgpt.core.paint.bean

/**
 * 热门描述示例
 */
class PaintHotBean {
    var list: MutableList<String>? = null
}
