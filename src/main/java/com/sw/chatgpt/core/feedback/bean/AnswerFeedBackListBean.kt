/*
 * One page of feedback entries; list may be null.
 */
package com.sw.chatgpt.core.feedback.bean

import com.sw.chatgpt.core.main.chat.bean.LastFeedBackReplyBean

class AnswerFeedBackListBean {
    var list: MutableList<LastFeedBackReplyBean.Data>? = null
}
