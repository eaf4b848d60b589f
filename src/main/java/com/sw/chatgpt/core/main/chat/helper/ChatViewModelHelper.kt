/*
 * Connects each result stream from the chat fragment's view model to the chat list. When a result
 * arrives, the matching observer changes adapter.data, refreshes or appends a row, and scrolls to
 * the bottom. Many observers then call back into the view model to save the item or take the next
 * step, such as starting a stream for a newly added AI item. Results that carry a position index
 * into adapter.data, which does not count headers, so row refreshes add headerLayoutCount. The
 * constructor reads fragment.viewModel and fragment.binding, so it must run after both exist.
 */
package com.sw.chatgpt.core.main.chat.helper

import android.text.TextUtils

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.customer.CustomerServerInfoActivity
import com.sw.chatgpt.core.main.chat.ChatFragment
import com.sw.chatgpt.core.main.chat.adapter.ChatAdapter
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.dialog.BannedAlertDialog
import com.sw.chatgpt.event.RefreshPortraitChatEvent
import com.sw.chatgpt.helper.VIPDialogHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.DialogHelper

/**
 * Links the fragment's view-model results to the chat list. Every observer is bound to the
 * fragment's lifecycle.
 */
class ChatViewModelHelper(fragment: ChatFragment, var adapter: ChatAdapter) {
    init {
        fragment.viewModel.deletePortraitChatInfoResult.observe(fragment, {
            if (it == true) {
                ToastUtil.show("刷新成功")
                EventBusHelper.post(RefreshPortraitChatEvent())
            }
        })

        // Handles a user message added by the view model: the input box is cleared and the item is
        // appended, but no AI reply is requested here.
        fragment.viewModel.addUserAutoInfoResult.observe(fragment, {
            it?.apply {
                fragment.binding.etChatInfo.setText("")
                adapter.addData(it)
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
            }
        })

        fragment.viewModel.addAiAutoInfoResult.observe(fragment, {
            it?.apply {
                adapter.addData(it)
                // The appended item is last, so size - 1 is its index in adapter.data; it is read
                // after addData so the new item is counted.
                val index = adapter.data.size - 1
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
                // The last argument is a random multiple of 100, from 100 up to 1000.
                fragment.viewModel.updateAiAutoInfo(
                    fragment.requireContext(),
                    it,
                    index,
                    (1..10).random() * 100L
                )
            }
        })

        fragment.viewModel.updateAiAutoInfoResult.observe(fragment, {
            it?.apply {
                // Replaces the item at the reported position and marks it speakable; the refresh
                // adds headerLayoutCount, so position 3 with one header refreshes adapter row 4.
                adapter.data[it.position] = it.bean!!
                adapter.data[it.position].canSpeaking = true
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount, R.id.tv_ai_content)
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
            }
        })

        // Replaces the whole list with the loaded history; a null or empty result still goes to
        // setNewInstance, which clears the list.
        fragment.viewModel.allChatAIInfoResult.observe(fragment, {
            if (it != null && it.isNotEmpty()) {
                it.forEachIndexed { index, chatAIInfoBean ->
                    if (TextUtils.isEmpty(chatAIInfoBean.question) && chatAIInfoBean.isAi && index > 0) {
                        chatAIInfoBean.question = it[index - 1].content
                        fragment.viewModel.updateAiInfo(
                            fragment.requireContext(),
                            chatAIInfoBean
                        )
                    }
                }
                adapter.setNewInstance(it)
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
            } else {
                adapter.setNewInstance(it)
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
            }
        })

        fragment.viewModel.addUserInfoResult.observe(fragment, {
            it?.apply {
                fragment.binding.etChatInfo.setText("")
                adapter.addData(it)
                // Sensitive user input is shown but gets no AI item and no scroll.
                if (it.isSensitive) {
                    //是敏感内容，不需要AI回复
                } else {
                    // Requests a new AI item and passes the user's content in two of its
                    // constructor arguments.
                    fragment.viewModel.addAiChatInfo(
                        fragment.requireContext(),
                        ChatAIInfoBean(
                            false,
                            -1,
                            1,
                            true,
                            it.content,
                            true,
                            it.content,
                            false
                        )
                    )
                    scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
                }
            }
        })

        fragment.viewModel.addAiInfoResult.observe(fragment, {
            it?.apply {
                adapter.addData(it)
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
                // The AI item was just appended, so size - 1 is its index; the stream updates that
                // row through the adapter.
                fragment.viewModel.sendStreamMsg(adapter.data.size - 1, adapter)
            }
        })

