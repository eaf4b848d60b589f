/*
 * Checks the switches the server hands out: one free use, and the openWechatAndAd flag off.
 * serverSettings sets both before ChatTestSupport starts the server. With these settings, an
 * answer offers a speaker that reads it aloud through TextToSpeech, and the question after the
 * last free use opens SeeTomorrowDialog.
 */
package com.sw.chatgpt.core.main.chat

import android.speech.tts.TextToSpeech
import android.view.View
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.MainViewModel
import com.sw.chatgpt.server.StubServer
import com.sw.chatgpt.util.SpeechUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatConfigTest : ChatTestSupport() {

    override fun serverSettings() {
        System.setProperty("server.freeCount", "1")
        System.setProperty("server.openWechatAndAd", "false")
    }

    /** Later tests get the server's default switches back, through the same fetch. */
    @After
    fun restoreSwitches() {
        System.clearProperty("server.freeCount")
        System.clearProperty("server.openWechatAndAd")
        server.stop()
        server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        // AdConfig.OPEN_WECHAT_AND_AD is static, so it keeps the fetched false until this fetch
        // turns it back to true.
        MainViewModel().getChatConfig()
        waitFor { AdConfig.OPEN_WECHAT_AND_AD }
    }

    @Test
    fun fetchedSwitchesShowTheSpeakerAndOfferTomorrow() {
        openChat()
        waitFor { !AdConfig.OPEN_WECHAT_AND_AD }
        askAndWait("天空为什么是蓝色的")
        val speaker = row(1).findViewById<View>(R.id.svga_ai_speech)
        assertEquals(View.VISIBLE, speaker.visibility)
        speaker.performClick()
        // The device's part: its speech engine reports ready.
        val engine = SpeechUtil::class.java.getDeclaredField("tts").apply { isAccessible = true }.get(null) as TextToSpeech
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        // The engine must speak exactly the stored answer text.
        waitFor { shadowOf(engine).lastSpokenText == contents()[1] }

        ask("还有一个问题")
        // The single free use is spent, so the next question opens SeeTomorrowDialog.
        waitFor { dialog("SeeTomorrowDialog") != null }
    }
}
