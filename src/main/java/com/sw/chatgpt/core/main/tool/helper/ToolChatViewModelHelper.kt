/*
 * Connects a tool-chat screen's view-model results to its list adapter. The constructor subscribes
 * to each result stream with the activity as lifecycle owner. Each observer updates adapter.data,
 * saves changed entries through updateAiInfo and scrolls to the bottom. A sent message goes from a
 * user entry to an AI entry and then a streamed reply; the final result code chooses a VIP prompt,
 * a re-login or a content check. An empty history is filled from the given question and answer,
 * and every row refresh uses data index plus headerLayoutCount as the adapter position.
 */
package com.sw.chatgpt.core.main.tool.helper

import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.bean.ConversationBean
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.customer.CustomerServerInfoActivity
import com.sw.chatgpt.core.main.tool.ToolChatActivity
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import com.sw.chatgpt.dialog.BannedAlertDialog
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.helper.VIPDialogHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.DialogHelper

/**
 * The constructor reads activity.viewModel and activity.binding, so both must exist first. Each
 * new instance adds another full set of observers to the same results.
 */
class ToolChatViewModelHelper {
    var activity: ToolChatActivity
    var adapter: ToolChatAdapter
    var id: Int
    /**
     * question and answer are read only when the loaded history is empty, and both must be
     * non-empty to fill it.
     */
    var question: String
    var answer: String

