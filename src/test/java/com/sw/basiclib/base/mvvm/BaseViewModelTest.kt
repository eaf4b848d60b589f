/*
 * Runs BaseViewModel's launch helpers against a local HTTP server under Robolectric and checks
 * which callbacks each reply leads to, and in what order. setUp starts a server that decrypts the
 * request's data field, records it with the token header in seen, and answers with a success or a
 * 401 body chosen by the path. tearDown stops the server. Results are expected on the main looper,
 * so each test spins idleUntil instead of asserting at once.
 */
package com.sw.basiclib.base.mvvm

import android.os.Looper
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.basiclib.http.ResponseThrowable
import com.sw.chatgpt.http.RetrofitUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    interface TestService {
        @POST("t/{name}")
        suspend fun body(
            @Path("name") name: String,
            @Header("token") token: String,
            @Body body: HashMap<String, @JvmSuppressWildcards Any>,
        ): BodyResult<Map<String, String>>

        @POST("t/{name}")
        suspend fun noBody(@Path("name") name: String): NoBodyResult
    }

    /**
     * A new server is made for each test, on a free port.
     */
    private lateinit var server: HttpServer
    /**
     * Holds the token header and the decrypted body of the last request that had a data field.
     */
    private var seen = ""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/miniapp/t/") { ex ->
            val data = JsonParser.parseString(String(ex.requestBody.readBytes()).ifEmpty { "{}" }).asJsonObject["data"]?.asString.orEmpty()
            // The data field is expected to be Base64 of AES/ECB/PKCS5 ciphertext under this fixed
            // key; decrypting it lets a test compare the plain JSON that was sent.
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("swChatgptAesKey1".toByteArray(), "AES"))
            // A request with no body is read as "{}" and so has no data; seen stays as it was, so
            // only the body test sets it.
            if (data.isNotEmpty()) seen = ex.requestHeaders.getFirst("token") + " " + String(cipher.doFinal(Base64.getDecoder().decode(data)))
            // Paths ending in ok get code 200 with data {"v":"x"}; any other path, such as t/bad,
            // gets code 401 with a message. The HTTP status is 200 either way, so the failure lies
            // only in the body's code.
            val reply = if (ex.requestURI.path.endsWith("ok")) """{"code":200,"msg":"ok","data":{"v":"x"}}"""
            else """{"code":401,"msg":"登录失效，请重新登录","data":null}"""
            val bytes = reply.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Port 0 lets the system choose; the chosen address is published under the app.server
        // system property, which tearDown clears.
        System.setProperty("app.server", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("app.server")
    }

    private fun service() = RetrofitUtils.getService(TestService::class.java)

    /**
     * Robolectric's main looper runs posted work only when idled, so this idles it every 10 ms
     * until done holds or 10 seconds pass. A timeout does not fail here; the assertions after it
     * do.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun successGivesTheDataOnTheMainThreadAndSendsTheEncodedBody() {
        val events = mutableListOf<String>()
        // Launching from a background thread makes the main-looper check in the success callback
        // meaningful.
        Thread {
            BaseViewModel().launchOnlyResultBody({
                service().body("ok", "tk", CryptoOffsiteUtils.getInstance().encryptMap("""{"q":"你好"}"""))
            }, {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                events += "success " + it["v"]
            }, { events += "error" }, { events += "done" }, false)
        }.start()
        idleUntil { "done" in events }
        // Error is never called, and done comes after success.
        assertEquals(listOf("success x", "done"), events)
        assertEquals("""tk {"q":"你好"}""", seen)
    }

    @Test
    fun serverCodeBecomesResponseThrowable() {
        val events = mutableListOf<String>()
        // An HTTP 200 reply whose body has code 401 must reach the error callback with the body's
        // code and message, not the success callback.
        BaseViewModel().launchNoResultBody({ service().noBody("bad") }, { events += "success" },
            { events += "${it.code} ${it.errMsg}" }, { events += "done" }, false)
        idleUntil { "done" in events }
        assertEquals(listOf("401 登录失效，请重新登录", "done"), events)
    }

    @Test
    fun nothingOfTheRequestRunsInsideTheCallThatStartsIt() {
        // PaintResultActivity marks its poll pending after the call; a reply inside the call was undone by that mark.
        val started = CountDownLatch(1)
        var done = false
        // The block counts the latch down when it runs. With the main looper not idled it must not
        // have run after 300 ms; after idling it must have run.
        BaseViewModel().launchNoResultBody({ started.countDown(); service().noBody("ok") }, {}, {}, { done = true }, false)
        assertFalse(started.await(300, TimeUnit.MILLISECONDS))
        idleUntil { done }
        assertEquals(0L, started.count)
    }

    @Test
    fun unreachableServerIsANetworkError() {
        // With the server stopped the connection fails, and that must map to NETWORK_ERROR rather
        // than to a server code.
        server.stop(0)
        var error: ResponseThrowable? = null
        var done = false
        BaseViewModel().launchNoResultBody({ service().noBody("ok") }, {}, { error = it }, { done = true }, false)
        idleUntil { done }
        assertEquals(ResponseThrowable.NETWORK_ERROR, error?.code)
    }
}
