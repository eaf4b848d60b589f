package com.sw.chatgpt.bean

/**
 * One message of the history sent with a question; role is "user" or "assistant".
 */
class ConversationBean(var role: String, var content: String)
