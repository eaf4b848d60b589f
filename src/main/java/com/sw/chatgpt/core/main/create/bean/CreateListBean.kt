package com.sw.chatgpt.core.main.create.bean

/**
 * The templates of one type (chat/getAICreateListsByType).
 */
class CreateListBean(var list: MutableList<CreateItem> = ArrayList())
