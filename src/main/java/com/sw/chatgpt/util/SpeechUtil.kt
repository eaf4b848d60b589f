package com.sw.chatgpt.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.sw.chatgpt.chache.SpVoice
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads answers aloud with the system's text-to-speech. Callers make a new SpeechUtil for every
 * call, so all instances share one engine; listeners are called on the main thread.
 */
class SpeechUtil(context: Context) {

    interface SpeechStartListener {
        fun onBegin()

        fun onCompleted()

        fun onStop()
    }

    init {
        if (tts == null) {
            tts = TextToSpeech(context.applicationContext) { status -> onInit(status) }
        }
    }

    /**
     * Applies the voice chosen in SpVoice; [stop] also ends what is being read now.
     */
    fun setVoice(stop: Boolean) {
        if (stop) stopSpeech()
        if (ready) applyVoice()
    }

    /**
     * Reads [text] in place of anything being read; [listener] hears its begin and its end.
     */
    fun startSpeech(text: String, listener: SpeechStartListener) {
        val id = "speech_" + nextId++
        listeners[id] = listener
        if (ready) {
            speak(text, id)
        } else {
            pending?.let { finish(it.second, false) }
            pending = text to id
        }
    }

    fun stopSpeech() {
        pending?.let { finish(it.second, false) }
        pending = null
        if (ready) tts?.stop()
    }

    companion object {
        private const val VOICE_MALE = "x4_lingfeizhe_zl"
        private var tts: TextToSpeech? = null
        private var ready = false
        private var nextId = 0L
        /** A text asked for before the engine was ready, with its utterance id. */
        private var pending: Pair<String, String>? = null
        private val listeners = ConcurrentHashMap<String, SpeechStartListener>()
        private val mainHandler = Handler(Looper.getMainLooper())

        private fun onInit(status: Int) {
            val engine = tts ?: return
            if (status != TextToSpeech.SUCCESS) {
                // No engine: drop it so the next SpeechUtil tries again.
                tts = null
                pending?.let { finish(it.second, false) }
                pending = null
                return
            }
            ready = true
            engine.language = Locale.CHINA
            applyVoice()
            engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {
                    val listener = listeners[utteranceId] ?: return
                    mainHandler.post { listener.onBegin() }
                }

                override fun onDone(utteranceId: String) {
                    finish(utteranceId, true)
                }

                override fun onStop(utteranceId: String, interrupted: Boolean) {
                    finish(utteranceId, false)
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String) {
                    finish(utteranceId, false)
                }
            })
            pending?.let { speak(it.first, it.second) }
            pending = null
        }

        private fun applyVoice() {
            tts?.setPitch(if (SpVoice.getVoice() == VOICE_MALE) 0.7f else 1.0f)
        }

        private fun speak(text: String, id: String) {
            if (tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, id) != TextToSpeech.SUCCESS) {
                finish(id, false)
            }
        }

        private fun finish(id: String, completed: Boolean) {
            val listener = listeners.remove(id) ?: return
            mainHandler.post { if (completed) listener.onCompleted() else listener.onStop() }
        }
    }
}
