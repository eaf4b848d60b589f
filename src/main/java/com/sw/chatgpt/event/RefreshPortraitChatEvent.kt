/*
 * Has no fields, so only its class tells it apart.
 */
package com.sw.chatgpt.event

class RefreshPortraitChatEvent : BaseEvent()
