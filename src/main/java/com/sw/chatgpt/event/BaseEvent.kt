package com.sw.chatgpt.event

/**
 * Common parent of the app's EventBus events.
 */
open class BaseEvent
