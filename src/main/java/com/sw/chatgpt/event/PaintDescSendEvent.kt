package com.sw.chatgpt.event

/**
 * content is non-null; a var, so a receiver can overwrite it.
 */
class PaintDescSendEvent(var content: String) : BaseEvent()
