/*
 * Starts the in-process StubServer and signs the app in as a device visitor, so tests can drive
 * real screens and also call the server's endpoints directly. Draw quotas reach the server through
 * system properties set only while it starts. app.server points the app at the server's base URL
 * until stop clears it. call encrypts its params with the app's own utility and posts them through
 * the app's OkHttp client with the stored token. idleUntil is the shared wait loop for code that
 * answers on OkHttp threads.
 */
package com.sw.chatgpt.core.paint

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.cache.user.SpUser
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.chatgpt.core.splash.SplashViewModel
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.server.StubServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** StubServer in-process, logged in as a device visitor. */
class PaintTestServer(drawFree: Int = 3, drawMember: Int = 20) {
    val server: StubServer
    var userId = 0

    init {
        // Set only around start, so a server started later in the same JVM does not inherit these
        // counts.
        System.setProperty("server.drawFree", drawFree.toString())
        System.setProperty("server.drawMember", drawMember.toString())
        server = StubServer.start(0)
        System.clearProperty("server.drawFree")
        System.clearProperty("server.drawMember")
        System.setProperty("app.server", server.baseUrl())
        login()
    }

    fun call(path: String, params: Map<String, Any> = emptyMap()): JsonObject {
        // The params are turned into JSON, encrypted as a map, and that map is turned into JSON
        // again as the body.
        val body = Gson().toJson(CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(params)))
        val request = Request.Builder().url("https://app.example/miniapp/$path").header("token", SpUser.getToken())
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // use closes the response once the body has been read.
        RetrofitUtils.okHttpClient.newCall(request).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /** The app's visitor login (SplashViewModel), which stores the user in SpUser. */
    fun login() {
        val model = SplashViewModel()
        model.login(ThreePlatformUserInfoEntity("paint-device", "画家", "", 3))
        // Login finishes on a network reply, so this waits until the result has been posted as
        // true.
        idleUntil { model.loginResult.value == true }
        // Kept so becomeMember can mark this user's order as paid.
        userId = SpUser.getUserInfo().userId.toInt()
    }

    /** Pays a permanent membership through a test-paid order, then logs in again. */
    fun becomeMember() {
        // Creates an order and has the server mark it paid; logging in again then brings the new
        // status into SpUser.
        call("chat/createWxOrder", mapOf("id" to 1))
        server.markPaidForUser(userId)
        login()
    }

    fun stop() {
        server.stop()
        System.clearProperty("app.server")
    }
}

/** Runs the paused main looper until [done] holds, while OkHttp threads answer. */
fun idleUntil(seconds: Long = 10, done: () -> Boolean) {
    // The deadline is fixed here, so a condition that never holds fails with "timed out" after the
    // given seconds.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        // Each pass moves main-looper time by 50 ms so posted and delayed work runs, and the sleep
        // gives OkHttp threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
