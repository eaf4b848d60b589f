/*
 * Shows one assistant's chat history and lets the user keep chatting, with read-aloud and
 * photo-to-text input. The assistant id, title and question come from the start() extras and are
 * read in initIntentData. initData builds the adapter and asks the view model for stored entries.
 * The observer in initResponseListener repairs those entries, or seeds a first exchange when none
 * exist, then fills the adapter. The adapter is lateinit and first assigned in initData, so
 * initListener and initResponseListener rely on initData having run first. speakingPosition is
 * shared by the speech callbacks and onPause to clear the row that is being read aloud.
 */
package com.sw.chatgpt.core.main.assistant

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.neweffective.android.panel.PanelSwitchHelper
import com.neweffective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.neweffective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.bean.ScanBean
import com.sw.chatgpt.chache.SpAIPortrait
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.core.main.assistant.helper.AssistantChatInfoCheckHelper
import com.sw.chatgpt.core.main.assistant.helper.AssistantChatListenerHelper
import com.sw.chatgpt.core.main.assistant.helper.AssistantChatViewModelHelper
import com.sw.chatgpt.core.main.chat.dialog.PortraitAlertDialog
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.databinding.ActivityAssistantChatBinding
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.helper.ChatFreeTimeHelper
import com.sw.chatgpt.helper.OCRHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.SpeechUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Relies on the base activity to call the init hooks and to register with EventBus, since
 * useEventBus returns true.
 */
class AssistantChatActivity : BaseMvvmActivity<ActivityAssistantChatBinding, AssistantChatViewModel>() {

    companion object {
        /**
         * Intent extra keys shared by both start overloads and initIntentData.
         */
        private const val ASSISTANT_ID = "ASSISTANT_ID"
        private const val ASSISTANT_TITLE = "ASSISTANT_TITLE"
        private const val ASSISTANT_QUESTION = "ASSISTANT_QUESTION"
        private const val ASSISTANT_ANSWER = "ASSISTANT_ANSWER"
        private const val ASSISTANT_PORTRAIT_IMG_URL = "ASSISTANT_PORTRAIT_IMG_URL"
        private const val ASSISTANT_PORTRAIT_VIDEO_URL = "ASSISTANT_PORTRAIT_VIDEO_URL"
        private const val ASSISTANT_PORTRAIT_VOICE = "ASSISTANT_PORTRAIT_VOICE"

        @JvmStatic
        fun start(context: Activity, id: Int, title: String, question: String, answer: String, imgUrl: String, videoUrl: String?, voice: Int) {
            context.startActivity(
                Intent(context, AssistantChatActivity::class.java)
                    .putExtra(ASSISTANT_ID, id)
                    .putExtra(ASSISTANT_TITLE, title)
                    .putExtra(ASSISTANT_QUESTION, question)
                    .putExtra(ASSISTANT_ANSWER, answer)
                    .putExtra(ASSISTANT_PORTRAIT_IMG_URL, imgUrl)
                    .putExtra(ASSISTANT_PORTRAIT_VIDEO_URL, videoUrl)
                    .putExtra(ASSISTANT_PORTRAIT_VOICE, voice)
            )
        }

        @JvmStatic
        fun start(context: Activity, id: Int, title: String, question: String) {
            context.startActivity(
                Intent(context, AssistantChatActivity::class.java)
                    .putExtra(ASSISTANT_ID, id)
                    .putExtra(ASSISTANT_TITLE, title)
                    .putExtra(ASSISTANT_QUESTION, question)
            )
        }
    }

    /**
     * Stays 0 if the extra is missing, which falls into the below-5000 path.
     */
    private var id = 0
    private var title: String? = null
    private var question: String? = null
    private var answer: String? = null
    lateinit var adapter: AssistantChatAdapter
    private var viewModelHelper: AssistantChatViewModelHelper? = null
    private var listenerHelper: AssistantChatListenerHelper? = null
    /**
     * Built once in the first onStart and reused on later starts.
     */
    private var mHelper: PanelSwitchHelper? = null
    var isResetLoading = false
    var isAnswerLoading = false

    /**
     * 语音播放时候的position
     */
    private var speakingPosition = -1


    override fun getLayout(): Int = R.layout.activity_assistant_chat

    /**
     * Refreshes the free-count label on each resume.
     */
    override fun initResume() {
        ChatFreeTimeHelper().setAssistantFreeTimeCount(binding.chatMain.tvFreeCount)
    }

