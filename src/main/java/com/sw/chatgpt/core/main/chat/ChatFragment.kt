/*
 * Shows the chat screen: the stored chat history in a single-column list, a header of hot words
 * and assistant shortcuts, per-message text-to-speech, a banner for an unpaid order and a floating
 * button for feedback replies. initData starts the history and hot-word requests and creates the
 * adapter, which initListener and initResponseListener both need, so it has to run before them.
 * Each view-model result is handled by an observer registered in initResponseListener, and
 * EventBus events trigger reloads of the history or the free-count text. speakingPosition is
 * shared by the speech callbacks, onPause and the stop listener, so at most one message shows as
 * speaking at a time.
 */
package com.sw.chatgpt.core.main.chat

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.neweffective.android.panel.PanelSwitchHelper
import com.neweffective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.neweffective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.silas.toast.ToastUtil
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.bean.ScanBean
import com.sw.chatgpt.chache.SpAIPortrait
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.customer.CustomerServerInfoActivity
import com.sw.chatgpt.core.feedback.ContentFeedbackListActivity
import com.sw.chatgpt.core.feedback.bean.AnswerFeedBackListBean
import com.sw.chatgpt.core.main.assistant.bean.AssistantBean
import com.sw.chatgpt.core.main.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.core.main.chat.bean.UnPayBean
import com.sw.chatgpt.core.main.chat.dialog.PortraitAlertDialog
import com.sw.chatgpt.core.main.chat.helper.ChatHeadHelper
import com.sw.chatgpt.core.main.chat.helper.ChatListenerHelper
import com.sw.chatgpt.core.main.chat.helper.ChatViewModelHelper
import com.sw.chatgpt.core.pay.PayActivity
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.databinding.FragmentChatBinding
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.event.RefreshPortraitChatEvent
import com.sw.chatgpt.helper.ChatFreeTimeHelper
import com.sw.chatgpt.helper.OCRHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.DpAndPx
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.ImageUtils
import com.sw.chatgpt.util.SpeechUtil
import com.sw.chatgpt.view.flow.FloatingMagnetView

