package com.sw.chatgpt.core.main.bean

import com.sw.basiclib.cache.user.UserInfoBean

class LoginBean(
    val token: String? = null,
    val status: Int = 1,
    val outDate: String? = null,
    val countLimit: Int = 0,
    val toolLimit: Int = 0,
    val aiLimit: Int = 0,
    val assistLimit: Int = 0,
    val drawLimit: Int = 0,
    val userInfo: UserInfoBean? = null,
)
