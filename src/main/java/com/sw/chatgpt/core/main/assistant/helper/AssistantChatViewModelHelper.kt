/*
 * Connects the activity's view-model results to the chat adapter and its scroll view, and drives a
 * chat turn through them. A sent user message is added to the list. Unless it is sensitive, it
 * leads to an AI placeholder entry. That placeholder's result builds a role-tagged JSON history
 * and starts a streamed reply. Stream and final results then update, persist and redraw the entry
 * at their position. Every position is an index into adapter.data, and headerLayoutCount is added
 * to it only when notifying the RecyclerView, because adapter positions count header rows.
 */
package com.sw.chatgpt.core.main.assistant.helper

import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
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
import com.sw.chatgpt.core.main.assistant.AssistantChatActivity
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.dialog.BannedAlertDialog
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.helper.VIPDialogHelper
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.DialogHelper

/**
 * The activity is not kept as a field; it is only captured by the observer lambdas registered in
 * init, all tied to its lifecycle. The id is passed to new AI entries, to the stream request and
 * to the reload after deletion.
 */
class AssistantChatViewModelHelper(activity: AssistantChatActivity, var adapter: AssistantChatAdapter,var id:Int){

    init {
        activity.viewModel.addUserAutoInfoResult.observe(activity, Observer {
            if (it != null) {
                // The input is cleared only once the view model hands back the added user entry,
                // not when the message is sent.
                activity.binding.chatMain.etChatInfo.setText("")
                adapter.addData(it)
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        activity.viewModel.addAiAutoInfoResult.observe(activity, Observer {
            if (it != null) {
                adapter.addData(it)
                // The position is taken right after addData, so it is the index of this new AI
                // entry; the update result later uses it to find the entry again.
                val position = adapter.data.size - 1
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
                // The last argument is a random multiple of 100 between 100 and 1000; for example,
                // a draw of 7 gives 700L.
                activity.viewModel.updateAiAutoInfo(activity,it,position, (1..10).random()*100L)
            }
        })

        activity.viewModel.updateAiAutoInfoResult.observe(activity, Observer {
            if (it != null) {
                // The result's bean replaces the stored entry outright, and the `!!` throws if the
                // result carries no bean. canSpeaking is then set on the new object.
                adapter.data[it.position] = it.bean!!
                adapter.data[it.position].canSpeaking = true
                // The header offset converts the data index to an adapter position; the view id
                // goes as a payload, so the adapter can rebind just that view.
                adapter.notifyItemChanged(
                    it.position + adapter.headerLayoutCount,
                    R.id.tv_ai_content
                )
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        activity.viewModel.allChatAIInfoResult.observe(activity, Observer {
            // An empty or null result skips the question backfill and goes straight to
            // setNewInstance in the else branch.
            if (it != null && it.size > 0) {
                for (index in 0 until it.size) {
                    if (TextUtils.isEmpty(it[index].question) && it[index].isAi && index > 0) {
                        // An AI entry with no question takes the content of the entry before it,
                        // and the change is persisted. A first entry has none before it.
                        it[index].question = it[index - 1].content
                        activity.viewModel.updateAiInfo(activity, it[index])
                    }
                }
                adapter.setNewInstance(it)
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            } else {
                adapter.setNewInstance(it)
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        activity.viewModel.addUserInfoResult.observe(activity, Observer {
            if (it != null) {
                activity.binding.chatMain.etChatInfo.setText("")
                adapter.addData(it)
                // A sensitive user message stays visible but gets no AI entry, and this early
                // return also skips the scroll below.
                if (it.isSensitive){
                    return@Observer
                }
                // The new AI entry is built from this helper's id and the user's content, which is
                // passed twice, then handed to addAiChatInfo.
                val aiBean = AssistantChatAIInfoBean(false, id,true,it.content,true,it.content)
                activity.viewModel.addAiChatInfo(activity,aiBean)
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        activity.viewModel.addAiInfoResult.observe(activity, Observer {
            it?.let {  bean ->
                adapter.addData(bean)
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)

                var listCount = AdConfig.LIST_COUNT
                val list = arrayListOf<ConversationBean>()

                // Once more than LIST_COUNT entries precede the new reply, the payload keeps the
                // first two entries, sent as user then assistant, plus a recent window. With 20
                // entries and LIST_COUNT 10, that is data[0], data[1] and indices 9 to 18.
                if (adapter.data.size - 2 > listCount) {
                    // The first two entries are always labelled user then assistant, whatever
                    // their isAi flags say.
                    list.add(
                        ConversationBean(
                            "user",
                            adapter.data[0].content
                        )
                    )
                    list.add(
                        ConversationBean(
                            "assistant",
                            adapter.data[1].content
                        )
                    )

                    // The window covers LIST_COUNT entries and ends at size - 2, so the empty AI
                    // placeholder just added at size - 1 is never sent, nor data[1] twice.
                    for (i in adapter.data.size - listCount - 1 until adapter.data.size - 1) {
                        if (adapter.data[i].isAi) {
                            list.add(
                                ConversationBean(
                                    "assistant",
                                    adapter.data[i].content
                                )
                            )
                        } else {
                            list.add(
                                ConversationBean(
                                    "user",
                                    adapter.data[i].content
                                )
                            )
                        }
                    }
                } else {
                    // For short histories, every entry except the last, which is the new AI entry,
                    // is sent; with 5 entries, indices 0 to 3.
                    for (i in 0 until adapter.data.size - 1) {
                        if (adapter.data[i].isAi) {
                            list.add(
                                ConversationBean(
                                    "assistant",
                                    adapter.data[i].content
                                )
                            )
                        } else {
                            list.add(
                                ConversationBean(
                                    "user",
                                    adapter.data[i].content
                                )
                            )
                        }
                    }
                }

                val json = Gson().toJson(list)
                // The index of the new AI entry, size - 1, is passed so that stream results can
                // address it; the adapter itself is also handed over.
                activity.viewModel.sendStreamMsg(adapter.data.size - 1,adapter,id,json)
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        //流式回答回调
        activity.viewModel.sendStreamMsgResult.observe(activity, Observer {
            // Each intermediate stream result marks the entry as not speakable and redraws only
            // its content view.
            it?.let {  bean ->
                adapter.data[bean.position].canSpeaking = false
                adapter.notifyItemChanged(
                    bean.position + adapter.headerLayoutCount,
                    R.id.tv_ai_content
                )
                // The partial reply is persisted on every stream result, not only at the end.
                activity.viewModel.updateAiInfo(activity, adapter.data[bean.position])
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        activity.viewModel.sendStreamMsgFinalResult.observe(activity, Observer {
            it?.let { bean ->
                if (bean.resultCode == -3){
                    VIPDialogHelper.openVip(activity, 1)
                    activity.viewModel.updateAiInfo(activity, adapter.data[bean.position])
                    adapter.notifyItemChanged(
                        bean.position + adapter.headerLayoutCount,
                        R.id.tv_ai_content
                    )
                }else if(bean.resultCode == -1){
                    activity.viewModel.updateAiInfo(activity, adapter.data[bean.position])
                    adapter.notifyItemChanged(
                        bean.position + adapter.headerLayoutCount,
                        R.id.tv_ai_content
                    )

                    // After code -1, login is called with the stored user info when logged in;
                    // otherwise it uses a device id, a generated uid, the configured default head
                    // image and type 3.
                    if (SpUser.checkLogin()) {
                        activity.viewModel.login(
                            activity,
                            ThreePlatformUserInfoEntity(
                                SpUser.getUserInfo().wxId,
                                SpUser.getUserInfo().name,
                                SpUser.getUserInfo().imgUrl,
                                SpUser.getUserInfo().type
                            )
                        )
                    } else {
                        activity.viewModel.login(
                            activity,
                            ThreePlatformUserInfoEntity(
                                DeviceUtils.getDeviceId(MyApplication.getAppContext()),
                                DeviceUtils.genUid(),
                                ConfigManager.getInstance().getDEFAULT_HEAD(),
                                3
                            )
                        )
                    }

                } else {
                    // Any other code counts as completion: the entry becomes speakable, and empty
                    // content is replaced by a fixed fallback message before it is saved.
                    adapter.data[bean.position].canSpeaking = true
                    if (TextUtils.isEmpty(adapter.data[bean.position].content)) adapter.data[bean.position].content = "您当前网络不稳定，请稍后重试..."
                    activity.viewModel.updateAiInfo(activity, adapter.data[bean.position])
                    if (TextUtils.isEmpty(bean.resultMsg)){
                        // The stream sensitivity check runs only when the final result carries no
                        // message.
                        activity.viewModel.streamSensitiveCheck(activity, adapter, bean.position)
                    }

                    // Satisfaction flags are reset before the redraw below, so the rebound row
                    // shows the new status.
                    initSatisfactionStatus()

                    adapter.notifyItemChanged(
                        bean.position + adapter.headerLayoutCount,
                        R.id.tv_ai_content
                    )

                    scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
                }
                // The loading-off event is posted after every final result, whichever branch ran.
                EventBusHelper.post(AnswerLoadingEvent(false))
            }
        })

        activity.viewModel.sendViolationInfoResult.observe(activity, Observer {
            it?.let { bean ->
                if (bean.type == "1"){
                    val dialog = BannedAlertDialog("很抱歉，您输入的内容已涉及敏感词汇，已永久封号。请遵守中国相关网络文明用语和道德准则，以维护良好的AI聊天环境，感谢您的理解与配合。如有问题可点击\"联系客服\"", "联系客服")
                    dialog.setListener(object : SingleListener {
                        override fun onConfirm() {
                            activity.startActivity(CustomerServerInfoActivity::class.java)
                        }
                    })
                    DialogHelper.show(activity, dialog)
                }
            }
        })

        activity.viewModel.deleteMoreChatInfoResult.observe(activity, Observer {
            if (it){
                // After a successful deletion, the entries for this id are reloaded and a toast is
                // shown. The scroll is requested at once, not after the reload.
                activity.viewModel.getAllChatAIInfoNoThinkingByType(activity,id)
                ToastUtil.showAtCenter("重置成功")
                scrollBottom(activity.binding.chatMain.nsvChatMain,activity.binding.chatMain.rvChatList)
            }
        })

        activity.viewModel.thirdPartySensitiveCheckResult.observe(activity,{
            // A non-null result of the third-party check goes on to addUserChatInfo.
            if (it != null) activity.viewModel.addUserChatInfo(activity,it)
        })
    }

    /**
     * Clears status 1 on every entry, then sets status 1 again only on the last entry when it is
     * both AI and sensitive; status 2 there is kept, and other values are left alone. For example,
     * statuses [1, 2, 1] with a sensitive AI last entry become [0, 2, 0] after the loop and then
     * [0, 2, 1].
     */
    fun initSatisfactionStatus() {
        for (index in 0 until adapter.data.size) {
            if (adapter.data[index].satisfactionStatus == 1) {
                adapter.data[index].satisfactionStatus = 0
            }
        }

        if (adapter.data.size > 0 && adapter.data[adapter.data.size - 1].isAi){
            if (adapter.data.size > 0
                && adapter.data[adapter.data.size - 1].isSensitive){
                when (adapter.data[adapter.data.size - 1].satisfactionStatus) {
                    0, 1 -> adapter.data[adapter.data.size - 1].satisfactionStatus = 1
                    2 -> adapter.data[adapter.data.size - 1].satisfactionStatus = 2
                }
            }
        }
    }

    /**
     * The scroll is posted, so it runs after the current main-thread work, by which time newly
     * added rows can be laid out. NestedScrollView clamps scrollTo to its range, so the list's
     * height moves it to the bottom.
     */
    fun scrollBottom(nsvChatMain: NestedScrollView, rvChatMain: RecyclerView) {
        nsvChatMain.post {
            nsvChatMain.scrollTo(0, rvChatMain.height)
        }
    }
}
