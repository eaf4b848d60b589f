package com.sw.chatgpt.bean

/**
 * Reply to a submitted answer feedback: the feedback's id.
 */
class SubmitUserFeedbackBean {
    var id = 0
}
