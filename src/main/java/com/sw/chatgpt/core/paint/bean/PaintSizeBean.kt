package com.sw.chatgpt.core.paint.bean

//尺寸模型
data class PaintSizeBean(
    var sizeID: String,
    var sizeImage: Int,
    var sizeImageSelect: Int,
    var styleName: String = "",
    var isSelect: Boolean = false,
    var isTouch: Boolean = false
)
