package com.sw.chatgpt.bean

/**
 * Free uses left per feature (chat/getLimitCount).
 */
class CountLimitBean {
    var countLimit = 0
    var toolLimit = 0
    var aiLimit = 0
    var assistLimit = 0
    var drawLimit = 0
}
