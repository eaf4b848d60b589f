/*
 * Tests the web-login confirmation that starts from a QR scan. The helper post wraps JSON with
 * CryptoOffsiteUtils.encryptMap and sends it, with the stored token header, through the app's
 * OkHttp client, so the test can log in and pay directly on the stub server. A QR image of the web
 * code is then written to a file, and ScanActivity reads it through the camera.picture property. A
 * successful scan finishes the scanner and opens ConfirmWebLoginDialog on MainActivity, where
 * confirming logs the web page in. Posting ConfirmWebLoginEvent again with the same code shows
 * only the server's refusal toast.
 */
package com.sw.chatgpt.core.main

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sw.chatgpt.R
import com.sw.chatgpt.core.qrcode.ScanActivity
import com.sw.chatgpt.event.ConfirmWebLoginEvent
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.server.StubServer
import okhttp3.MediaType.Companion.toMediaType
import java.io.File
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainQrLoginTest {
    /**
     * Built with each test instance, so every test gets its own server, which tearDown stops.
     */
    private val server = StubServer.start(0)

    @After
    fun tearDown() {
        System.clearProperty("camera.picture")
        System.clearProperty("app.server")
        server.stop()
    }

    private fun post(path: String, json: String): String {
        // The request body is the Gson JSON of the encrypted map, not the plain JSON.
        val body = Gson().toJson(CryptoOffsiteUtils.getInstance().encryptMap(json)).toRequestBody("application/json".toMediaType())
        // Paths go under /miniapp/ on the stub server and carry the current stored token in the
        // token header.
        val request = Request.Builder().url(server.baseUrl() + "/miniapp/" + path).header("token", SpUser.getToken()).post(body).build()
        // Runs synchronously on the test thread and closes the response after reading its body.
        return RetrofitUtils.okHttpClient.newCall(request).execute().use { it.body!!.string() }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Unlike CreateTestSupport.waitFor, this runs only tasks already due and does not move
            // the looper's clock forward.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun scannedWebCodeIsConfirmedOnceByAPermanentMember() {
        // Set before MainActivity and ScanActivity are built, so their requests reach this stub
        // server.
        System.setProperty("app.server", server.baseUrl())
        // A type-3 login for device-2, whose data holds the token and the user's id.
        val login = JsonParser.parseString(post("chat/login", """{"openId":"device-2","type":3}""")).asJsonObject["data"].asJsonObject
        SpUser.setToken(login["token"].asString)
        // An order for item 1 is created, then the stub marks that user as paid.
        post("chat/createWxOrder", """{"id":1}""")
        server.markPaidForUser(login["userInfo"].asJsonObject["userId"].asInt)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager

        // The camera's frame is a QR image of the web page's code, decoded by ScanActivity's scanner.
        val matrix = QRCodeWriter().encode("web-qr-1", BarcodeFormat.QR_CODE, 200, 200)
        val image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // Set modules in QRCodeWriter's matrix become black pixels and the rest white.
        for (x in 0 until 200) for (y in 0 until 200) image.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // The PNG goes to a temp file whose path ScanActivity is given through camera.picture.
        val file = File.createTempFile("scan", ".png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        System.setProperty("camera.picture", file.path)
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup()
        // The dialog is looked up on MainActivity's fragment manager, not on the scanner's.
        idleUntil { fm.findFragmentByTag("ConfirmWebLoginDialog") != null }
        // The scanner closes itself after a successful decode.
        assertTrue(scan.get().isFinishing)
        assertEquals("扫码成功", ShadowToast.getTextOfLatestToast())
        (fm.findFragmentByTag("ConfirmWebLoginDialog") as DialogFragment).requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "登录成功" }
        // Lets remaining main-thread work from the confirmation run before the same code is sent
        // again.
        shadowOf(Looper.getMainLooper()).idle()

        // A used code is refused: its error is toasted and no dialog opens.
        EventBusHelper.post(ConfirmWebLoginEvent("web-qr-1"))
        idleUntil { ShadowToast.getTextOfLatestToast() == "二维码已失效，请刷新网页后重试" }
        assertNull(fm.findFragmentByTag("ConfirmWebLoginDialog"))
        // MainActivity is destroyed here, since tearDown only clears properties and stops the
        // server.
        controller.destroy()
    }
}
