/*
 * Tests the chat tab of MainActivity: an asked question is streamed, stored and shown; reset is
 * refused while an answer streams; a scanned picture fills the input box; and hold-to-talk stops
 * listening when its gesture is cancelled. Server, login and activity come from ChatTestSupport,
 * and each test calls openChat first. The scan test draws its own PNG with AWT and passes its path
 * through the "camera.picture" property. It then builds CameraActivity from the intent the scan
 * tap started and hands its result back to MainActivity.
 */
package com.sw.chatgpt.core.main.chat

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper.getMainLooper
import android.speech.RecognitionService
import android.view.MotionEvent
import android.view.View
import com.baidu.ocr.ui.camera.CameraActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.event.StopListenEvent
import org.greenrobot.eventbus.EventBus
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatAskTest : ChatTestSupport() {

    @Test
    fun askedQuestionIsStreamedStoredAndShown() {
        openChat()
        // askAndWait returns only after the question and the answer rows have both been added and
        // the view model has stopped answering.
        askAndWait("天空为什么是蓝色的")

        // The answer quotes the question and counts it as the first round, since it is the first
        // question of this test's login.
        val answer = "这是第1轮提问。你问的是“天空为什么是蓝色的”。本地服务只能复述问题，请见谅！"
        assertEquals(listOf("天空为什么是蓝色的", answer), contents())
        // Rows of type -1 are the chat tab's history; index 0 is the question and index 1 is the
        // answer.
        val saved = dao.getAllChatAIInfoByType(-1)[1]
        assertTrue(saved.isAi && !saved.isThinking && saved.canSpeaking)
        assertNotEquals("0", saved.chatId)
        assertEquals(answer, text(row(1), R.id.tv_ai_content).text.toString())
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.iv_ai_copy).visibility)
        // After one question the free-use label reads 9.
        waitFor { fragment.binding.tvFreeCount.text.toString() == "免费次数9" }
    }

    @Test
    fun resetIsRefusedWhileAnAnswerStreams() {
        openChat()
        askAndWait("天空为什么是蓝色的") {
            // Runs as askAndWait's afterSend hook. It waits until streaming has begun, then
            // advances the looper clock 600 ms, as ask does before its own tap, so the reset tap
            // arrives while the answer is still streaming.
            waitFor { fragment.viewModel.isAnswering }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
            fragment.binding.ivChatReset.performClick()
            assertEquals("正在回答中,请等待回答结束", ShadowToast.getTextOfLatestToast())
        }
        // The refused reset removed nothing: both rows remain, and the finished answer shows its
        // copy icon.
        assertEquals(2, contents().size)
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.iv_ai_copy).visibility)
    }

    @Test
    fun scannedPictureFillsTheInput() {
        openChat()
        val main = controller.get()
        tapScan()
        // The first scan tap only asks for CAMERA and starts nothing.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        // Cleared in finally, so the property cannot leak into later tests even if the OCR wait
        // times out.
        System.setProperty("camera.picture", picture("HELLO OCR").path)
        try {
            scan()
            // Recognition gets 20 s instead of the default 10 s.
            waitFor(20_000) { fragment.binding.etChatInfo.text.isNotEmpty() }
            assertEquals("HELLO OCR\n", fragment.binding.etChatInfo.text.toString())
        } finally {
            System.clearProperty("camera.picture")
        }

        // The camera stand-in's blank photo holds no words.
        scan()
        // Without the property set, the scan yields no text, and a toast is all that follows.
        waitFor(20_000) { ShadowToast.getTextOfLatestToast() == "图片模糊，识别失败，请重新拍照" }
    }

    @Test
    fun holdToTalkStopsListeningWhenTheGestureIsCancelled() {
        openChat()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val recognizer = ComponentName("speech.example", "speech.example.Recognizer")
        // Registers a service that answers RecognitionService.SERVICE_INTERFACE, so a
        // speech-recognition intent resolves on the shadow package manager.
        shadowOf(app.packageManager).addServiceIfNotPresent(recognizer)
        shadowOf(app.packageManager).addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        // Switches the input bar from typing to the hold-to-talk button.
        fragment.binding.ivChatEditChange.performClick()
        // Builds each event at (0, 0) with down and event times of 0, and sends it straight to the
        // speech button.
        fun touch(action: Int) = fragment.binding.tvChatSpeech.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

        touch(MotionEvent.ACTION_DOWN)
        // Pressing down starts listening, which registers a StopListenEvent subscriber; the CANCEL
        // that follows must remove it.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(StopListenEvent::class.java))
        // A parent taking the gesture over sends CANCEL instead of UP.
        touch(MotionEvent.ACTION_CANCEL)
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(StopListenEvent::class.java))
    }

    private fun tapScan() {
        // Advances the clock 600 ms first, as ask does, so a second scan tap does not follow the
        // first one at the same instant.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        fragment.binding.ivChatScan.performClick()
    }

    /** Taps the scan icon and lets the camera screen return its picture. */
    private fun scan() {
        tapScan()
        // Reads the intent and request code that the scan tap started for a result.
        val started = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, started.intent.component!!.className)
        // Runs CameraActivity through setup with the same intent, as the app would have launched
        // it.
        Robolectric.buildActivity(CameraActivity::class.java, started.intent).setup()
        // Delivers RESULT_OK with no data intent to MainActivity, matched to the request the scan
        // tap made.
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, null)
    }

    /**
     * Draws the text in 64-point bold black on a 640×200 white image, with its baseline at (40,
     * 130), and writes it to a new temporary PNG.
     */
    private fun picture(text: String): File {
        val image = BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, 640, 200)
        g.color = Color.BLACK
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 64)
        g.drawString(text, 40, 130)
        g.dispose()
        return File.createTempFile("scan", ".png").also { ImageIO.write(image, "png", it) }
    }
}
