/*
 * Holds one mutable qrcode string in a BaseEvent subclass.
 */
package com.sw.chatgpt.event

class ConfirmWebLoginEvent(var qrcode: String) : BaseEvent()
