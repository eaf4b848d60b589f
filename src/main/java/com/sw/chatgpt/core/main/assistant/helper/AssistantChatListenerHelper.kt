/*
 * Routes the assistant chat screen's input controls and message-row actions to their handlers
 * through one listener object. The init block registers this instance as the click, item-child,
 * pop-item and touch listener, so every event on these views lands here. Bottom-bar buttons arrive
 * through onViewClick, row buttons through onItemChildClick, and popup actions through copy, speak
 * and share. Speech playback is handed to the optional SpeechListener. Send and voice-input checks
 * go to a new AssistantChatInfoCheckHelper built from activity and id.
 */
package com.sw.chatgpt.core.main.assistant.helper

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.ocr.ui.camera.CameraActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.silas.toast.ToastUtil
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpOcr
import com.sw.chatgpt.core.feedback.dialog.AssistantAnswerFeedbackDialog
import com.sw.chatgpt.core.main.assistant.AssistantChatActivity
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.core.main.assistant.dialog.AssistantChatShareDialog
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.PermissionUtil

/**
 * id is passed unchanged to every AssistantChatInfoCheckHelper and to deleteMoreChatInfo. When
 * speechListener is null, the speech toggles do nothing.
 */
class AssistantChatListenerHelper(
    var activity: AssistantChatActivity,
    var adapter: AssistantChatAdapter,
    var id: Int,
    var speechListener: SpeechListener? = null,
) : OnFastClickListener(), OnItemChildClickListener, AssistantChatAdapter.PopItemClickListener, View.OnTouchListener {

    /**
     * init reads activity.binding immediately, so the activity's binding must already be set
     * before this helper is constructed.
     */
    init {
        adapter.setOnItemChildClickListener(this)
        adapter.setOnPopItemClickListener(this)
        activity.binding.chatMain.tvChatSpeech.setOnTouchListener(this)
        activity.binding.chatMain.ivChatEditChange.setOnClickListener(this)
        activity.binding.chatMain.ivChatSend.setOnClickListener(this)
        activity.binding.chatMain.ivChatScan.setOnClickListener(this)
        activity.binding.chatMain.tvResetConversation.setOnClickListener(this)
    }

    override fun onViewClick(view: View) {
        when (view.id) {
            // A selected state means voice mode. initBottomView swaps the text box for the
            // hold-to-talk button, and the list is then scrolled to the bottom because the bottom
            // bar has changed.
            R.id.iv_chat_edit_change -> {
                activity.binding.chatMain.ivChatEditChange.isSelected =
                    !activity.binding.chatMain.ivChatEditChange.isSelected
                initBottomView()
                scrollBottom(activity.binding.chatMain.nsvChatMain, activity.binding.chatMain.rvChatList)
            }

            R.id.iv_chat_scan -> {
                // If OCR is not initialised, the scan click returns silently, with no toast and no
                // permission request.
                if (!SpOcr.getInit()) {
                    return
                }
                // The camera opens only when checkPermission returns true. The captured image is
                // written to outputFilePath, and the result comes back to the activity under
                // REQUEST_CODE_GENERAL_BASIC.
                if (PermissionUtil().checkPermission(activity, Manifest.permission.CAMERA, "使用文字识别功能需要相机权限")) {
                    val intent = Intent(activity, CameraActivity::class.java)
                    intent.putExtra(
                        "outputFilePath",
                        FileUtil.getSaveFile(MyApplication.getInstance())
                            .absolutePath
                    )
                    intent.putExtra(
                        "contentType",
                        "general"
                    )
                    activity.startActivityForResult(
                        intent,
                        activity.REQUEST_CODE_GENERAL_BASIC
                    )
                }
            }

            // The current input text is passed as both arguments to checkEdit.
            R.id.iv_chat_send -> {
                AssistantChatInfoCheckHelper(activity, id).checkEdit(
                    activity.binding.chatMain.etChatInfo.text.toString(),
                    activity.binding.chatMain.etChatInfo.text.toString()
                )
            }

            // A reset is refused with a toast while an answer is still loading. Otherwise
            // deleteMoreChatInfo handles it for this id.
            R.id.tv_reset_conversation->{
                if(activity.isAnswerLoading){
                    ToastUtil.showAtCenter("正在回答中,请等待回答结束")
                    return
                }
                activity.viewModel.deleteMoreChatInfo(activity, id)
            }
        }
    }

    /**
     * The position indexes adapter.data directly, with no header offset. Each branch casts the
     * item to AssistantChatAIInfoBean before reading it.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_satisfaction -> {
                // A satisfactionStatus of 2 is what onConfirm sets below. The feedback dialog
                // therefore opens only for answers not yet rated, and the rating is saved through
                // updateAiInfo.
                if ((adapter.data[position] as AssistantChatAIInfoBean).satisfactionStatus != 2) {
                    DialogHelper.show(
                        activity,
                        AssistantAnswerFeedbackDialog(adapter.data[position] as AssistantChatAIInfoBean).setListener(object : SingleParameterListener<Int> {
                            override fun onConfirm(t: Int) {
                                (adapter.data[position] as AssistantChatAIInfoBean).satisfactionStatus = 2
                                (adapter.data[position] as AssistantChatAIInfoBean).satisfactionId = t
                                activity.viewModel.updateAiInfo(activity, adapter.data[position] as AssistantChatAIInfoBean)
                                // The click position indexes the data list, while
                                // notifyItemChanged expects an adapter position that counts header
                                // rows, so headerLayoutCount is added. The full rebind redraws the
                                // label as 已反馈.
                                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                            }
                        })
                    )
                }
            }
            // The row's speaking flag decides the action. A silent answer starts playback of its
            // content, and a speaking one is stopped.
            R.id.svga_ai_speech -> {
                if (!(adapter.data[position] as AssistantChatAIInfoBean).speaking) {
                    speechListener?.start(position, (adapter.data[position] as AssistantChatAIInfoBean).content)
                } else {
                    speechListener?.stop(position)
                }
            }
            // Tapping the lock overlay on a row opens the subscription screen.
            R.id.cl_lock -> {
                activity.startActivity(SubscriptionActivity::class.java)
            }

            // The AI copy button and the user copy button both copy the content field of the row's
            // bean.
            R.id.iv_ai_copy, R.id.iv_user_copy -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", (adapter.data[position] as AssistantChatAIInfoBean).content)
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已复制到粘贴板~")
            }
        }
    }

    /**
     * This is the popup-menu copy. It copies the text it is given instead of reading a row.
     */
    override fun copy(content: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("已复制到粘贴板~")
    }

    /**
     * This uses the same start/stop toggle as the svga_ai_speech button, but it speaks the
     * supplied content rather than the bean's content.
     */
    override fun speak(position: Int, content: String) {
        if (!adapter.data[position].speaking) {
            speechListener?.start(position, content)
        } else {
            speechListener?.stop(position)
        }
    }

    /**
     * The share dialog is built from the item at position.
     */
    override fun share(position: Int) {
        DialogHelper.show(activity, AssistantChatShareDialog(adapter.data[position]))
    }

    /**
     * start receives the row position and the text to speak, and stop receives only the position.
     */
    interface SpeechListener {
        fun start(position: Int, speechStr: String)
        fun stop(position: Int)
    }

    // Hold to talk: pressing starts voice input, releasing (or a cancelled gesture) stops it.
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        // A null event and actions other than down, up and cancel are not consumed.
        when (event?.action) {
            // Returning true on ACTION_DOWN is what keeps the later UP or CANCEL events coming to
            // this listener. Without it, listening would never be stopped.
            MotionEvent.ACTION_DOWN -> {
                AssistantChatInfoCheckHelper(activity, id).checkTalk()
                return true
            }

            // Stopping is broadcast as a StopListenEvent on the event bus rather than called
            // directly.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                EventBusHelper.post(StopListenEvent())
                return true
            }
        }
        return false
    }

    /**
     * In voice mode the edit box is GONE, which frees its space. In text mode the speech button is
     * only INVISIBLE, so it still takes part in layout.
     */
    private fun initBottomView() {
        if (activity.binding.chatMain.ivChatEditChange.isSelected) {
            activity.binding.chatMain.clChatEdit.visibility = View.GONE
            activity.binding.chatMain.tvChatSpeech.visibility = View.VISIBLE
        } else {
            activity.binding.chatMain.clChatEdit.visibility = View.VISIBLE
            activity.binding.chatMain.tvChatSpeech.visibility = View.INVISIBLE
        }
    }

    /**
     * post defers the scroll until the pending layout has run, so rvChatMain.height includes the
     * new content. NestedScrollView clamps a y beyond its range, so this lands at the bottom.
     */
    fun scrollBottom(nsvChatMain: NestedScrollView, rvChatMain: RecyclerView) {
        nsvChatMain.post {
            nsvChatMain.scrollTo(0, rvChatMain.height)
        }
    }
}
