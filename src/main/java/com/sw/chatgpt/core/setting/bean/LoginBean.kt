package com.sw.chatgpt.core.setting.bean

import com.sw.basiclib.cache.user.UserInfoBean

/**
 * Reply of chat/login: the session, membership and free counts, and the user.
 */
class LoginBean {
    var token: String? = null
    var status = 1
    var outDate: String? = null
    var countLimit = 0
    var toolLimit = 0
    var aiLimit = 0
    var assistLimit = 0
    var drawLimit = 0
    var userInfo: UserInfoBean? = null
}
