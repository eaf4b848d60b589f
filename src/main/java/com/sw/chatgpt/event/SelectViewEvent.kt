/*
 * Holds a mutable Long position as a BaseEvent subclass.
 */
package com.sw.chatgpt.event

class SelectViewEvent(var position: Long) : BaseEvent()
