package com.sw.chatgpt.core.main.create.bean

import java.io.Serializable

/**
 * The creation types, one tab each (chat/getAICreateTypes).
 */
class CreateTypeBean(var list: MutableList<Item> = ArrayList()) {
    class Item(var id: Int = 0, var typeName: String = "") : Serializable
}
