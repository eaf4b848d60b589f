/*
 * Holds a type id, its type name and an isAdd flag.
 */
package com.sw.chatgpt.event

class PaintDescEvent(var typeId: Int, var isAdd: Boolean, var typeName: String) : BaseEvent()
