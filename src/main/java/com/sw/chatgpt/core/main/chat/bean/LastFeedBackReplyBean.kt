package com.sw.chatgpt.core.main.chat.bean

import java.io.Serializable

class LastFeedBackReplyBean {

    /**
     * One feedback. refuse: 0 in review, 1 passed, 2 refused; status: 1 awaiting a reply, 2 replied.
     * type: 1 answer, 2 sent content, 3 creation.
     */
    class Data : Serializable {
        var id = 0
        var type = 0
        var word: String? = null
        var content: String? = null
        var question: String? = null
        var reply: String? = null
        var refuse = 0
        var status = 0
        var isRead = false
        var createDate: String? = null
    }
}
