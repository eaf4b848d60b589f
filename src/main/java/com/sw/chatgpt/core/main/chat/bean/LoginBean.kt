/*
 * Carries the login reply and writes all of it to SpUser in one call.
 */
package com.sw.chatgpt.core.main.chat.bean

import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.cache.user.UserInfoBean

/**
 * Reply to chat/login: the session token, membership and free uses left.
 */
class LoginBean(
    var token: String = "",
    var status: Int = 1,
    var outDate: String = "",
    var countLimit: Int = 0,
    var toolLimit: Int = 0,
    var aiLimit: Int = 0,
    var assistLimit: Int = 0,
    var drawLimit: Int = 0,
    var userInfo: UserInfoBean? = null,
) {
    /** Keeps the login in SpUser. */
    fun save() {
        SpUser.setToken(token)
        SpUser.setStatus(status)
        SpUser.setOutDate(outDate)
        // A missing userInfo stores an empty UserInfoBean, so the stored value is replaced on
        // every save.
        SpUser.setUserInfo(userInfo ?: UserInfoBean())
        SpUser.setCountLimit(countLimit)
        SpUser.setToolLimit(toolLimit)
        SpUser.setAiLimit(aiLimit)
        SpUser.setAssistLimit(assistLimit)
        SpUser.setDrawLimit(drawLimit)
    }
}
