package com.sw.chatgpt.event

/**
 * position is the tab index of the main screen to show.
 */
class SwitchPageEvent(var position: Int) : BaseEvent()
