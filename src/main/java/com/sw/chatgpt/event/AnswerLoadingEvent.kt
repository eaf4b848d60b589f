/*
 * Holds a mutable loading flag, false by default, as a BaseEvent.
 */
package com.sw.chatgpt.event

class AnswerLoadingEvent(var isLoading: Boolean = false) : BaseEvent()
