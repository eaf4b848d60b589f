package com.sw.chatgpt.core.setting

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.main.chat.bean.LoginBean
import com.sw.chatgpt.core.setting.bean.VersionInfoBean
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

    /**
     * 版本信息，data 为空表示已是最新版本
     */
    @POST(HttpConstant.GET_VERSION_INFO)
    suspend fun getVersionInfo(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<VersionInfoBean>
}
