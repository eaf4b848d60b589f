/*
 * Retrofit POST to app/addWishes with the token header and a body map, answered with a
 * NoBodyResult.
 */
package com.sw.chatgpt.core.wish

import com.sw.basiclib.http.NoBodyResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface WishService {
    @POST("app/addWishes")
    suspend fun addWishes(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult
}
