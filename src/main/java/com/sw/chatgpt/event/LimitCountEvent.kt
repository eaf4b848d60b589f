package com.sw.chatgpt.event

/**
 * The free-use limits in SpUser were refreshed.
 */
class LimitCountEvent : BaseEvent()
