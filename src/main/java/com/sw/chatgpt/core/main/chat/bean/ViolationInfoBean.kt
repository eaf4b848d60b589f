package com.sw.chatgpt.core.main.chat.bean

/**
 * Reply to a reported question (chat/sendViolationInfoNew); type "1": the account is banned.
 */
class ViolationInfoBean(var type: String = "")