    override fun onStart() {
        super.onStart()
        if (mHelper == null) {
            mHelper = PanelSwitchHelper.Builder(this)
                .addKeyboardStateListener(object : OnKeyboardStateListener {
                    // Scrolls to the bottom whether the keyboard is shown or hidden.
                    override fun onKeyboardChange(visible: Boolean, height: Int) {
                        if (visible) {
                            viewModelHelper?.scrollBottom(binding.chatMain.nsvChatMain, binding.chatMain.rvChatList)
                        } else {
                            viewModelHelper?.scrollBottom(binding.chatMain.nsvChatMain, binding.chatMain.rvChatList)
                        }
                    }
                })
                .addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                    override fun onFocusChange(view: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            viewModelHelper?.scrollBottom(binding.chatMain.nsvChatMain, binding.chatMain.rvChatList)
                        }
                    }
                })
                .logTrack(true)
                .build()
        }

        // Runs on every onStart, not only when the helper is first built.
        binding.chatMain.rvChatList.setPanelSwitchHelper(mHelper)
    }

    override fun initIntentData() {
        id = intent.getIntExtra(ASSISTANT_ID, 0)
        title = intent.getStringExtra(ASSISTANT_TITLE)
        question = intent.getStringExtra(ASSISTANT_QUESTION)
        // For ids of 5000 and above, answer stays null.
        if (id < 5000)
            answer = intent.getStringExtra(ASSISTANT_ANSWER)
    }

    override fun initData() {
        binding.chatMain.rvChatList.layoutManager = GridLayoutManager(this, 1)
        if (id < 5000) {
            // title!! throws if the title extra is absent; the flag is whether the title contains
            // the word for programming.
            adapter = AssistantChatAdapter(this, title!!.contains("编程"))
            viewModel.getAllChatAIInfoNoThinkingByType(this, id)
        } else {
            adapter = AssistantChatAdapter(this, false)
            // Both branches load the same way; only the adapter flag differs.
            viewModel.getAllChatAIInfoNoThinkingByType(this, id)
        }
        binding.chatMain.rvChatList.adapter = adapter
    }

    override fun initView() {
        StatusBarHelper.initFragmentStatusBar(this, binding.chatMain.rlPadding)
        binding.chatMain.tvName.text = title
    }

    override fun initListener() {
        // Routes speech start and stop requests from list rows back to this activity.
        listenerHelper = AssistantChatListenerHelper(this, adapter, id,
            object : AssistantChatListenerHelper.SpeechListener {
                override fun start(position: Int, speechStr: String) {
                    // Below Android O, a confirmation dialog runs first, unless
                    // SpAIPortrait.getDialogAlert() is true; speech starts only on confirm.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (SpAIPortrait.getDialogAlert()) {
                            startSpeech(position, speechStr)
                        } else {
                            DialogHelper.show(
                                this@AssistantChatActivity,
                                PortraitAlertDialog().setListener(object : SingleListener {
                                    override fun onConfirm() {
                                        startSpeech(position, speechStr)
                                    }
                                })
                            )
                        }
                    } else {
                        startSpeech(position, speechStr)
                    }
                }

                override fun stop(position: Int) {
                    SpeechUtil(this@AssistantChatActivity).stopSpeech()
                    adapter.data[position].speaking = false
                    // Adding headerLayoutCount turns a data index into an adapter position, e.g.
                    // data index 3 with one header is position 4; the view id is the
                    // partial-update payload.
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
                    speakingPosition = -1
                }
            })

        binding.chatMain.ivBack.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                finish()
            }
        })
        binding.chatMain.etChatInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The pattern comes from ConfigManager and is compiled on every text change; if it
                // matches, all matches are removed and the cursor moves to the end of the stripped
                // text.
                val p: Pattern = Pattern.compile(ConfigManager.getInstance().DEFAULT_REGEX)
                val m: Matcher = p.matcher(charSequence.toString())
                if (m.find()) {
                    // setText calls this watcher again with the stripped text, which is then
                    // checked again.
                    binding.chatMain.etChatInfo.setText(m.replaceAll(""))
                    binding.chatMain.etChatInfo.setSelection(m.replaceAll("").length)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Created here and not in initData, so it gets the adapter that initData built.
        viewModelHelper = AssistantChatViewModelHelper(this, adapter, id)
        viewModel.allChatAIInfoNoThinkingResult.observe(this) { list ->
            if (list != null && list.size > 0) {
                for (i in 0 until list.size) {
                    // An entry still marked thinking is saved with an apology in place of its
                    // content; this runs before the empty-content check, so that entry never gets
                    // the network message.
                    if (list[i].isThinking) {
                        list[i].isThinking = false
                        list[i].content = "抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试"
                        // Each repair is saved right away, so the next load does not repeat it.
                        viewModel.updateAiInfo(this, list[i])
                    }
                    // An AI entry saved without its question takes the previous entry's content,
                    // which is the user message it answered. A first entry has none before it.
                    if (TextUtils.isEmpty(list[i].question) && list[i].isAi && i > 0) {
                        list[i].question = list[i - 1].content
                        viewModel.updateAiInfo(this, list[i])
                    }
                    if (TextUtils.isEmpty(list[i].content)) {
                        // Any entry whose content is still empty after the earlier repairs gets a
                        // network-unstable message.
                        list[i].content = "您当前网络不稳定，请稍后重试..."
                        viewModel.updateAiInfo(this, list[i])
                    }
                }
                adapter.setNewInstance(list)
                // Runs after setNewInstance so it works on the loaded list.
                viewModelHelper?.initSatisfactionStatus()
                //加载完消息后需要把RecyclerView滚到到底部
                adapter.notifyItemChanged(adapter.data.size - 1 + adapter.headerLayoutCount, R.id.tv_satisfaction)
                viewModelHelper?.scrollBottom(binding.chatMain.nsvChatMain, binding.chatMain.rvChatList)
            } else {
                // Reached when the list is null or empty.
                adapter.setNewInstance(list)
                if (id < 5000) {
                    if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                        // Only when both question and answer are non-empty: adds a user entry and
                        // then an AI entry, each with the question passed twice.
                        viewModel.addAutoUserChatInfo(
                            this,
                            AssistantChatAIInfoBean(false, id, false, question!!, false, question!!)
                        )
                        viewModel.addAiAutoChatInfo(
                            this,
                            AssistantChatAIInfoBean(false, id, true, answer!!, true, question!!)
                        )
                    }
                } else if (!TextUtils.isEmpty(question)) {
                    // For ids of 5000 and above, the intent question goes through checkEdit,
                    // passed as both arguments.
                    AssistantChatInfoCheckHelper(this, id).checkEdit(question!!, question!!)
                }

                viewModelHelper?.initSatisfactionStatus()
                adapter.notifyItemChanged(adapter.data.size - 1 + adapter.headerLayoutCount, R.id.tv_satisfaction)
                viewModelHelper?.scrollBottom(binding.chatMain.nsvChatMain, binding.chatMain.rvChatList)
            }
        }
        // A non-null limit result only refreshes the free-count label.
        viewModel.getLimitCountResult.observe(this) { bean ->
            if (bean != null) {
                ChatFreeTimeHelper().setAssistantFreeTimeCount(binding.chatMain.tvFreeCount)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        //退出语音界面，停止播放语音
        SpeechUtil(this).stopSpeech()
        // Clears the speaking flag and rebinds that row so it stops showing as playing once the
        // page is left.
        if (speakingPosition > -1) {
            adapter.data[speakingPosition].speaking = false
            adapter.notifyItemChanged(speakingPosition + adapter.headerLayoutCount, R.id.svga_ai_speech)
            speakingPosition = -1
        }
    }

    override fun useEventBus(): Boolean  = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only this activity's own request code and a successful result.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == RESULT_OK) {
            // Reads the image from the path FileUtil returns, so the capture must have saved to
            // that same file.
            val path = FileUtil.getSaveFile(MyApplication.getInstance()).absolutePath
            OCRHelper.recGeneralBasic(MyApplication.getInstance(), path, object : OCRHelper.SingleListener {
                override fun onResult(result: String) {
                    // Gson parses the OCR JSON into ScanBean.
                    val bean = Gson().fromJson(result, ScanBean::class.java)
                    // Elvis binds tighter than >, so a null words_result counts as 0 and takes the
                    // failure toast.
                    if (bean.words_result?.size ?: 0 > 0) {
                        var str = ""
                        for (wordItem in bean.words_result!!) {
                            // Each recognized line is followed by a newline, e.g. words a and b
                            // give "a\nb\n", which then replaces the input text.
                            str += wordItem.words + "\n"
                        }
                        binding.chatMain.etChatInfo.setText(str)
                    } else {
                        ToastUtil.show("图片模糊，识别失败，请重新拍照")
                    }
                }
            })
        }
    }

    /**
     * 开始播放语音
     */
    private fun startSpeech(position: Int, speechStr: String) {
        // onBegin records the row, onCompleted clears it, and onStop clears the flag of the row
        // held in speakingPosition.
        SpeechUtil(this).startSpeech(
            speechStr,
            object : SpeechUtil.SpeechStartListener {
                override fun onBegin() {
                    speakingPosition = position
                    // Toggles the flag rather than setting it to true.
                    adapter.data[position].speaking = !adapter.data[position].speaking
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
                }

                override fun onCompleted() {
                    adapter.data[position].speaking = false
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
                    speakingPosition = -1
                }

                override fun onStop() {
                    if (speakingPosition > -1) {
                        adapter.data[speakingPosition].speaking = false
                        // speakingPosition is left unchanged here, unlike in onCompleted and
                        // onPause.
                        adapter.notifyItemChanged(speakingPosition + adapter.headerLayoutCount, R.id.svga_ai_speech)
                    }
                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChatEvent(event: RefreshChatEvent?) {
        // Reloads through getAllChatAIInfoByType for the same assistant id.
        viewModel.getAllChatAIInfoByType(this, id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPage(event: SwitchPageEvent) {
        // Any page-switch event closes this screen.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimitCountEvent(event: LimitCountEvent?) {
        ChatFreeTimeHelper().setAssistantFreeTimeCount(binding.chatMain.tvFreeCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIsAnswerLoading(event: AnswerLoadingEvent) {
        // Mirrors the loading state posted by other components.
        isAnswerLoading = event.isLoading
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts a cleared loading state on destroy, so subscribers do not keep a loading flag that
        // this screen set.
        EventBusHelper.post(AnswerLoadingEvent(false))
    }

    /**
     * An instance value, not a companion constant; onActivityResult compares the request code
     * against it.
     */
    val REQUEST_CODE_GENERAL_BASIC = 106

}
