/*
 * Hosts the chat screen for one AI tool: start() packs the tool id, title, seed question, seed
 * answer and subtitle into the intent, initIntentData reads them back, and initData loads that
 * tool's chat records through the view model into a one-column list. The lateinit adapter is
 * created in initData and is then used by initListener, initResponseListener and the speech
 * callbacks, so it must exist before they run. speakingPosition is the one piece of shared state:
 * startSpeech sets it, and the stop callback, speech completion and onPause reset it to -1.
 * EventBus subscriptions reload the list, close the screen, refresh the free-count label and track
 * whether an answer is loading.
 */
package com.sw.chatgpt.core.main.tool

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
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
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.bean.ScanBean
import com.sw.chatgpt.chache.SpAIPortrait
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.chat.dialog.PortraitAlertDialog
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.core.main.tool.helper.ToolChatFreeTimeHelper
import com.sw.chatgpt.core.main.tool.helper.ToolChatListenerHelper
import com.sw.chatgpt.core.main.tool.helper.ToolChatViewModelHelper
import com.sw.chatgpt.databinding.ActivityToolChatBinding
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.helper.OCRHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.SpeechUtil

import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToolChatActivity : BaseMvvmActivity<ActivityToolChatBinding, ToolChatViewModel>() {

    /**
     * Created in initData. Its data indices are offset by headerLayoutCount whenever a row is
     * notified.
     */
    lateinit var adapter: ToolChatAdapter
    /**
     * Tool id taken from the intent. It is 0 when the extra is missing, and it keys every chat
     * query and helper.
     */
    private var id: Int = 0
    private var title: String? = null
    private var question: String? = null
    private var answer: String? = null
    private var subName: String? = null

    private var mHelper: PanelSwitchHelper? = null

    private var viewModelHelper: ToolChatViewModelHelper? = null
    /**
     * Mirrors the latest AnswerLoadingEvent. onDestroy broadcasts false so that no subscriber
     * keeps a stale true.
     */
    var isAnswerLoading = false
    /**
     * Request code matched in onActivityResult before the saved photo is sent to OCR.
     */
    val REQUEST_CODE_GENERAL_BASIC = 106 // 通用文字识别

    //正在播放语音的位置
    private var speakingPosition = -1

    override fun getLayout(): Int = R.layout.activity_tool_chat

    override fun initResume() {
        // Runs on every resume, so the free-count label also picks up changes made on other
        // screens.
        ToolChatFreeTimeHelper().setAssistantFreeTimeCount(binding.chatMain.tvFreeCount)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // The panel helper is built only once. Later onStart calls just re-attach the same
        // instance to the list.
        if (mHelper == null) {
            val builder = PanelSwitchHelper.Builder(this)
            builder.addKeyboardStateListener(object : OnKeyboardStateListener {
                override fun onKeyboardChange(isKeyboardVisible: Boolean, height: Int) {
                    // Both keyboard states scroll to the bottom, so the newest message stays
                    // visible after the layout height changes.
                    if (isKeyboardVisible) {
                        viewModelHelper?.scrollBottom(
                            binding.chatMain.nsvChatMain,
                            binding.chatMain.rvChatList
                        )
                    } else {
                        viewModelHelper?.scrollBottom(
                            binding.chatMain.nsvChatMain,
                            binding.chatMain.rvChatList
                        )
                    }
                }
            })
            builder.addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                override fun onFocusChange(viewId: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        viewModelHelper?.scrollBottom(
                            binding.chatMain.nsvChatMain,
                            binding.chatMain.rvChatList
                        )
                    }
                }
            })
            builder.logTrack(true)
            mHelper = builder.build()
        }
        // Runs on every onStart, including after the helper already exists.
        binding.chatMain.rvChatList.setPanelSwitchHelper(mHelper)
    }

    override fun initIntentData() {
        id = intent.getIntExtra(TOOL_ID, 0)
        title = intent.getStringExtra(TOOL_TITLE)
        question = intent.getStringExtra(TOOL_QUESTION)
        answer = intent.getStringExtra(TOOL_ANSWER)
        subName = intent.getStringExtra(TOOL_SUB_NAME)
    }

    override fun initData() {
        // Loads the records for this tool id. A RefreshChatEvent later reloads them through
        // getAllChatAIInfoByType instead.
        viewModel.getAllChatAIInfoNoThinkingByType(this, id)

        adapter = ToolChatAdapter(this, false)
        binding.chatMain.rvChatList.layoutManager = GridLayoutManager(this, 1)
        binding.chatMain.rvChatList.adapter = adapter

        binding.tvSubName.text = subName
    }

    override fun initView() {
        // A null or empty title falls back to the default toolbar label.
        if (title.isNullOrEmpty()) {
            binding.toolbar.toolbarTitle.text = "AI工具"
        } else {
            binding.toolbar.toolbarTitle.text = title
        }
        binding.toolbar.tvRight.compoundDrawablePadding = 5
        binding.toolbar.tvRight.text = "重置"
        binding.toolbar.tvRight.visibility = View.VISIBLE
        binding.toolbar.tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.mipmap.ic_chat_refresh_white, 0, 0, 0
        )
    }

    override fun initListener() {
        // The speech listener decides how playback starts and stops. On SDK levels below O (API
        // 26), a confirmation dialog appears before playback unless SpAIPortrait.getDialogAlert()
        // returns true; speech then starts only from the dialog's confirm callback.
        ToolChatListenerHelper(this, adapter, id, object : ToolChatListenerHelper.SpeechListener {
            override fun start(position: Int, speechStr: String) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (SpAIPortrait.getDialogAlert()) {
                        startSpeech(position, speechStr)
                    } else {
                        DialogHelper.show(
                            this@ToolChatActivity,
                            PortraitAlertDialog().setListener(object : SingleListener {
                                override fun onConfirm() {
                                    startSpeech(position, speechStr)
                                }
                            }))
                    }
                } else {
                    startSpeech(position, speechStr)
                }
            }

            override fun stop(position: Int) {
                SpeechUtil(this@ToolChatActivity).stopSpeech()
                // Clears the flag and the animation for the tapped row. The adapter position is
                // the data index plus the header count, so index 2 with one header refreshes item
                // 3, and the payload limits the rebind to the speech view.
                adapter.data[position].speaking = false
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
                speakingPosition = -1
            }

        })

        binding.chatMain.etChatInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Strips every match of the configured pattern from the input. setText re-enters
                // this watcher with the stripped text, and the caret is moved to the new end.
                val pattern = Pattern.compile(ConfigManager.getInstance().DEFAULT_REGEX)
                val matcher = pattern.matcher(s.toString())
                if (matcher.find()) {
                    binding.chatMain.etChatInfo.setText(matcher.replaceAll(""))
                    binding.chatMain.etChatInfo.setSelection(matcher.replaceAll("").length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun initResponseListener() {
        super.initResponseListener()

        // Built here with the seed question and answer from the intent, so it depends on
        // initIntentData and initData having already run.
        viewModelHelper = ToolChatViewModelHelper(
            this, adapter, id, question!!, answer!!
        )

        // 免费次数更新
        viewModel.getLimitCountResult.observe(this) {
            it?.let { bean ->
                ToolChatFreeTimeHelper().setAssistantFreeTimeCount(binding.chatMain.tvFreeCount)
            }
        }
    }

    /**
     * Starts text-to-speech for the row at position. Its callbacks keep speakingPosition and the
     * row's speaking flag in step with playback.
     */
    fun startSpeech(position: Int, speechStr: String) {
        SpeechUtil(this).startSpeech(
            speechStr,
            object : SpeechUtil.SpeechStartListener {
                override fun onBegin() {
                    speakingPosition = position
                    // Toggles rather than sets the flag, so the animation state follows its
                    // previous value.
                    adapter.data[position].speaking =
                        !adapter.data[position].speaking
                    adapter.notifyItemChanged(
                        position + adapter.headerLayoutCount,
                        R.id.svga_ai_speech
                    )
                }

                override fun onCompleted() {
                    adapter.data[position].speaking = false
                    adapter.notifyItemChanged(
                        position + adapter.headerLayoutCount,
                        R.id.svga_ai_speech
                    )
                    speakingPosition = -1
                }

                override fun onStop() {
                    // Uses speakingPosition rather than the captured position, so it clears
                    // whichever row is recorded as playing. Nothing happens when it is already -1.
                    if (speakingPosition > -1) {
                        adapter.data[speakingPosition].speaking = false
                        adapter.notifyItemChanged(
                            speakingPosition + adapter.headerLayoutCount,
                            R.id.svga_ai_speech
                        )
                        speakingPosition = -1
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()

        // Stops playback when leaving the screen and resets the playing row the same way the stop
        // callback does.
        SpeechUtil(this).stopSpeech()

        if (speakingPosition > -1) {
            adapter.data[speakingPosition].speaking = false
            adapter.notifyItemChanged(
                speakingPosition + adapter.headerLayoutCount,
                R.id.svga_ai_speech
            )
            speakingPosition = -1
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            // Runs OCR on the photo saved at the shared file path after a successful capture for
            // this request code.
            OCRHelper.recGeneralBasic(
                MyApplication.getInstance(),
                FileUtil.getSaveFile(MyApplication.getInstance()).absolutePath,
                object : OCRHelper.SingleListener {
                    override fun onResult(result: String?) {
                        // Joins every recognised line with a trailing newline, so the results "a"
                        // and "b" become "a\nb\n". An empty or missing list shows a failure toast
                        // instead.
                        val bean = Gson().fromJson(result, ScanBean::class.java)
                        if ((bean.words_result?.size ?: 0) > 0) {
                            var words = ""
                            for (item in bean.words_result!!) {
                                words += item?.words + "\n"
                            }
                            binding.chatMain.etChatInfo.setText(words)
                        } else {
                            ToastUtil.show("图片模糊，识别失败，请重新拍照")
                        }
                    }
                })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChatEvent(event: RefreshChatEvent) {
        // Reloads the records for the current tool id on the main thread.
        viewModel.getAllChatAIInfoByType(this, id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPage(event: SwitchPageEvent) {
        // Any page-switch request simply closes this screen.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimitCountEvent(event: LimitCountEvent) {
        ToolChatFreeTimeHelper().setAssistantFreeTimeCount(binding.chatMain.tvFreeCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIsAnswerLoading(event: AnswerLoadingEvent) {
        isAnswerLoading = event.isLoading
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the global loading state as this screen goes away.
        EventBusHelper.post(AnswerLoadingEvent(false))
    }

    companion object {
        private const val TOOL_ID: String = "TOOL_ID"
        private const val TOOL_TITLE: String = "TOOL_TITLE"
        private const val TOOL_QUESTION: String = "TOOL_QUESTION"
        private const val TOOL_ANSWER: String = "TOOL_ANSWER"
        private const val TOOL_SUB_NAME: String = "TOOL_SUB_NAME"

        @JvmStatic
        fun start(
            context: Activity,
            id: Int,
            title: String,
            question: String,
            answer: String,
            subName: String
        ) {
            // The extra keys are the same constants that initIntentData reads back.
            val intent = Intent(context, ToolChatActivity::class.java).putExtra(TOOL_ID, id)
                .putExtra(TOOL_TITLE, title).putExtra(TOOL_QUESTION, question)
                .putExtra(TOOL_ANSWER, answer).putExtra(TOOL_SUB_NAME, subName)
            context.startActivity(intent)
        }
    }
}