    constructor(activity: ToolChatActivity, adapter: ToolChatAdapter, id: Int, question: String, answer: String) {
        this.activity = activity
        this.adapter = adapter
        this.id = id
        this.question = question
        this.answer = answer
        // Restores a stored conversation before showing it. Entries still thinking are ended with
        // a fixed notice, AI entries without a question take the previous entry's content, and
        // empty contents get a fixed network notice. Each repaired entry is written back with
        // updateAiInfo.
        activity.viewModel.allChatAIInfoNoThinkingResult.observe(activity, { beans ->
            if (beans != null && beans.size > 0) {
                for (i in beans.indices) {

                    if (beans[i].isThinking) {
                        beans[i].setThinking(false)
                        beans[i].setContent("抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试")
                        this.activity.viewModel.updateAiInfo(this.activity, beans[i])
                    }

                    // Takes the missing question from the message just before it; a first entry
                    // has none before it.
                    if (TextUtils.isEmpty(beans[i].getQuestion()) && beans[i].isAi() && i > 0) {
                        beans[i].setQuestion(beans[i - 1].getContent())
                        this.activity.viewModel.updateAiInfo(this.activity, beans[i])
                    }

                    if (TextUtils.isEmpty(beans[i].getContent())) {
                        beans[i].setContent("您当前网络不稳定，请稍后重试...")
                        this.activity.viewModel.updateAiInfo(this.activity, beans[i])
                    }
                }
                // After the list is replaced, satisfaction flags are recomputed and only the last
                // row is rebound with the tv_satisfaction payload; with 1 header and 6 entries,
                // position 5 + 1 = 6 is refreshed.
                this.adapter.setNewInstance(beans)
                initSatisfactionStatus()
                this.adapter.notifyItemChanged(
                    this.adapter.data.size - 1 + this.adapter.headerLayoutCount, R.id.tv_satisfaction
                )
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            } else {
                // Null or empty result: the list is cleared. When both given texts exist, a user
                // entry and then an AI entry, both for this id, are added through the auto
                // view-model calls.
                this.adapter.setNewInstance(beans)
                if (!TextUtils.isEmpty(this.question) && !TextUtils.isEmpty(this.answer)) {

                    val userEntity = ToolChatAIInfoBean(
                        false, this.id, false, this.question, false, this.question
                    )

                    val aiEntity = ToolChatAIInfoBean(
                        false, this.id, true, this.answer, true, this.question
                    )
                    this.activity.viewModel.addAutoUserChatInfo(this.activity, userEntity)
                    this.activity.viewModel.addAiAutoChatInfo(this.activity, aiEntity)
                }
                initSatisfactionStatus()
                this.adapter.notifyItemChanged(
                    this.adapter.data.size - 1 + this.adapter.headerLayoutCount, R.id.tv_satisfaction
                )
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        })
        activity.viewModel.addUserAutoInfoResult.observe(activity, {
            if (it != null) {
                // Clears the input box, then appends the added user entry to the end of the list.
                this.activity.binding.chatMain.etChatInfo.setText("")
                this.adapter.addData(it)
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        })
        activity.viewModel.addAiAutoInfoResult.observe(activity, {
            if (it != null) {
                this.adapter.addData(it)
                // pos is the new entry's index in data, without headers, and goes to
                // updateAiAutoInfo together with the entry.
                val pos = this.adapter.data.size - 1
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
                // Reveal the auto answer after a random 100..1000 ms delay
                this.activity.viewModel.updateAiAutoInfo(
                    this.activity, it, pos, ((1..10).random() * 100).toLong()
                )
            }
        })
        activity.viewModel.updateAiAutoInfoResult.observe(activity, {
            if (it != null) {
                // Replaces the entry at the returned data index; bean must be non-null here or !!
                // throws. The row is rebound with the tv_ai_content payload at that index plus
                // headers.
                this.adapter.data.set(it.position, it.bean!!)
                this.adapter.notifyItemChanged(
                    it.position + this.adapter.headerLayoutCount, R.id.tv_ai_content
                )
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        })
        // Same question back-fill as the load above, but without the thinking, empty-content or
        // satisfaction handling.
        activity.viewModel.allChatAIInfoResult.observe(activity, { beans ->
            if (beans != null && beans.size > 0) {
                for (i in beans.indices) {
                    if (TextUtils.isEmpty(beans[i].getQuestion()) && beans[i].isAi() && i > 0) {
                        beans[i].setQuestion(beans[i - 1].getContent())
                        this.activity.viewModel.updateAiInfo(this.activity, beans[i])
                    }
                }
                this.adapter.setNewInstance(beans)
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            } else {
                this.adapter.setNewInstance(beans)
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        })
        activity.viewModel.addUserInfoResult.observe(activity, {
            if (it != null) {
                this.activity.binding.chatMain.etChatInfo.setText("")
                this.adapter.addData(it)
                // Only a user entry not marked sensitive leads to an AI entry, built with the
                // user's text as both content and question; a sensitive entry is only shown.
                if (it.isSensitive()) {
                } else {
                    val entity = ToolChatAIInfoBean(
                        false, this.id, true, it.getContent(), true, it.getContent()
                    )
                    this.activity.viewModel.addAiChatInfo(this.activity, entity)
                    scrollBottom(
                        this.activity.binding.chatMain.nsvChatMain,
                        this.activity.binding.chatMain.rvChatList
                    )
                }
            }
        })
        // Once the AI entry is appended, the conversation before it is packed as role/content
        // pairs and sent as JSON for streaming. The new entry, at the last index, is left out of
        // the messages and is the target index passed to sendStreamMsg.
        activity.viewModel.addAiInfoResult.observe(activity) {
            if (it != null) {
                this.adapter.addData(it)
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )

                val listCount: Int = AdConfig.LIST_COUNT
                val list: MutableList<ConversationBean> = ArrayList<ConversationBean>()

                // Long history: keep the first exchange plus the latest listCount messages
                if (this.adapter.data.size - 2 > listCount) {
                    list.add(ConversationBean("user", this.adapter.data.get(0).getContent()))
                    list.add(ConversationBean("assistant", this.adapter.data.get(1).getContent()))


                    // Starting at size - listCount - 1 and stopping before size - 1 covers exactly
                    // listCount entries.
                    var i = this.adapter.data.size - listCount - 1
                    while (i < this.adapter.data.size - 1) {
                        if (this.adapter.data.get(i).isAi()) {
                            list.add(
                                ConversationBean(
                                    "assistant", this.adapter.data.get(i).getContent()
                                )
                            )
                        } else {
                            list.add(ConversationBean("user", this.adapter.data.get(i).getContent()))
                        }
                        i++
                    }
                } else {
                    // Short history: every entry except the last is sent, in order, with its role
                    // taken from isAi.
                    for (i in this.adapter.data.indices) {
                        if (i == this.adapter.data.size - 1) {
                            break
                        }

                        if (this.adapter.data.get(i).isAi()) {
                            list.add(
                                ConversationBean(
                                    "assistant", this.adapter.data.get(i).getContent()
                                )
                            )
                        } else {
                            list.add(ConversationBean("user", this.adapter.data.get(i).getContent()))
                        }
                    }
                }
                val messages = Gson().toJson(list)

                this.activity.viewModel.sendStreamMsg(
                    this.adapter.data.size - 1,
                    this.adapter,
                    messages
                )
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        }
        activity.viewModel.sendStreamMsgResult.observe(activity) {
            if (it != null) {
                // Each stream result turns canSpeaking off on that entry, rebinds its text row and
                // saves the entry.
                this.adapter.data.get(it.getPosition()).setCanSpeaking(false)
                this.adapter.notifyItemChanged(
                    it.getPosition() + this.adapter.headerLayoutCount, R.id.tv_ai_content
                )
                this.activity.viewModel.updateAiInfo(this.activity, this.adapter.data.get(it.getPosition()))
                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        }
        activity.viewModel.sendStreamMsgFinalResult.observe(activity) {
            if (it != null) {
                // Code -3 opens the VIP dialog with argument 1, then saves and rebinds the entry
                // as it stands.
                if (it.getResultCode() == -3) {
                    VIPDialogHelper.openVip(this.activity, 1)

                    this.activity.viewModel.updateAiInfo(this.activity, this.adapter.data.get(it.getPosition()))

                    this.adapter.notifyItemChanged(
                        it.getPosition() + this.adapter.headerLayoutCount, R.id.tv_ai_content
                    )
                } else if (it.getResultCode() == -1) {
                    // Code -1 saves and rebinds the entry, then logs in again. A checked-in user
                    // logs in with the stored account; otherwise the device id, a generated uid,
                    // the default head image and type 3 are used.
                    this.activity.viewModel.updateAiInfo(this.activity, this.adapter.data.get(it.getPosition()))


                    this.adapter.notifyItemChanged(
                        it.getPosition() + this.adapter.headerLayoutCount, R.id.tv_ai_content
                    )

                    if (SpUser.checkLogin()) {
                        this.activity.viewModel.login(
                            this.activity, ThreePlatformUserInfoEntity(
                                SpUser.getUserInfo().getWxId(),
                                SpUser.getUserInfo().getName(),
                                SpUser.getUserInfo().getImgUrl(),
                                SpUser.getUserInfo().getType()
                            )
                        )
                    } else {
                        this.activity.viewModel.login(
                            this.activity, ThreePlatformUserInfoEntity(
                                DeviceUtils.getDeviceId(MyApplication.getAppContext()), DeviceUtils.genUid(),
                                ConfigManager.getInstance().getDEFAULT_HEAD(), 3
                            )
                        )
                    }
                } else {
                    // Any other code is a normal finish: speaking is turned on, and an empty
                    // answer gets the fixed network notice before it is saved.
                    this.adapter.data.get(it.getPosition()).setCanSpeaking(true)


                    if (TextUtils.isEmpty(this.adapter.data.get(it.getPosition()).getContent())) {
                        this.adapter.data.get(it.getPosition())
                            .setContent("您当前网络不稳定，请稍后重试...")
                    }
                    this.activity.viewModel.updateAiInfo(this.activity, this.adapter.data.get(it.getPosition()))


                    this.adapter.notifyItemChanged(
                        it.getPosition() + this.adapter.headerLayoutCount, R.id.tv_ai_content
                    )
                    // The content check on the streamed answer runs only when the result message
                    // is empty.
                    if (TextUtils.isEmpty(it.getResultMsg())) {
                        this.activity.viewModel.streamSensitiveCheck(this.activity, this.adapter, it.getPosition())
                    }
                    scrollBottom(
                        this.activity.binding.chatMain.nsvChatMain,
                        this.activity.binding.chatMain.rvChatList
                    )
                }

                // Runs for every non-null final result whatever its code, so the loading state is
                // cleared on each branch.
                EventBusHelper.post(AnswerLoadingEvent(false))
            }
        }
        activity.viewModel.sendViolationInfoResult.observe(activity) {
            // Only type "1" opens the banned dialog; its confirm button opens
            // CustomerServerInfoActivity.
            if (it != null && it.type == "1") {
                DialogHelper.show(
                    this.activity,
                    BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服")
                        .setListener(object : SingleListener {
                            override fun onConfirm() {
                                this@ToolChatViewModelHelper.activity.startActivity(CustomerServerInfoActivity::class.java)
                            }
                        })
                )
            }
        }
        activity.viewModel.deleteMoreChatInfoResult.observe(activity) {
            if (it) {
                // On a successful delete, the list for this id is reloaded and a toast confirms
                // the reset.
                this.activity.viewModel.getAllChatAIInfoNoThinkingByType(this.activity, this.id)

                ToastUtil.showAtCenter("重置成功")

                scrollBottom(
                    this.activity.binding.chatMain.nsvChatMain,
                    this.activity.binding.chatMain.rvChatList
                )
            }
        }
        activity.viewModel.thirdPartySensitiveCheckResult.observe(activity) {
            if (it != null) {
                // Runs addUserChatInfo only after a non-null check result, so the check comes
                // before the user entry is added.
                this.activity.viewModel.addUserChatInfo(this.activity, it)
            }
        }
    }

    /**
     * Leaves at most one entry at status 1, the last one. Every 1 becomes 0; then, if the last
     * entry is an AI entry with isSensitive set, 0 or 1 becomes 1 and 2 stays 2. For a matching
     * last entry, [1,0,2] gives [0,0,2] and [1,0,0] gives [0,0,1]. Changes stay in memory; callers
     * rebind the row.
     */
    fun initSatisfactionStatus() {
        for (i in adapter.data.indices) {
            if (adapter.data.get(i).getSatisfactionStatus() == 1) {
                adapter.data.get(i).setSatisfactionStatus(0)
            }
        }
        if (adapter.data.size > 0 && adapter.data
                .get(adapter.data.size - 1).isAi && adapter.data.size > 0 && adapter.data
                .get(adapter.data.size - 1).isSensitive
        ) {
            when (adapter.data.get(adapter.data.size - 1).getSatisfactionStatus()) {
                0, 1 -> adapter.data.get(adapter.data.size - 1)
                    .setSatisfactionStatus(1)

                2 -> adapter.data.get(adapter.data.size - 1)
                    .setSatisfactionStatus(2)
            }
        }
    }

    fun scrollBottom(nsvChatMain: NestedScrollView, rvChatMain: RecyclerView) {
        // Posting delays the scroll until after the queued layout pass, so the RecyclerView height
        // includes rows just added. The scroll target is that height, which NestedScrollView
        // limits to its furthest scroll.
        nsvChatMain.post {
            nsvChatMain.scrollTo(
                0, rvChatMain.getHeight()
            )
        }
    }
}
