package com.sw.chatgpt.core.main.assistant.bean

/**
 * Hot search words (chat/getHotSearch).
 */
class HotSearchBean(var list: MutableList<String> = ArrayList())
