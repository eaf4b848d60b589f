/*
 * Holds one mutable content string in a BaseEvent subclass.
 */
package com.sw.chatgpt.event

class PaintDescSendEvent(var content: String) : BaseEvent()