        // Called for each stream update: the item is marked not speakable and saved while the text
        // is still growing.
        fragment.viewModel.sendStreamMsgResult.observe(fragment, {
            it?.apply {
                adapter.data[it.position].canSpeaking = false
                fragment.viewModel.updateAiInfo(
                    fragment.requireContext(),
                    adapter.data[it.position]
                )
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount, R.id.tv_ai_content)
                scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
            }
        })

        // Called once when a stream ends; resultCode chooses among three paths, and each one saves
        // the item at the reported position.
        fragment.viewModel.sendStreamMsgFinalResult.observe(fragment, {
            it?.apply {
                if (it.resultCode == -3) {
                    // For -3, the VIP dialog opens before the item is saved and its row refreshed.
                    VIPDialogHelper.openVip(fragment.requireActivity() as BaseActivity, 1)
                    fragment.viewModel.updateAiInfo(
                        fragment.requireContext(),
                        adapter.data[it.position] as ChatAIInfoBean
                    )
                    adapter.notifyItemChanged(it.position + adapter.headerLayoutCount, R.id.tv_ai_content)
                } else if (it.resultCode == -1) {
                    fragment.viewModel.updateAiInfo(
                        fragment.requireContext(),
                        adapter.data[it.position]
                    )
                    adapter.notifyItemChanged(it.position + adapter.headerLayoutCount, R.id.tv_ai_content)
                    // For -1, the item is saved and then a login is sent: a logged-in user reuses
                    // the stored profile, and anyone else is sent with the device id, a generated
                    // uid, the default head image and type 3.
                    if (SpUser.checkLogin()) {
                        var entity = ThreePlatformUserInfoEntity(
                            SpUser.getUserInfo().wxId,
                            SpUser.getUserInfo().name,
                            SpUser.getUserInfo().imgUrl,
                            SpUser.getUserInfo().type
                        )
                        fragment.viewModel.login(fragment.requireContext(), entity)
                    } else {
                        fragment.viewModel.login(
                            fragment.requireContext(),
                            ThreePlatformUserInfoEntity(
                                DeviceUtils.getDeviceId(MyApplication.getAppContext()),
                                DeviceUtils.genUid(),
                                ConfigManager.getInstance().DEFAULT_HEAD,
                                3
                            )
                        )
                    }
                } else {
                    // Any other code counts as the end of a stream: the item becomes speakable,
                    // and empty content is replaced by a fixed fallback message before saving.
                    adapter.data[it.position].canSpeaking = true
                    if (TextUtils.isEmpty(adapter.data[it.position].content)) {
                        adapter.data[it.position].content =
                            "您当前网络不稳定，请稍后重试..."
                    }
                    fragment.viewModel.updateAiInfo(
                        fragment.requireContext(),
                        adapter.data[it.position]
                    )
                    // The streamed text is checked for sensitive content only when the result
                    // carries no message.
                    if (TextUtils.isEmpty(it.resultMsg)) {
                        fragment.viewModel.streamSensitiveCheck(
                            fragment.requireContext(),
                            adapter,
                            it.position
                        )
                    }
                    // Satisfaction flags are reset before the row refresh, so the refreshed row
                    // shows the new status.
                    initSatisfactionStatus()
                    adapter.notifyItemChanged(it.position + adapter.headerLayoutCount, R.id.tv_ai_content)
                    scrollBottom(fragment.binding.nsvChatMain, fragment.binding.rvChatList)
                }
            }
        })

        fragment.viewModel.sendViolationInfoResult.observe(fragment, {
            it?.apply {
                // Only type "1" opens the banned dialog; its confirm button starts the customer
                // service screen.
                if (it.type == "1") {
                    DialogHelper.show(
                        fragment.requireActivity(),
                        BannedAlertDialog(
                            "很抱歉，您输入的内容已涉及敏感词汇，已永久封号。请遵守中国相关网络文明用语和道德准则，以维护良好的AI聊天环境，感谢您的理解与配合。如有问题可点击\"联系客服\"",
                            "联系客服"
                        ).setListener(object : SingleListener {
                            override fun onConfirm() {
                                fragment.startActivity(CustomerServerInfoActivity::class.java)
                            }
                        })
                    )
                }
            }
        })

        // Input that passes the third-party check is sent on to be added as a user chat item.
        fragment.viewModel.thirdPartySensitiveCheckResult.observe(fragment, {
            it?.apply {
                fragment.viewModel.addUserChatInfo(fragment.requireContext(), it)
            }
        })
    }

    /**
     * Sets every satisfactionStatus of 1 back to 0. Then, when the last item is an AI item marked
     * sensitive, a status of 0 or 1 becomes 1 and 2 stays 2; for example, a last item at 1 is
     * first reset to 0 and then set back to 1, while all earlier items stay at 0.
     */
    fun initSatisfactionStatus() {
        for (i in 0 until adapter.data.size) {
            if (adapter.data[i].satisfactionStatus == 1) {
                adapter.data[i].satisfactionStatus = 0
            }
        }
        if (adapter.data.size > 0) {
            if (adapter.data[adapter.data.size - 1].isAi) {
                if (adapter.data.size > 0 && adapter.data[adapter.data.size - 1].isSensitive) {
                    when (adapter.data[adapter.data.size - 1].satisfactionStatus) {
                        0, 1 -> adapter.data[adapter.data.size - 1].satisfactionStatus =
                            1
                        2 -> adapter.data[adapter.data.size - 1].satisfactionStatus =
                            2
                    }
                }
            }
        }
    }

    /**
     * Scrolls the outer scroll view down by the list's height, so the newest row is in view.
     */
    fun scrollBottom(nsvChatMain: NestedScrollView, rvChatMain: RecyclerView) {
        // Posting delays the read of rvChatMain.height until after the pending layout, so a row
        // added just before counts toward the height.
        nsvChatMain.post(Runnable {
            nsvChatMain.scrollTo(0, rvChatMain.height)
        })
    }
}
