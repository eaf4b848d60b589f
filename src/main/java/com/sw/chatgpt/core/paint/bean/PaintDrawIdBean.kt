package com.sw.chatgpt.core.paint.bean

/**
 * The id of a new drawing task.
 */
class PaintDrawIdBean {
    var id = 0
}