import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatFragment : BaseMvvmFragment<FragmentChatBinding, ChatViewModel>() {

    /**
     * Created in initData, then passed to ChatListenerHelper and ChatViewModelHelper, so these
     * helpers update the same list that the observers fill.
     */
    lateinit var adapter: ChatAdapter
    /**
     * Built only once, because the null check skips the builder when onActivityCreated runs again
     * for the same fragment instance.
     */
    private var mHelper: PanelSwitchHelper? = null
    private var viewModelHelper: ChatViewModelHelper? = null
    /**
     * Holds the last unpaid order from getUnPayOrderResult; a banner tap opens PayActivity with
     * it, or fetches the order again if there is none yet.
     */
    private var payBean: UnPayBean? = null
    /**
     * Counts down to the order's expiry and hides the banner when it finishes; the observer stops
     * the old timer before replacing it, and onDestroyView stops the current one.
     */
    private var unPayTimer: CountDownTimerSupport? = null
    /**
     * Cached only when getFeedBackReply returns a non-empty list, so the reply observer can show
     * the button again without another request.
     */
    private var answerFeedBackListBean: AnswerFeedBackListBean? = null
    private var isStreamLoading = false

    override fun getLayout(): Int {
        return R.layout.fragment_chat
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Runs on every resume, so the subscribe label, the avatar (falling back to DEFAULT_HEAD when
     * imgUrl is empty), the free-count text, the unpaid order and the latest reply all pick up
     * changes made on other screens.
     */
    override fun initResume() {

        if (SpUser.getStatus() == 1) {
            binding.tvChatSubscribe.text = "订阅"
        } else {
            binding.tvChatSubscribe.text = "会员中心"
        }

        if (TextUtils.isEmpty(SpUser.getUserInfo().imgUrl)) {
            ImageUtils.loadRound(binding.ivUserIcon, ConfigManager.getInstance().DEFAULT_HEAD)
        } else {
            ImageUtils.loadRound(binding.ivUserIcon, SpUser.getUserInfo().imgUrl)
        }

        ChatFreeTimeHelper().setFreeTimeCount(binding.tvFreeCount)

        viewModel.getUnPayOrder()
        viewModel.getLastFeedBackReply()
    }

    override fun initIntentData() {
    }

    /**
     * The hot-word request leads to the assistant request in its observer, and the header is built
     * only after that second result arrives.
     */
    override fun initData() {

        viewModel.getHotWords()

        viewModel.getAllChatAIInfoNoThinkingByType(requireContext())

        adapter = ChatAdapter(requireContext(), false)

        // A GridLayoutManager with a span count of 1 lays the messages out as a plain vertical
        // list.
        layoutManager = GridLayoutManager(requireActivity(), 1)
        binding.rvChatList.layoutManager = layoutManager
        binding.rvChatList.adapter = adapter
    }

    override fun initView() {
        StatusBarHelper.initFragmentStatusBar(
            requireActivity() as BaseActivity,
            binding.clChatTitle
        )

        if (!AdConfig.OPEN_WECHAT_AND_AD) {
            binding.tvChatSubscribe.visibility = View.GONE
        }
    }

    /**
     * The padding view below the list is 0 dp while the keyboard is open and 66 dp while it is
     * closed, and each change is followed by a scroll so the newest message stays visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mHelper == null) {
            mHelper = PanelSwitchHelper.Builder(this)
                .addKeyboardStateListener(object : OnKeyboardStateListener {
                    override fun onKeyboardChange(visible: Boolean, height: Int) {
                        if (visible) {
                            binding.viewPadding.layoutParams.height = DpAndPx.dip2px(0f)
                            // Setting the height in place on the existing LayoutParams does not
                            // trigger a new layout pass, so requestLayout is needed for the new
                            // height to take effect.
                            binding.viewPadding.requestLayout()

                            viewModelHelper?.scrollBottom(binding.nsvChatMain, binding.rvChatList)
                        } else {
                            binding.viewPadding.layoutParams.height = DpAndPx.dip2px(66f)
                            binding.viewPadding.requestLayout()

                            viewModelHelper?.scrollBottom(binding.nsvChatMain, binding.rvChatList)
                        }
                    }
                })
                .addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            viewModelHelper?.scrollBottom(binding.nsvChatMain, binding.rvChatList)
                        }
                    }
                })
                .logTrack(true)
                .build()
        }
        binding.rvChatList.setPanelSwitchHelper(mHelper)
    }

    /**
     * Index into adapter.data, not an adapter position, of the message being read aloud; -1 means
     * none. Each notify adds headerLayoutCount to turn it into an adapter position.
     */
    private var speakingPosition = -1

    /**
     * Both refresh events reload the history through the same request, so both lead to the same
     * observer clean-up pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChatEvent(event: RefreshChatEvent?) {
        viewModel.getAllChatAIInfoNoThinkingByType(requireContext())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPortraitChatEvent(event: RefreshPortraitChatEvent?) {
        viewModel.getAllChatAIInfoNoThinkingByType(requireContext())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimitCountEvent(event: LimitCountEvent?) {
        ChatFreeTimeHelper().setFreeTimeCount(binding.tvFreeCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerLoadingEvent(event: AnswerLoadingEvent?) {
        isStreamLoading = event!!.isLoading
    }

    override fun initListener() {

        // Wires the play and stop actions of each message to speech. Below API 26, speech starts
        // at once only if SpAIPortrait.getDialogAlert() is true; otherwise PortraitAlertDialog is
        // shown and speech starts only on confirm.
        ChatListenerHelper(this, adapter, object : ChatListenerHelper.SpeechListener {
            override fun start(position: Int, speechStr: String) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (SpAIPortrait.getDialogAlert()) {
                        startSpeech(position, speechStr)
                    } else {
                        DialogHelper.show(this@ChatFragment, PortraitAlertDialog().setListener(object : SingleListener {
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
                SpeechUtil(requireContext()).stopSpeech()
                adapter.data[position].speaking = false
                // The R.id.svga_ai_speech payload asks the adapter for a partial rebind of the
                // speech icon. For example, data index 3 with one header maps to adapter position
                // 4.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
                speakingPosition = -1
            }
        })

        binding.llUnPay.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                if (payBean != null) {
                    PayActivity.start(requireActivity(), payBean!!)
                } else {
                    viewModel.getUnPayOrder()
                }
            }
        })

        binding.fvReply.setMagnetViewListener(object : FloatingMagnetView.MagnetViewListener {
            override fun onClick(floatingMagnetView: FloatingMagnetView?) {
                startActivity(ContentFeedbackListActivity::class.java)
            }

            override fun onRemove(floatingMagnetView: FloatingMagnetView?) {
            }
        })

        // Removes every match of DEFAULT_REGEX as the user types. The setText call runs this
        // watcher again, but the cleaned text has no match, so the second pass changes nothing and
        // the loop ends.
        binding.etChatInfo.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val pattern = ConfigManager.getInstance().DEFAULT_REGEX.toPattern()
                val m = pattern.matcher(s.toString())
                if (m.find()) {
                    binding.etChatInfo.setText(m.replaceAll(""))
                    // Places the cursor at the end of the cleaned text. For example, 10 typed
                    // characters with 2 matched ones give 8 characters and the cursor at 8.
                    binding.etChatInfo.setSelection(m.replaceAll("").length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // A one-time hook after the first layout sets the 66 dp padding for the closed keyboard.
        // The listener then removes itself so later layout passes don't override the 0 dp set
        // while the keyboard is open.
        binding.clChatRoot.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.viewPadding.layoutParams.height = DpAndPx.dip2px(66f)
                        binding.viewPadding.requestLayout()
                        binding.clChatRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })

        binding.ivChatServer.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(CustomerServerInfoActivity::class.java)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Created here from adapter, so initData must already have set the lateinit adapter, or
        // the access throws.
        viewModelHelper = ChatViewModelHelper(this, adapter)

        // Cleans each stored record before display: check flags are cleared; a record still marked
        // thinking gets a fixed reply; an AI record with no question takes the previous record's
        // content; empty content gets a network-error text. Only changed records are saved again
        // through updateAiInfo.
        viewModel.allChatAIInfoNoThinkingResult.observe(this,
                Observer { list ->
                    if (list != null && list.size > 0) {
                        for (i in list.indices) {
                            list[i].isCheck = false
                            list[i].isShowCheck = false

                            var isSave = false

                            // This check runs before the empty-content check, so a record left in
                            // the thinking state gets the fixed reply and never the network-error
                            // text.
                            if (list[i].isThinking) {
                                isSave = true
                                list[i].isThinking = false
                                list[i].content = "抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试"
                            }

                            // The i > 0 guard keeps index 0, which has no predecessor, from being
                            // filled. For example, with [user "hi", AI with empty question], the
                            // AI record's question becomes "hi".
                            if (TextUtils.isEmpty(list[i].question) && list[i].isAi && i > 0) {
                                list[i].question = list[i - 1].content
                                isSave = true
                            }

                            if (TextUtils.isEmpty(list[i].content)) {
                                list[i].content = "您当前网络不稳定，请稍后重试..."
                                isSave = true
                            }

                            if (isSave) {
                                viewModel.updateAiInfo(requireContext(), list[i])
                            }
                        }
                        adapter.setNewInstance(list)
                        viewModelHelper?.initSatisfactionStatus()
                        // Rebinds only the satisfaction view of the last message. When the list is
                        // empty this index becomes headerLayoutCount - 1.
                        adapter.notifyItemChanged(adapter.data.size - 1 + adapter.headerLayoutCount, R.id.tv_satisfaction)
                        viewModelHelper?.scrollBottom(binding.nsvChatMain, binding.rvChatList)
                    } else {
                        adapter.setNewInstance(list)
                        viewModelHelper?.initSatisfactionStatus()
                        adapter.notifyItemChanged(adapter.data.size - 1 + adapter.headerLayoutCount, R.id.tv_satisfaction)
                        viewModelHelper?.scrollBottom(binding.nsvChatMain, binding.rvChatList)
                    }
                })

        // Stores the hot words as listHead and then asks for assistants with type -1. When there
        // are no hot words, no header is built on this path.
        viewModel.getHotWordsResult.observe(this, Observer {
            it?.let {
                if (it.list?.size!! > 0) {
                    listHead = it.list as ArrayList<HotWordBean.Item>
                    viewModel.getAssistantsByType(-1)
                }
            }
        })

        // With assistants, initHeadData adds the matching ones to listHeadHot before building the
        // header; without them, the header is built from the lists as they already are.
        viewModel.getAssistantsByTypeResult.observe(this, Observer {
            it?.let {
                if (it.list.size > 0) {
                    initHeadData(it)
                } else {
                    ChatHeadHelper().initHotQuestionHeadView(this, listHead, listHeadHot)
                }
            }
        })

        viewModel.getLimitCountResult.observe(this, Observer {
            it?.let {
                ChatFreeTimeHelper().setFreeTimeCount(binding.tvFreeCount)
            }
        })

        viewModel.getUnPayOrderResult.observe(this, Observer { payBean ->
            if (payBean != null) {
                this.payBean = payBean

                binding.llUnPay.visibility = View.VISIBLE

                // Stops any timer still running from an earlier result, so two countdowns never
                // hide the banner on their own schedules.
                unPayTimer?.let {
                    if (unPayTimer != null) {
                        unPayTimer!!.stop()
                    }
                }

                // The first argument, the order's outDate, is the countdown length, and 1000 is
                // the tick interval in milliseconds; only onFinish acts, by hiding the banner.
                unPayTimer = CountDownTimerSupport(payBean.outDate, 1000)
                unPayTimer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        binding.llUnPay.visibility = View.GONE
                    }

                    override fun onCancel() {
                    }
                })
                unPayTimer?.start()
            } else {
                binding.llUnPay.visibility = View.GONE
            }
        })

        // An unread reply shows the animated message icon. Otherwise a cached non-empty feedback
        // list shows the blank icon without a request, and if neither applies the full feedback
        // list is fetched.
        viewModel.getLastFeedBackReplyResult.observe(this, Observer { replyBean ->
            if (replyBean != null) {
                binding.fvReply.setSvgaImageViewResource("message.svga")
                binding.fvReply.visibility = View.VISIBLE
            } else {
                if (answerFeedBackListBean != null) {
                    // A null list in the cached bean gives null == 0, which is false, so it counts
                    // as non-empty and the blank icon is shown.
                    var isZero = answerFeedBackListBean!!.list?.size == 0
                    if (!isZero) {
                        binding.fvReply.setSvgaImageViewResource("message_blank.svga")
                        binding.fvReply.visibility = View.VISIBLE
                        return@Observer
                    }
                }

                viewModel.getFeedBackReply()
            }
        })

        viewModel.getFeedBackReplyResult.observe(this, Observer { listBean ->
            if (listBean != null && listBean.list?.size!! > 0) {
                // Cached only on this non-empty path, which the reply observer relies on to skip
                // the request later.
                answerFeedBackListBean = listBean

                binding.fvReply.setSvgaImageViewResource("message_blank.svga")
                binding.fvReply.visibility = View.VISIBLE
            } else {
                binding.fvReply.visibility = View.GONE
            }
        })

        // After a successful delete the history is reloaded through getAllChatAIInfoByType, not
        // the NoThinking variant used elsewhere, and the list is then scrolled to the bottom.
        viewModel.getDeleteChatInfoResult.observe(this, Observer { deleted ->
            if (deleted) {
                viewModel.getAllChatAIInfoByType(requireContext())
                viewModelHelper?.scrollBottom(binding.nsvChatMain, binding.rvChatList)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 识别成功回调，通用文字识别
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            // Reads the photo saved at FileUtil.getSaveFile and parses the OCR JSON into ScanBean.
            // Every recognized line is joined with a trailing newline, so lines "A" and "B" give
            // "A\nB\n". The text then passes through the regex watcher on the input field.
            OCRHelper.recGeneralBasic(
                MyApplication.getInstance(),
                FileUtil.getSaveFile(MyApplication.getInstance()).absolutePath,
                object : OCRHelper.SingleListener {
                    override fun onResult(result: String?) {
                        val info = Gson().fromJson(result, ScanBean::class.java)
                        if (info.words_result!!.size > 0) {
                            var words = ""
                            for (item in info.words_result!!) {
                                words += item.words + "\n"
                            }

                            binding.etChatInfo.setText(words)
                        } else {
                            ToastUtil.show("图片模糊，识别失败，请重新拍照")
                        }
                    }
                }
            )
        }
    }

    /**
     * Builds a new SpeechUtil for each call. onBegin flips the speaking flag of the message, and
     * onCompleted clears it and resets speakingPosition to -1.
     */
    private fun startSpeech(position: Int, speechStr: String) {
        SpeechUtil(requireContext()).startSpeech(speechStr, object : SpeechUtil.SpeechStartListener {
            override fun onBegin() {
                speakingPosition = position
                adapter.data[position].speaking = !adapter.data[position].speaking
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
            }

            override fun onCompleted() {
                speakingPosition = -1
                adapter.data[position].speaking = false
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_ai_speech)
            }

            // Uses speakingPosition rather than the captured position, so it clears whichever
            // message is marked as speaking when playback stops, and does nothing when that is -1.
            override fun onStop() {
                if (speakingPosition > -1) {
                    adapter.data[speakingPosition].speaking = false
                    adapter.notifyItemChanged(speakingPosition + adapter.headerLayoutCount, R.id.svga_ai_speech)
                    speakingPosition = -1
                }
            }
        })
    }

    /**
     * Stops playback when the fragment leaves the foreground and clears the speaking flag, so the
     * icon does not stay animated after the user returns.
     */
    override fun onPause() {
        super.onPause()
        SpeechUtil(requireContext()).stopSpeech()
        if (speakingPosition > -1) {
            adapter.data[speakingPosition].speaking = false
            adapter.notifyItemChanged(speakingPosition + adapter.headerLayoutCount, R.id.svga_ai_speech)
            speakingPosition = -1
        }
    }

    override fun onDestroyView() {
        // Stopping the timer before the view is destroyed keeps onFinish from touching the binding
        // afterwards.
        unPayTimer?.stop()
        super.onDestroyView()
    }

    /**
     * onActivityResult reacts only to this request code, so the code that starts the OCR capture
     * must use the same value.
     */
    val REQUEST_CODE_GENERAL_BASIC = 106

    private val oldChatInfo = ArrayList<ChatAIInfoBean>()
    private var layoutManager: GridLayoutManager? = null

    /**
     * listHead holds the server hot words; listHeadHot holds the fixed drawing entry plus the
     * matched assistants. Both are passed to ChatHeadHelper to build the header.
     */
    var listHead = arrayListOf<HotWordBean.Item>()
    var listHeadHot = arrayListOf<HotWordBean.Item>()

    /**
     * Puts the fixed drawing entry with the tip0 icon first. Then only assistants whose titles
     * equal one of three fixed titles are added, each with its own tip icon.
     */
    private fun initHeadData(assistantBean: AssistantBean) {
        listHeadHot.add(HotWordBean.Item(0, "", "AI绘画", "", "", R.mipmap.ic_chat_head_tip0, "", 0, ""))
        for (item in assistantBean.list) {
            if (item.title == "学习顾问" || item.title == "私人厨房" || item.title == "医疗顾问") {
                val icon = when (item.title) {
                    "私人厨房" -> R.mipmap.ic_chat_head_tip2
                    "学习顾问" -> R.mipmap.ic_chat_head_tip1
                    "医疗顾问" -> R.mipmap.ic_chat_head_tip3
                    else -> 0
                }

                listHeadHot.add(HotWordBean.Item(
                        item.id, "", item.title, item.answer, item.question, icon, item.videoUrl!!,
                        item.voice!!, item.staticImg!!
                ))
            }
        }

        ChatHeadHelper().initHotQuestionHeadView(this, listHead, listHeadHot)
    }
}
