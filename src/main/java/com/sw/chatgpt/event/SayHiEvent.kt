/*
 * Payload-free BaseEvent subclass; receivers can match on its type alone.
 */
package com.sw.chatgpt.event

class SayHiEvent : BaseEvent()
