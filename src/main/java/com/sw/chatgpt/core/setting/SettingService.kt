/*
 * Declares the login call as a suspending Retrofit POST to HttpConstant.LOGIN. It sends the token
 * header and a body map and returns a BodyResult of LoginBean.
 */
package com.sw.chatgpt.core.setting

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.main.chat.bean.LoginBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SettingService {
    /**
     * 登录
     */
    @POST(HttpConstant.LOGIN)
    suspend fun login(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<LoginBean>
}
