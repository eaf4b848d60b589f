package com.sw.chatgpt.event

/**
 * Building it with no argument gives isLoading = false.
 */
class AnswerLoadingEvent(var isLoading: Boolean = false) : BaseEvent()
