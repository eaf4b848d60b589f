package com.sw.chatgpt.event

/**
 * Carries no payload; the event's type alone is the message.
 */
class PortraitChangeEvent : BaseEvent()
