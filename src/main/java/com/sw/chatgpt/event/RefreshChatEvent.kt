package com.sw.chatgpt.event

/**
 * The chat screens reload their rows from the database.
 */
class RefreshChatEvent : BaseEvent()
