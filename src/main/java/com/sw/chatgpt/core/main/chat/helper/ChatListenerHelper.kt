/*
 * Routes the chat screen's button clicks, the voice button's touch events, and the chat list's
 * row-child and pop-menu callbacks into actions on the fragment, its view model or its adapter.
 * The constructor registers itself as the listener for every view, so it can only be built after
 * the fragment's binding and the adapter exist. Shared state lives in the adapter's row beans
 * (showCheck, isCheck, speaking and the satisfaction fields) and in the view model's isAnswering
 * flag, which gates every delete path through refuseWhileAnswering. Reading aloud is handed to the
 * optional SpeechListener, and entering or leaving multiple-select mode is announced with
 * MultipleSelectEvent through EventBusHelper.
 */
package com.sw.chatgpt.core.main.chat.helper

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
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpOcr
import com.sw.chatgpt.core.feedback.dialog.ChatAnswerFeedbackDialog
import com.sw.chatgpt.core.main.chat.ChatFragment
import com.sw.chatgpt.core.main.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.main.chat.dialog.ChatShareDialog
import com.sw.chatgpt.core.main.chat.dialog.WebFunctionAlertDialog
import com.sw.chatgpt.core.qrcode.ScanActivity
import com.sw.chatgpt.core.setting.SettingActivity
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.core.user.UserCenterActivity
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.event.MultipleSelectEvent
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.PermissionUtil

/**
 * Listeners are registered once in init against the fragment and adapter passed in, so reassigning
 * these vars later changes what the handlers act on but not which views call them.
 */
