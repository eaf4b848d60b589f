package com.sw.chatgpt.core.main.assistant.bean

/**
 * One assistant: its greeting question and answer, icons (hImg, staticImg), comma-separated tags.
 */
class AssistantItem(
    var id: Int = 0,
    var title: String? = null,
    var subTitle: String? = null,
    var question: String? = null,
    var answer: String? = null,
    var tag: String? = null,
    var hImg: String? = null,
    var staticImg: String? = null,
    var videoUrl: String? = null,
    var voice: Int? = null,
)
