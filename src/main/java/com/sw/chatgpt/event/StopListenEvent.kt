package com.sw.chatgpt.event

/**
 * Hold-to-talk was released: speech input stops.
 */
class StopListenEvent : BaseEvent()
