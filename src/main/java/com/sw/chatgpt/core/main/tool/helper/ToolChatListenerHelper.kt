/*
 * Connects the chat screen's controls and the message list's callbacks to their actions: switching
 * between typing and hold-to-talk input, sending, text recognition from the camera, clearing,
 * copying, reading aloud, sharing and answer feedback. Building the helper is enough, because the
 * init block registers this one object as the click, touch, item-child and pop-menu listener.
 * Sending and hold-to-talk each build a new ToolChatInfoCheckHelper per event. Reading aloud goes
 * only through the optional SpeechListener, so with none supplied the speech controls do nothing.
 * The selected flag of iv_chat_edit_change is the only state kept across clicks, and
 * initBottomView reads it to pick the bottom layout.
 */
package com.sw.chatgpt.core.main.tool.helper

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.sw.chatgpt.core.feedback.dialog.ToolAnswerFeedbackDialog
import com.sw.chatgpt.core.main.tool.ToolChatActivity
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.core.main.tool.dialog.ToolChatShareDialog
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.PermissionUtil

/**
 * @description: ToolChat页面监听事件管理Helper类
 */
class ToolChatListenerHelper(
    var activity: ToolChatActivity,
    var adapter: ToolChatAdapter,
    var id: Int,
    var speechListener: SpeechListener? = null
) : OnFastClickListener(), OnItemChildClickListener, ToolChatAdapter.PopItemClickListener,
    View.OnTouchListener {

    /**
     * A View keeps one click or touch listener, so a second helper built on the same activity
     * replaces these view callbacks.
     */
    init {
        adapter.setOnItemChildClickListener(this)
        adapter.setOnPopItemClickListener(this)
        activity.binding.chatMain.tvChatSpeech.setOnTouchListener(this)
        activity.binding.chatMain.ivChatEditChange.setOnClickListener(this)
        activity.binding.chatMain.ivChatSend.setOnClickListener(this)
        activity.binding.chatMain.ivChatScan.setOnClickListener(this)
        activity.binding.toolbar.tvRight.setOnClickListener(this)
    }

    /**
     * Dispatches on the view id, and ids not matched below are ignored.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.iv_chat_edit_change -> {
                // The flag must be flipped before initBottomView, which reads it to choose the
                // typing or voice layout.
                activity.findViewById<ImageView>(R.id.iv_chat_edit_change).isSelected =
                    !activity.findViewById<ImageView>(R.id.iv_chat_edit_change).isSelected
                initBottomView()
                // Scrolls after the bottom bar changes size, so the latest message stays in view.
                scrollBottom(
                    activity.findViewById<NestedScrollView>(R.id.nsv_chat_main),
                    activity.findViewById<RecyclerView>(R.id.rv_chat_list)
                )
            }
            R.id.iv_chat_send -> {
                val infoCheckHelper = ToolChatInfoCheckHelper(activity, id)
                infoCheckHelper.checkEdit(
                    activity.findViewById<EditText>(R.id.et_chat_info).text.toString(),
                    activity.findViewById<EditText>(R.id.et_chat_info).text.toString()
                )
            }
            R.id.iv_chat_scan -> {
                // Returns without any message until SpOcr.init is true.
                if (!SpOcr.init) return
                if (PermissionUtil().checkPermission(
                        activity, Manifest.permission.CAMERA, "使用文字识别功能需要相机权限"
                    )
                ) {
                    // The camera screen gets a save path and the "general" content type, and its
                    // result comes back to the activity's onActivityResult with
                    // REQUEST_CODE_GENERAL_BASIC.
                    val intent = Intent(activity, CameraActivity::class.java)
                    intent.putExtra(
                        "outputFilePath",
                        FileUtil.getSaveFile(MyApplication.getInstance()).absolutePath
                    )
                    intent.putExtra("contentType", "general")
                    activity.startActivityForResult(intent, activity.REQUEST_CODE_GENERAL_BASIC)
                }
            }
            R.id.tv_right -> {
                // Clearing is refused while an answer is still loading, and a centred toast
                // explains why.
                if (activity.isAnswerLoading) {
                    ToastUtil.showAtCenter("正在回答中,请等待回答结束")
                    return
                }
                activity.viewModel.deleteMoreChatInfo(activity, id)
            }
        }
    }

    /**
     * Each branch casts adapter.data[position] to ToolChatAIInfoBean, so the list must hold only
     * that type or the cast throws ClassCastException.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // The user-copy and AI-copy branches do the same thing: they copy the item's content
            // field.
            R.id.iv_user_copy -> {
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "Label",
                    (adapter.data[position] as ToolChatAIInfoBean).content
                )
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已复制到粘贴板~")
            }
            R.id.iv_ai_copy -> {
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "Label",
                    (adapter.data[position] as ToolChatAIInfoBean).content
                )
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已复制到粘贴板~")
            }
            R.id.cl_lock -> {
                activity.startActivity(SubscriptionActivity::class.java)
            }
            R.id.svga_ai_speech -> {
                // The item's speaking flag chooses between start and stop, and this code never
                // changes that flag.
                if (!(adapter.data[position] as ToolChatAIInfoBean).speaking) {
                    speechListener?.start(
                        position,
                        (adapter.data[position] as ToolChatAIInfoBean).content
                    )
                } else {
                    speechListener?.stop(position)
                }
            }
            R.id.tv_satisfaction -> {
                // Only onConfirm below sets satisfactionStatus to 2, so once feedback is sent,
                // later taps open no dialog.
                if ((adapter.data[position] as ToolChatAIInfoBean).satisfactionStatus != 2) {
                    DialogHelper.show(
                        activity,
                        ToolAnswerFeedbackDialog(adapter.data[position] as ToolChatAIInfoBean)
                            .setListener(object : SingleParameterListener<Int> {
                                // The item is looked up again by position when the user confirms,
                                // not when the dialog opens.
                                override fun onConfirm(select: Int) {
                                    (adapter.data[position] as ToolChatAIInfoBean).satisfactionStatus =
                                        2
                                    (adapter.data[position] as ToolChatAIInfoBean).satisfactionId =
                                        select
                                    // The item is saved through the view model before its row is
                                    // redrawn.
                                    activity.viewModel.updateAiInfo(
                                        activity,
                                        adapter.data[position] as ToolChatAIInfoBean
                                    )
                                    // Adapter positions count header rows, so the data index is
                                    // shifted. For example, with 1 header, data item 3 is adapter
                                    // row 4. The full rebind redraws the label as 已反馈.
                                    adapter.notifyItemChanged(
                                        position + adapter.headerLayoutCount
                                    )
                                }
                            })
                    )
                }
            }
        }
    }

    /**
     * Pop-menu callbacks such as copy, speak and share come from the text-selection menus, which
     * pass the text to act on.
     */
    override fun copy(content: String) {
        val clipboard =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("已复制到粘贴板~")
    }

    override fun speak(position: Int, content: String) {
        // Works the same way as the svga_ai_speech branch, but reads the caller's text, which may
        // be only the selected part.
        if (!adapter.data[position].speaking) {
            speechListener?.start(position, content)
        } else {
            speechListener?.stop(position)
        }
    }

    override fun share(position: Int) {
        DialogHelper.show(
            activity,
            ToolChatShareDialog(adapter.data[position])
        )
    }

    /**
     * 按住说话监听
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // DOWN must return true, or the view never receives the matching UP. UP and CANCEL stop
        // listening. Every other action, including MOVE, returns false and posts nothing. A null
        // event also returns false.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Every press builds a new checker, so no check state carries over between
                // presses.
                ToolChatInfoCheckHelper(activity, id).checkTalk()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release or a cancelled gesture stops listening through the event bus, not by a
                // direct call.
                EventBusHelper.post(StopListenEvent())
            }
            else -> return false
        }
        return true
    }


    /**
     * 初始化底部布局样式
     */
    private fun initBottomView() {
        // Selected means voice mode. The edit box becomes GONE and takes no space, while in typing
        // mode the speech button is only INVISIBLE and keeps its space.
        if (activity.findViewById<ImageView>(R.id.iv_chat_edit_change).isSelected) {
            activity.findViewById<ConstraintLayout>(R.id.cl_chat_edit).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_chat_speech).visibility = View.VISIBLE
        } else {
            activity.findViewById<ConstraintLayout>(R.id.cl_chat_edit).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_chat_speech).visibility = View.INVISIBLE
        }
    }

    /**
     * 滚动到底部
     */
    private fun scrollBottom(nsvChatMain: NestedScrollView, rvChatMain: RecyclerView) {
        // Posting delays the scroll until pending layout finishes. NestedScrollView clamps
        // scrollTo, so if the list is 2000 tall and the viewport 800, the scroll stops at 1200,
        // the bottom.
        nsvChatMain.post {
            nsvChatMain.scrollTo(
                0, rvChatMain.height
            )
        }
    }

    /**
     * Called with the adapter data position, and with the text to read on start.
     */
    interface SpeechListener {
        fun start(position: Int, speechStr: String)
        fun stop(position: Int)
    }
}
