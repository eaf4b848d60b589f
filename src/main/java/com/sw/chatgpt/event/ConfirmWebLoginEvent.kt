package com.sw.chatgpt.event

/**
 * qrcode is a non-null String, so senders must supply a value.
 */
class ConfirmWebLoginEvent(var qrcode: String) : BaseEvent()
