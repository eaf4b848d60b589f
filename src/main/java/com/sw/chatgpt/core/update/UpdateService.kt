/*
 * Retrofit declaration of the version check: a suspending POST with the token header and an
 * encrypted body holding versionCode, answered with a nullable VersionInfoBean.
 */
package com.sw.chatgpt.core.update

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.update.bean.VersionInfoBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface UpdateService {
    /** data is null when the sent versionCode is the newest. */
    @POST(HttpConstant.GET_VERSION_INFO)
    suspend fun getVersionInfo(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<VersionInfoBean?>
}
