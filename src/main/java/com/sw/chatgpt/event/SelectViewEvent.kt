package com.sw.chatgpt.event

/**
 * position is a Long, so Int indices must be converted first.
 */
class SelectViewEvent(var position: Long) : BaseEvent()
