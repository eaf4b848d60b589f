package com.sw.chatgpt.event

/**
 * Carries no fields; receivers react only to the event's type.
 */
class RefreshLoginEvent : BaseEvent()
