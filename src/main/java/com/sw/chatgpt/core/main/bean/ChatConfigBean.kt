package com.sw.chatgpt.core.main.bean

/** The server's switches (chat/getChatConfig), copied into AdConfig. */
class ChatConfigBean(
    val openWechatAndAd: Boolean = true,
    val openSpeech: Boolean = false,
    val openAdl: Boolean = true,
    val listCount: Int = 10,
)
