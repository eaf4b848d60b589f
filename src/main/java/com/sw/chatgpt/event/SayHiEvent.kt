package com.sw.chatgpt.event

/**
 * Has no fields, so every instance is interchangeable for receivers.
 */
class SayHiEvent : BaseEvent()
