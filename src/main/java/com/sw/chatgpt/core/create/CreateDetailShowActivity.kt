/*
 * Runs one AI generation for a keyword passed in by intent and shows the streamed result, with
 * copy, share, regenerate/feedback and output-format actions. initView fires the request through
 * the view model, and the observers in initResponseListener drive the screen from there. The
 * stream-start result supplies the article id, each stream message replaces the text and locks the
 * buttons, and the final result unlocks them and picks a normal, VIP, sensitive or error outcome.
 * The rebuild button's label doubles as state: its click handler checks the text to decide between
 * resending and opening feedback. Any SwitchPageEvent closes the screen.
 */
package com.sw.chatgpt.core.create

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.dialog.CreateShareDialog
import com.sw.chatgpt.core.customer.CustomerServerInfoActivity
import com.sw.chatgpt.core.feedback.dialog.CreateFeedbackDialog
import com.sw.chatgpt.databinding.ActivityCreateDetailShowBinding
import com.sw.chatgpt.dialog.BannedAlertDialog
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.helper.VIPDialogHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.WordUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateDetailShowActivity : BaseMvvmActivity<ActivityCreateDetailShowBinding,CreateViewModel>() {
    companion object {
        private const val KEY_CREATE_DETAIL_BEAN_ID = "key_create_detail_bean_id"
        private const val KEY_CREATE_DETAIL_CONTENT = "key_create_detail_content"
        private const val KEY_CREATE_DETAIL_TITLE = "key_create_detail_title"
        @JvmStatic
        fun start(context: Context,id: Int,content: String,title:String) {
            context.startActivity(
                Intent(context, CreateDetailShowActivity::class.java)
                    .putExtra(KEY_CREATE_DETAIL_BEAN_ID,id)
                    .putExtra(KEY_CREATE_DETAIL_CONTENT,content)
                    .putExtra(KEY_CREATE_DETAIL_TITLE,title))
        }
    }
    /**
     * Falls back to 0 when the extra is missing; the value goes to every sendAiCreate call and
     * decides whether the output-format button is shown.
     */
    private var id:Int = 0
    private var content:String? = null
    private var title:String? = null
    /**
     * Filled only from a stream-start message that parses as an int; otherwise it keeps its
     * previous value, 0 at first. It is passed to the feedback dialog and to the delete call.
     */
    private var articleId = 0
    /**
     * Set only in the sensitive branch of the final result, and read only by the feedback dialog,
     * which opens after that branch relabels the button.
     */
    private var sensitiveWord:String? = null
    override fun getLayout(): Int {
        return R.layout.activity_create_detail_show
    }
    override fun initIntentData() {
        id = intent.getIntExtra(KEY_CREATE_DETAIL_BEAN_ID,0)
        content = intent.getStringExtra(KEY_CREATE_DETAIL_CONTENT)
        title = intent.getStringExtra(KEY_CREATE_DETAIL_TITLE)
    }

    override fun initData() {

    }

    override fun initView() {

        // In Kotlin, calling toString on a null title produces the text "null" instead of
        // throwing.
        initTitle(title.toString())
        // Only create type 16 offers switching the output format
        if(id == 16){
            // Shown but disabled; the final-result observer enables it once generation ends.
            binding.tvCreateChangeOutputType.setEnabled(false)
            binding.tvCreateChangeOutputType.setVisibility(View.VISIBLE)
        }else{
            binding.tvCreateChangeOutputType.setVisibility(View.GONE)
        }


        binding.toolbar.toolbarRight.setText("分享")
        binding.toolbar.toolbarRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_chat_share, 0, 0, 0)

        binding.tvCreateShowTitleContent.setText("输入关键词：\n${content}")
        // Generation starts as soon as the view is built; everything after this arrives through
        // the observers.
        viewModel.sendAiCreate(content!!,id)
    }

    override fun initResume() {

    }

    override fun initListener() {
        binding.tvCreateShowRebuild .setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The label comparison acts as the mode switch. Only the sensitive final branch
                // sets the feedback label, and every other path sets the regenerate label, so
                // those clicks resend the same keyword and id.
                if(binding.tvCreateShowRebuild.getText().equals("去反馈")){
                    DialogHelper.show(this@CreateDetailShowActivity,CreateFeedbackDialog(articleId,sensitiveWord!!,content!!))
                }else{
                    viewModel.sendAiCreate(content!!,id)
                }
            }
        })

        binding.tvCreateShowCopy .setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever plain text is shown at the moment of the click, which is partial
                // text if a stream is still running.
                val clip = ClipData.newPlainText("Label", binding.tvCreateShowContent.getText().toString())
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已复制到粘贴板~")
            }
        })

        // Text becomes selectable only after a long press; returning true consumes the event so no
        // normal click follows.
        binding.tvCreateShowContent.setOnLongClickListener {
            view ->
            binding.tvCreateShowContent.setTextIsSelectable(true)
            binding.tvCreateShowContent.requestFocus()
            binding.tvCreateShowContent.setSelectAllOnFocus(true)
            true
        }

        binding.toolbar.toolbarRight.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
               val shownText = binding.tvCreateShowContent.getText().toString()
                // Sharing needs generated text; the share button is also hidden while messages are
                // streaming.
                if(!TextUtils.isEmpty(shownText)){
                    DialogHelper.show(this@CreateDetailShowActivity, CreateShareDialog(content!!,binding.tvCreateShowContent.getText().toString()))
                }
            }
        })

        binding.tvCreateChangeOutputType .setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Each switch to the rich view copies the current plain text into it, so it always
                // shows the latest output. Switching back only swaps visibility.
                if(binding.tvCreateShowContent.getVisibility() == View.VISIBLE){
                    binding.rtvCreateShowContent.setVisibility(View.VISIBLE)
                    binding.tvCreateShowContent.setVisibility(View.GONE)
                    binding.rtvCreateShowContent.setText(binding.tvCreateShowContent.getText().toString())
                }else{
                    binding.rtvCreateShowContent.setVisibility(View.GONE)
                    binding.tvCreateShowContent.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.apply {
            sendStreamStartResult.observe(this@CreateDetailShowActivity) {
                bean ->
                if (bean!=null) {
                    if (bean.start) {
                        if(!TextUtils.isEmpty(bean.message)){
                            // A non-numeric message throws and is silently skipped, leaving
                            // articleId unchanged.
                            try{
                                articleId = bean.message.toInt()
                            }catch (e:Exception){

                            }
                        }
                    }
                }
            }

            sendStreamMsgResult.observe(this@CreateDetailShowActivity) {
                bean ->
                if (bean!=null) {
                        // Each message sets the whole text instead of appending, then locks both
                        // buttons, scrolls to the bottom and hides share until the final result.
                        binding.tvCreateShowContent.setText(bean.message)
                        binding.tvCreateShowRebuild.setEnabled(false)
                        binding.tvCreateChangeOutputType.setEnabled(false)
                        binding.tvCreateChangeOutputType.setText("生成中...")
                    binding.tvCreateShowRebuild.setText("生成中...")
                    binding.nsvMain.fullScroll(View.FOCUS_DOWN)
                    binding.toolbar.toolbarRight.setVisibility(View.INVISIBLE)
                }
            }

           sendStreamFinalResult.observe(this@CreateDetailShowActivity) { bean ->
                if(bean!=null){
                    if(!bean.sensitive){
                            // Result code -3 shows the message and opens the VIP dialog with
                            // argument 2; this branch does not reveal the word count or the
                            // rebuild button.
                            if(bean.resultCode==-3){
                                binding.tvCreateShowContent.setText(bean.message)
                                VIPDialogHelper.openVip(this@CreateDetailShowActivity,2)
                            }else{
                                // An empty resultMsg means the final message is shown as is.
                                // Otherwise the streamed text is kept and sent for a sensitive
                                // check, whose answer arrives in streamSensitiveCheckResult.
                                if(TextUtils.isEmpty(bean.resultMsg)){
                                    binding.tvCreateShowContent.setText(bean.message)
                                }else{
                                    streamSensitiveCheck(binding.tvCreateShowContent.getText().toString())
                                }
                                // The count is taken from the text now displayed, so it matches
                                // the final message or the kept streamed text.
                                binding.tvCreateShowNum.setText("${WordUtil.getMSWordsCount(binding.tvCreateShowContent.getText().toString())}字")
                                binding.tvCreateShowNum.setVisibility(View.VISIBLE)
                                binding.tvCreateShowRebuild.setVisibility(View.VISIBLE)
                                binding.tvCreateShowRebuild.setEnabled(true)
                                binding.tvCreateShowRebuild.setText("重新生成")
                            }

                    }else{

                        // Stored so the feedback dialog can report it when the relabelled button
                        // is clicked.
                        sensitiveWord = bean.resultMsg
                        binding.tvCreateShowContent.setText(bean.message)


                        binding.tvCreateShowRebuild.setVisibility(View.VISIBLE)
                        binding.tvCreateShowRebuild.setEnabled(true)
                        binding.tvCreateShowRebuild.setText("去反馈")

                    }
                    // Runs after both the sensitive and non-sensitive branches, re-enabling the
                    // format button that stream messages disabled.
                    binding.tvCreateChangeOutputType.setEnabled(true)
                    binding.tvCreateChangeOutputType.setText("切换输出格式")

                    binding.toolbar.toolbarRight.setVisibility(View.VISIBLE)


                }else{
                    // A null final result shows the error text and offers regeneration again.
                    binding.tvCreateShowContent.setText("哎呀，出错了，重试看看吧")
                    binding.tvCreateShowRebuild.setVisibility(View.VISIBLE)

                    binding.tvCreateShowRebuild.setEnabled(true)
                    binding.tvCreateShowRebuild.setText("重新生成")
                    binding.toolbar.toolbarRight.setVisibility(View.VISIBLE)
                }
            }

            sendViolationInfoResult.observe(this@CreateDetailShowActivity) { bean ->
                if(bean!=null) {
                    // Only type "1" leads to the banned dialog; any other type or a null bean is
                    // ignored.
                    if(bean.type == "1"){
                        DialogHelper.show(this@CreateDetailShowActivity,
                            BannedAlertDialog("您的账号存在违规，请联系客服解封","联系客服" ).setListener(object : SingleListener {
                                override fun onConfirm() {
                                    startActivity(CustomerServerInfoActivity::class.java)
                                }
                            })
                        )

                    }
                }
            }

            streamSensitiveCheckResult.observe(this@CreateDetailShowActivity) {
                bean ->
                binding.tvCreateShowRebuild.setEnabled(true)
                binding.tvCreateShowRebuild.setText("重新生成")
                // Only an explicit false counts as a failed check: the text is replaced and the
                // article with the stored articleId is deleted. A true or null result leaves the
                // text as it is.
                if(bean == false){
                    binding.tvCreateShowContent.setText("数据错误")
                    getDeleteAICreate(intArrayOf(articleId))
                }
            }
        }
    }

    /**
     * Opts this screen into EventBus so onSwitchPage receives events.
     */
    override fun useEventBus(): Boolean {
        return true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPage(event: SwitchPageEvent) {
        finish()
    }
}
