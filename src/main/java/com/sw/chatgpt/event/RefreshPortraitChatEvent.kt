package com.sw.chatgpt.event

/**
 * Carries no data; the type alone tells receivers what happened.
 */
class RefreshPortraitChatEvent : BaseEvent()
