package com.sw.chatgpt.core.portrait.bean

/**
 * A portrait cell; no image and no video is the "create" cell.
 */
class PortraitItemBean {
    var imgUrl: String? = null
    var videoUrl: String? = null
    var relation: String? = null
    var isSelect = false
}
