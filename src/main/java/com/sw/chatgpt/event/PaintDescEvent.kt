package com.sw.chatgpt.event

/**
 * Carries typeId and typeName together with the isAdd flag; every field is mutable.
 */
class PaintDescEvent(var typeId: Int, var isAdd: Boolean, var typeName: String) : BaseEvent()
