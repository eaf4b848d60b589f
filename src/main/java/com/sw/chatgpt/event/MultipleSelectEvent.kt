package com.sw.chatgpt.event

/**
 * isShow is true while the chat list is in multi-select mode.
 */
class MultipleSelectEvent(var isShow: Boolean) : BaseEvent()
