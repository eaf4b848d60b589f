/*
 * Validates a typed or spoken question for an assistant before it goes out, stopping at the first
 * failed step with a toast. checkEdit runs the checks in order and hands the question either
 * straight to the view model's sensitive result or to its server check. checkTalk starts the
 * platform recognizer, keeps it in recognizer and registers on EventBus. A StopListenEvent then
 * unregisters and stops listening, and the recognized text re-enters checkEdit as both content and
 * question.
 */
package com.sw.chatgpt.core.main.assistant.helper

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.assistant.AssistantChatActivity
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.PermissionUtil
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Checks a question to assistant [id] before it is sent: the input, a running answer, the login,
 * the local word list (a hit is reported and the question kept as sensitive), then the server's
 * word check, whose result adds the question to the chat. Free uses are counted by the server.
 */
class AssistantChatInfoCheckHelper(private val activity: AssistantChatActivity, private val id: Int) {

    /**
     * The recognizer of the latest checkTalk call, kept so onStopListenEvent can stop it; null
     * until the first call.
     */
    private var recognizer: SpeechRecognizer? = null

    fun checkEdit(content: String, question: String) {
        val viewModel = activity.viewModel
        // Whitespace-only input such as "  " trims to empty and is rejected.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.show("请输入您的问题")
            return
        }
        // On an empty chat lastOrNull gives null, which is not true, so a first question passes
        // this check.
        if (activity.isAnswerLoading || activity.adapter.data.lastOrNull()?.isThinking == true) {
            ToastUtil.show("正在回答中,请等待回答结束")
            return
        }
        if (!SpUser.checkLogin()) {
            // Starts a device-based login and drops the question; the user has to send it again
            // once logged in.
            viewModel.login(activity, ThreePlatformUserInfoEntity(
                DeviceUtils.getDeviceId(MyApplication.getAppContext()), DeviceUtils.genUid(),
                ConfigManager.getInstance().DEFAULT_HEAD, 3))
            ToastUtil.show("正在登录，请稍后重试")
            return
        }
        val bean = AssistantChatAIInfoBean(false, id, false, content, false, question)
        // Matching runs on the lowercased text, so "ABC" and "abc" are checked alike, while the
        // original content is what is reported and kept.
        val text = content.lowercase(Locale.ROOT)
        val level = SensitiveWordUtil.contains(text)
        if (level.isFlag) {
            // The level string picks the word list to report: "1" and "2" have their own getters,
            // and any other level uses level 3.
            val words = when (level.level) {
                "1" -> SensitiveWordUtil.getSensitiveWordLevel1(text)
                "2" -> SensitiveWordUtil.getSensitiveWordLevel2(text)
                else -> SensitiveWordUtil.getSensitiveWordLevel3(text)
            }
            bean.isSensitive = true
            viewModel.sendViolationInfo(content, StringUtil.set2String(words))
            // Setting the result directly skips the server check, so a locally flagged question
            // never reaches thirdPartySensitiveCheck.
            viewModel.thirdPartySensitiveCheckResult.value = bean
        } else {
            viewModel.thirdPartySensitiveCheck(bean)
        }
    }

    /** Hold to talk: listens until StopListenEvent, then sends what was heard. */
    fun checkTalk() {
        if (!PermissionUtil().checkPermission(activity, Manifest.permission.RECORD_AUDIO, "使用语音输入功能需要录音权限")) {
            return
        }
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtil.show("当前设备不支持语音输入")
            return
        }
        // Each call makes a new recognizer and replaces the field, so onStopListenEvent stops only
        // the latest one.
        val speech = SpeechRecognizer.createSpeechRecognizer(activity)
        recognizer = speech
        speech.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                // The recognizer is destroyed on its first result or error, so each one serves a
                // single utterance.
                speech.destroy()
                if (text.isNullOrEmpty()) ToastUtil.show("没有听清，请再说一遍") else checkEdit(text, text)
            }

            override fun onError(error: Int) {
                speech.destroy()
                ToastUtil.show("没有听清，请再说一遍")
            }

            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        // Asks for Mandarin recognition whatever the device language is.
        speech.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"))
        // Registered only after listening has started; onStopListenEvent undoes this registration.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, where SpeechRecognizer has to be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopListenEvent(event: StopListenEvent) {
        EventBus.getDefault().unregister(this)
        // Stopping makes the recognizer finish and report through onResults or onError, which then
        // destroy it.
        recognizer?.stopListening()
    }
}
