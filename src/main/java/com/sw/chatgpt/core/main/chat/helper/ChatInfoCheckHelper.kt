/*
 * Runs a question through checks in a fixed order and stops at the first that fails, with a toast,
 * a login or the VIP dialog. A question that passes becomes a ChatAIInfoBean that ends in the view
 * model's thirdPartySensitiveCheckResult, set either here after a local word hit or by the server
 * check. Voice input takes the same path: checkTalk starts a SpeechRecognizer kept in recognizer
 * and registers for StopListenEvent, and the recognized text then goes through checkEdit.
 */
package com.sw.chatgpt.core.main.chat.helper

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.chat.ChatFragment
import com.sw.chatgpt.core.main.chat.ChatViewModel
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.helper.VIPDialogHelper
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.PermissionUtil
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Checks a question before it is sent: the input, a running answer, the login, the free uses, the
 * local word list (a hit is reported and the question kept as sensitive) and then the server's
 * word check, whose result adds the question to the chat.
 */
class ChatInfoCheckHelper(private val fragment: ChatFragment) {

    /**
     * Set by checkTalk so that onStopListenEvent can stop the current listening session.
     */
    private var recognizer: SpeechRecognizer? = null

    fun checkEdit(content: String, question: String) {
        val viewModel = fragment.viewModel
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.show("请输入您的问题")
            return
        }
        // Blocks a second question while an answer streams or while the last row is still the
        // thinking placeholder.
        if (viewModel.isAnswering || fragment.adapter.data.lastOrNull()?.isThinking == true) {
            ToastUtil.show("请等待当前回答完成")
            return
        }
        // When not logged in, this starts a login with the device id, a generated uid, the default
        // head image and type 3, and drops this question, so the user has to send it again.
        if (!SpUser.checkLogin()) {
            viewModel.login(fragment.requireContext(), ThreePlatformUserInfoEntity(
                DeviceUtils.getDeviceId(MyApplication.getAppContext()), DeviceUtils.genUid(),
                ConfigManager.getInstance().DEFAULT_HEAD, 3))
            ToastUtil.show("正在登录，请稍后重试")
            return
        }
        if (SpUser.getStatus() == 1 && SpUser.getCountLimit() <= 0) {
            VIPDialogHelper.openVip(fragment.requireActivity() as BaseActivity, 1)
            return
        }
        val bean = ChatAIInfoBean(false, ChatViewModel.TYPE, 1, false, content, false, question, true)
        // Locale.ROOT keeps the lowercasing, and so the word match, the same whatever the device
        // language.
        val text = content.lowercase(Locale.ROOT)
        val level = SensitiveWordUtil.contains(text)
        if (level.isFlag) {
            // The level picks which list supplies the matched words; any level other than "1" or
            // "2" is read as level 3.
            val words = when (level.level) {
                "1" -> SensitiveWordUtil.getSensitiveWordLevel1(text)
                "2" -> SensitiveWordUtil.getSensitiveWordLevel2(text)
                else -> SensitiveWordUtil.getSensitiveWordLevel3(text)
            }
            bean.isSensitive = true
            viewModel.sendViolationInfo(content, StringUtil.set2String(words))
            // A local hit skips the server check but sets the same LiveData, so the fragment
            // handles both outcomes in one observer.
            viewModel.thirdPartySensitiveCheckResult.value = bean
        } else {
            viewModel.thirdPartySensitiveCheck(bean)
        }
    }

    fun checkAskAgain(content: String, question: String) {
        checkEdit(content, question)
    }

    /** Hold to talk: listens until StopListenEvent, then sends what was heard. */
    fun checkTalk() {
        val activity = fragment.requireActivity()
        if (!PermissionUtil().checkPermission(activity, Manifest.permission.RECORD_AUDIO, "使用语音输入功能需要录音权限")) {
            return
        }
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtil.show("当前设备不支持语音输入")
            return
        }
        val speech = SpeechRecognizer.createSpeechRecognizer(activity)
        recognizer = speech
        speech.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                // Only the first hypothesis is used, and it serves as both content and question.
                val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                // Each recognizer is destroyed after its single result or error, so every
                // checkTalk call builds a new one.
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
        speech.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"))
        // Registered once listening has started, so the StopListenEvent that ends hold-to-talk
        // reaches onStopListenEvent.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread, as SpeechRecognizer calls require. It unregisters first so that
     * only one stop is handled per session; stopListening then makes the recognizer deliver what
     * it heard to onResults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopListenEvent(event: StopListenEvent) {
        EventBus.getDefault().unregister(this)
        recognizer?.stopListening()
    }
}