class ChatListenerHelper(
    var fragment: ChatFragment,
    var adapter: ChatAdapter,
    var speechListener: SpeechListener? = null
) : OnFastClickListener(), OnItemChildClickListener,
    ChatAdapter.PopItemClickListener, View.OnTouchListener {

    /**
     * Position is an index into adapter.data; the helper picks start or stop from that row's
     * speaking flag, so if the flag is never set, every tap keeps calling start.
     */
    interface SpeechListener {
        fun start(position: Int, speechStr: String)
        fun stop(position: Int)
    }

    /**
     * Every view id handled in onViewClick must also be registered here; a registered id with no
     * matching branch falls into the empty else.
     */
    init {
        adapter.setOnItemChildClickListener(this)
        adapter.setOnPopItemClickListener(this)
        fragment.binding.tvChatSpeech.setOnTouchListener(this)
        fragment.binding.ivChatEditChange.setOnClickListener(this)
        fragment.binding.ivChatSend.setOnClickListener(this)
        fragment.binding.ivChatScan.setOnClickListener(this)
        fragment.binding.tvChatSubscribe.setOnClickListener(this)
        fragment.binding.ivChatReset.setOnClickListener(this)
        fragment.binding.ivChatSetting.setOnClickListener(this)
        fragment.binding.ivUserIcon.setOnClickListener(this)
        fragment.binding.ivChatScanCode.setOnClickListener(this)
        fragment.binding.tvMultipleSelectCancel.setOnClickListener(this)
        fragment.binding.tvMultipleSelectConfirm.setOnClickListener(this)
    }

    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.iv_chat_edit_change -> {
                // The toggle's selected state alone decides the input mode: initBottomView reads
                // it back, showing the voice button when selected and the text editor when not.
                fragment.binding.ivChatEditChange.isSelected = !fragment.binding.ivChatEditChange.isSelected
                initBottomView()
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
            }
            R.id.iv_chat_reset -> {
                // Rows are not removed while an answer is still being written into its row.
                if (refuseWhileAnswering()) return
                fragment.viewModel.deletePortraitChatInfo(fragment.requireContext())
            }
            R.id.iv_chat_scan -> {
                // When SpOcr reports it is not initialised, text recognition is skipped with no
                // message to the user.
                if (!SpOcr.getInit()) {
                    return
                }
                // The camera screen opens only when checkPermission returns true; its result comes
                // back to the fragment under REQUEST_CODE_GENERAL_BASIC.
                if (PermissionUtil().checkPermission(
                        fragment.requireActivity(),
                        Manifest.permission.CAMERA,
                        "使用文字识别功能需要相机权限"
                    )
                ) {
                    val intent = Intent(fragment.requireActivity(), CameraActivity::class.java)
                    intent.putExtra(
                        "outputFilePath",
                        FileUtil.getSaveFile(MyApplication.getInstance()).absolutePath
                    )
                    intent.putExtra("contentType", "general")
                    fragment.startActivityForResult(intent, fragment.REQUEST_CODE_GENERAL_BASIC)
                }
            }
            R.id.iv_chat_scan_code -> {
                DialogHelper.show(fragment, WebFunctionAlertDialog().setListener(object :
                    SingleListener {
                    override fun onConfirm() {
                        // Only status 3 goes on to the camera permission check and ScanActivity;
                        // any other status opens the subscription screen instead.
                        if (SpUser.getStatus() == 3) {
                            if (PermissionUtil().checkPermission(
                                    fragment.requireActivity() as BaseActivity,
                                    Manifest.permission.CAMERA,
                                    "使用扫码登录功能需要相机权限"
                                )
                            ) {
                                fragment.startActivity(ScanActivity::class.java)
                            }
                        } else {
                            fragment.startActivity(SubscriptionActivity::class.java)
                        }
                    }
                }))
            }
            R.id.iv_chat_send -> {
                // The same edit-box text is passed as both arguments; what each parameter is used
                // for is decided inside ChatInfoCheckHelper.
                ChatInfoCheckHelper(fragment).checkEdit(
                    fragment.binding.etChatInfo.text.toString(),
                    fragment.binding.etChatInfo.text.toString()
                )
            }
            R.id.iv_chat_setting -> {
                fragment.startActivity(SettingActivity::class.java)
            }
            R.id.iv_user_icon -> {
                fragment.startActivity(UserCenterActivity::class.java)
            }
            R.id.tv_chat_subscribe -> {
                fragment.startActivity(SubscriptionActivity::class.java)
            }
            R.id.tv_multiple_select_cancel -> {
                // Leaving multiple-select clears both flags on every row, so the next
                // multipleChoice starts with nothing checked; all rows are then redrawn at once.
                for (data in adapter.data) {
                    data.showCheck = false
                    data.isCheck = false
                }
                fragment.binding.clMultipleSelect.visibility = View.GONE
                adapter.notifyDataSetChanged()
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
                EventBusHelper.post(MultipleSelectEvent(false))
            }
            R.id.tv_multiple_select_confirm -> {
                if (refuseWhileAnswering()) return
                // Checked rows are handed to the view model for deletion and keep showCheck, while
                // the others lose their checkbox; no adapter notify is issued here, and
                // RefreshChatEvent is posted instead.
                for (data in adapter.data) {
                    if (data.isCheck) {
                        fragment.viewModel.deleteChatInfo(fragment.requireContext(), data)
                    } else {
                        data.showCheck = false
                    }
                }
                fragment.binding.clMultipleSelect.visibility = View.GONE
                EventBusHelper.post(RefreshChatEvent())
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
                EventBusHelper.post(MultipleSelectEvent(false))
            }
            else -> {}
        }
    }

    //region Item内容相关点击事件
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position here is a data index, so the notifyItemChanged calls below add
        // headerLayoutCount to turn it into a layout position: with one header, data index 4 is
        // notified as item 5.
        when (view.id) {
            R.id.svga_ai_speech -> {
                // Tapping the speech animation toggles playback: it starts with the row's own
                // content when the row is not speaking and stops it otherwise.
                if (!(adapter.data[position] as ChatAIInfoBean).speaking) {
                    speechListener?.start(position, (adapter.data[position] as ChatAIInfoBean).content)
                } else {
                    speechListener?.stop(position)
                }
            }
            R.id.iv_ai_copy -> {
                // The AI and user copy buttons behave the same, putting the row's content on the
                // clipboard as plain text; copy() below does the same for the pop menu.
                val cmb: ClipboardManager =
                    fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText(
                    "Label",
                    (adapter.data[position] as ChatAIInfoBean).content
                )
                cmb.setPrimaryClip(mClipData) // 将ClipData内容放到系统剪贴板里
                ToastUtil.show("已复制到粘贴板~")
            }
            R.id.iv_user_copy -> {
                val cmb: ClipboardManager =
                    fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText(
                    "Label",
                    (adapter.data[position] as ChatAIInfoBean).content
                )
                cmb.setPrimaryClip(mClipData) // 将ClipData内容放到系统剪贴板里
                ToastUtil.show("已复制到粘贴板~")
            }
            R.id.tv_satisfaction -> {
                // Feedback can be given only once per row: confirming sets status 2, and later
                // taps on a row with status 2 do nothing.
                if ((adapter.data[position] as ChatAIInfoBean).satisfactionStatus != 2) {
                    DialogHelper.show(
                        fragment,
                        ChatAnswerFeedbackDialog(adapter.data[position] as ChatAIInfoBean).setListener(
                            object : SingleParameterListener<Any> {
                                // The dialog hands back the chosen id as Any, which is cast to
                                // Number and stored as Int before the row is saved through the
                                // view model.
                                override fun onConfirm(obj: Any) {
                                    (adapter.data[position] as ChatAIInfoBean).satisfactionStatus = 2
                                    (adapter.data[position] as ChatAIInfoBean).satisfactionId = (obj as Number).toInt()
                                    fragment.viewModel.updateAiInfo(
                                        fragment.requireContext(),
                                        adapter.data[position] as ChatAIInfoBean
                                    )
                                    // Passes R.id.tv_satisfaction as a partial-change payload, so
                                    // the adapter can update that view rather than rebinding the
                                    // whole row.
                                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.tv_satisfaction)
                                }
                            }
                        )
                    )
                }
            }
            R.id.cl_lock -> {
                fragment.startActivity(SubscriptionActivity::class.java)
            }
            // Only the check flag is flipped here; the confirm branch reads it later to decide
            // which rows are deleted.
            R.id.iv_ai_check -> {
                (adapter.data[position] as ChatAIInfoBean).isCheck =
                    !(adapter.data[position] as ChatAIInfoBean).isCheck
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.iv_ai_check)
            }
            R.id.iv_user_check -> {
                (adapter.data[position] as ChatAIInfoBean).isCheck =
                    !(adapter.data[position] as ChatAIInfoBean).isCheck
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.iv_user_check)
            }
            else -> {}
        }
    }

    /**
     * The pop menu passes the text itself rather than a position, so no row lookup is needed.
     */
    override fun copy(content: String) {
        val cmb: ClipboardManager = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", content)
        cmb.setPrimaryClip(mClipData) // 将ClipData内容放到系统剪贴板里
        ToastUtil.show("已复制到粘贴板~")
    }

    override fun speak(position: Int, content: String) {
        // Unlike the child-click branch, the row is read without a cast, and the content spoken is
        // the one supplied by the menu rather than the row's own field.
        if (!adapter.data[position].speaking) {
            speechListener?.start(position, content)
        } else {
            speechListener?.stop(position)
        }
    }

    /**
     * Deletes one row through the view model, refused while an answer is being written, just like
     * reset and multi-delete.
     */
    override fun delete(position: Int) {
        if (refuseWhileAnswering()) return
        fragment.viewModel.deleteChatInfo(fragment.requireContext(), adapter.data[position])
    }

    override fun multipleChoice() {
        // Entering multiple-select shows an empty checkbox on every row, reveals the
        // clMultipleSelect bar and announces the mode with MultipleSelectEvent(true).
        for (data in adapter.data) {
            data.showCheck = true
            data.isCheck = false
        }
        adapter.notifyDataSetChanged()
        fragment.binding.clMultipleSelect.visibility = View.VISIBLE
        EventBusHelper.post(MultipleSelectEvent(true))
    }

    override fun askAgain(position: Int) {
        // Re-sends the row's stored question, passed twice in the same way as the send button does
        // with the edit-box text.
        ChatInfoCheckHelper(fragment).checkAskAgain(
            adapter.data[position].question,
            adapter.data[position].question
        )
    }

    override fun share(position: Int) {
        // The share dialog is built from the row bean at this data position.
        DialogHelper.show(fragment, ChatShareDialog(adapter.data[position]))
    }

    //endregion

    private fun refuseWhileAnswering(): Boolean {
        // While the view model is answering, this shows a centred toast and returns true so
        // callers return early; otherwise it returns false without a toast.
        if (fragment.viewModel.isAnswering) ToastUtil.showAtCenter("正在回答中,请等待回答结束")
        return fragment.viewModel.isAnswering
    }

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        // A null event returns false. Returning true on ACTION_DOWN is what keeps the following
        // ACTION_UP (or ACTION_CANCEL, when the gesture is taken away) coming to this view, which
        // ends listening.
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Pressing goes through ChatInfoCheckHelper.checkTalk, while releasing only posts
                // StopListenEvent, leaving the actual stop to its subscribers.
                ChatInfoCheckHelper(fragment).checkTalk()
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                EventBusHelper.post(StopListenEvent())
                true
            }

            else -> false
        }
    }

    private fun initBottomView() {
        // The voice button is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the text editor is shown.
        if (fragment.binding.ivChatEditChange.isSelected) {
            fragment.binding.clChatEdit.visibility = View.GONE
            fragment.binding.tvChatSpeech.visibility = View.VISIBLE
        } else {
            fragment.binding.clChatEdit.visibility = View.VISIBLE
            fragment.binding.tvChatSpeech.visibility = View.INVISIBLE
        }
    }

    /**
     * 滑动调整到视图底端
     */
    private fun scrollBottom(nsvChatMain: NestedScrollView, rvChatMain: RecyclerView) {
        // Posting defers the scroll until after the current handler, so the RecyclerView height is
        // read after the visibility and data changes above; asking for its full height is clamped
        // by NestedScrollView to the bottom.
        nsvChatMain.post {
            nsvChatMain.scrollTo(0, rvChatMain.height)
        }
    }
}
