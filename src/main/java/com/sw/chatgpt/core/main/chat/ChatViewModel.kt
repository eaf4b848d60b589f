/*
 * Backs the chat tab: reads and writes its rows through the Room DAO, runs the server calls
 * through launchOnlyResultBody or launchNoResultBody, and hands each outcome to its own LiveData
 * for the UI to observe. sendStreamMsg opens a server-sent event stream. Its listener fills shared
 * queues and flags, while a worker thread drains them into the answer row. The thread ends through
 * finishStream, which clears isAnswering and posts the final result.
 */
package com.sw.chatgpt.core.main.chat

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.http.ResponseThrowable
import com.sw.chatgpt.bean.ConversationBean
import com.sw.chatgpt.bean.CountLimitBean
import com.sw.chatgpt.bean.StreamTextBean
import com.sw.chatgpt.core.feedback.FeedBackService
import com.sw.chatgpt.core.feedback.bean.AnswerFeedBackListBean
import com.sw.chatgpt.core.main.assistant.bean.AssistantBean
import com.sw.chatgpt.core.main.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.main.chat.bean.ChatInfoBean
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.core.main.chat.bean.LastFeedBackReplyBean
import com.sw.chatgpt.core.main.chat.bean.UnPayBean
import com.sw.chatgpt.core.main.chat.bean.ViolationInfoBean
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSources

/**
 * The chat tab: its rows in Room (type -1), the server calls and the streamed answer.
 */
class ChatViewModel : BaseViewModel() {

    /**
     * This and allChatAIInfoResult are filled by the same query; they differ only in which
     * observers they wake.
     */
    val allChatAIInfoNoThinkingResult = MutableLiveData<MutableList<ChatAIInfoBean>?>()
    val allChatAIInfoResult = MutableLiveData<MutableList<ChatAIInfoBean>?>()
    val addUserAutoInfoResult = MutableLiveData<ChatAIInfoBean?>()
    val addAiAutoInfoResult = MutableLiveData<ChatAIInfoBean?>()
    val addUserInfoResult = MutableLiveData<ChatAIInfoBean?>()
    val addAiInfoResult = MutableLiveData<ChatAIInfoBean?>()
    val updateAiAutoInfoResult = MutableLiveData<ChatInfoBean?>()
    /**
     * True when the delete removed at least one row.
     */
    val getDeleteChatInfoResult = MutableLiveData<Boolean>()
    val deletePortraitChatInfoResult = MutableLiveData<Boolean?>()
    val getHotWordsResult = MutableLiveData<HotWordBean?>()
    val getAssistantsByTypeResult = MutableLiveData<AssistantBean?>()
    val getLimitCountResult = MutableLiveData<CountLimitBean?>()
    val getUnPayOrderResult = MutableLiveData<UnPayBean?>()
    val getLastFeedBackReplyResult = MutableLiveData<LastFeedBackReplyBean?>()
    val getFeedBackReplyResult = MutableLiveData<AnswerFeedBackListBean?>()
    /**
     * Receives the checked question back, with isSensitive set when the server refused it.
     */
    val thirdPartySensitiveCheckResult = MutableLiveData<ChatAIInfoBean?>()
    val sendViolationInfoResult = MutableLiveData<ViolationInfoBean?>()
    /**
     * Posted from the stream thread after each appended clause.
     */
    val sendStreamMsgResult = MutableLiveData<StreamTextBean?>()
    /**
     * Posted once per stream with the result code and, when stopAll ended it, the full answer.
     */
    val sendStreamMsgFinalResult = MutableLiveData<StreamTextBean?>()

    /** From sendStreamMsg until its final result. */
    @Volatile
    var isAnswering = false

    /**
     * Looks up the DAO on each call, so no database reference is held here.
     */
    private fun dao(context: Context) = AiInfoDatabase.getInstance(context).chatAiInfoDao()

    private fun service() = RetrofitUtils.getService(ChatService::class.java)

    /**
     * Builds a map from the pairs, serializes it to JSON with Gson and encrypts that; body() with
     * no pairs encrypts an empty JSON object.
     */
    private fun body(vararg params: Pair<String, Any?>) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(*params)))

    private fun add(context: Context, bean: ChatAIInfoBean, result: MutableLiveData<ChatAIInfoBean?>) {
        // The DAO returns the new row id, narrowed to Int and stored on the bean so later update
        // and delete calls address the same row.
        bean.id = dao(context).addChatInfo(bean).toInt()
        result.value = bean
    }

    fun getAllChatAIInfoNoThinkingByType(context: Context) {
        allChatAIInfoNoThinkingResult.value = dao(context).getAllChatAIInfoByType(TYPE)
    }

    fun getAllChatAIInfoByType(context: Context) {
        allChatAIInfoResult.value = dao(context).getAllChatAIInfoByType(TYPE)
    }

    /**
     * The four add methods differ only in the LiveData that receives the saved bean.
     */
    fun addAutoUserChatInfo(context: Context, bean: ChatAIInfoBean) = add(context, bean, addUserAutoInfoResult)

    fun addAiAutoChatInfo(context: Context, bean: ChatAIInfoBean) = add(context, bean, addAiAutoInfoResult)

    fun addUserChatInfo(context: Context, bean: ChatAIInfoBean) = add(context, bean, addUserInfoResult)

    fun addAiChatInfo(context: Context, bean: ChatAIInfoBean) = add(context, bean, addAiInfoResult)

    fun updateAiInfo(context: Context, bean: ChatAIInfoBean) {
        dao(context).update(bean)
    }

    /** The canned answer stops thinking after [delayMs]. */
    fun updateAiAutoInfo(context: Context, bean: ChatAIInfoBean, position: Int, delayMs: Long) {
        // Runs on the main dispatcher in a fresh scope per call, passing this view model, the
        // delay, bean, context and position to the updateAiAutoInfo overload.
        MainScope().launch { updateAiAutoInfo(this@ChatViewModel, delayMs, bean, context, position) }
    }

    fun deleteChatInfo(context: Context, bean: ChatAIInfoBean) {
        getDeleteChatInfoResult.value = dao(context).deleteChatInfo(bean) > 0
    }

    fun deletePortraitChatInfo(context: Context) {
        // Deletes by TYPE and reports true without checking how many rows went.
        dao(context).deletePortraitChatInfo(TYPE)
        deletePortraitChatInfoResult.value = true
    }

    fun login(context: Context, entity: ThreePlatformUserInfoEntity) {
        // On success the reply is stored through LoginBean.save and a LimitCountEvent is posted; a
        // failure only shows the server's message.
        launchOnlyResultBody(
            block = {
                service().login(SpUser.getToken(), body("openId" to entity.openId, "name" to entity.name,
                    "headImg" to entity.headImg, "type" to entity.type))
            },
            success = {
                it.save()
                EventBusHelper.post(LimitCountEvent())
            },
            error = { ToastUtil.show(it.errMsg) },
            done = {},
            isShowLoading = false,
        )
    }

    fun getLimitCount() {
        // Copies the five limits into SpUser before posting the event and the bean, so listeners
        // read the new values.
        launchOnlyResultBody(
            block = { service().getLimitCount(SpUser.getToken()) },
            success = {
                SpUser.setCountLimit(it.countLimit)
                SpUser.setToolLimit(it.toolLimit)
                SpUser.setAiLimit(it.aiLimit)
                SpUser.setAssistLimit(it.assistLimit)
                SpUser.setDrawLimit(it.drawLimit)
                EventBusHelper.post(LimitCountEvent())
                getLimitCountResult.value = it
            },
            error = { getLimitCountResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    fun getHotWords() {
        launchOnlyResultBody(
            block = { service().getHotWords(SpUser.getToken()) },
            success = { getHotWordsResult.value = it },
            error = { getHotWordsResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    fun getAssistantsByType(type: Int) {
        launchOnlyResultBody(
            block = { service().getAssistantsByType(SpUser.getToken(), body("type" to type)) },
            success = { getAssistantsByTypeResult.value = it },
            error = { getAssistantsByTypeResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    fun getUnPayOrder() {
        launchOnlyResultBody(
            block = { service().getUnPayOrder(SpUser.getToken()) },
            success = { getUnPayOrderResult.value = it },
            error = { getUnPayOrderResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    fun getLastFeedBackReply() {
        launchOnlyResultBody(
            block = { service().getLastFeedBackReply(SpUser.getToken()) },
            success = { getLastFeedBackReplyResult.value = it },
            error = { getLastFeedBackReplyResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    fun getFeedBackReply() {
        // Uses FeedBackService rather than ChatService and sends an encrypted empty map as the
        // body.
        launchOnlyResultBody(
            block = { RetrofitUtils.getService(FeedBackService::class.java).getFeedBackReply(SpUser.getToken(), body()) },
            success = { getFeedBackReplyResult.value = it },
            error = { getFeedBackReplyResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** Reports a clause of an answer that hit a local sensitive word. */
    fun sendReturnViolationInfo(content: String, sensitiveWord: String, question: String) {
        // Fire and forget: success and failure are both ignored.
        launchNoResultBody(
            block = {
                service().sendReturnViolationInfo(SpUser.getToken(),
                    body("content" to content, "word" to sensitiveWord, "question" to question))
            },
            success = {},
            error = {},
            done = {},
            isShowLoading = false,
        )
    }

    /** Reports a question that hit a local sensitive word; the reply says whether the user is banned. */
    fun sendViolationInfo(content: String, sensitiveWord: String) {
        launchOnlyResultBody(
            block = { service().sendViolationInfo(SpUser.getToken(), body("content" to content, "word" to sensitiveWord)) },
            success = { sendViolationInfoResult.value = it },
            error = { sendViolationInfoResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** The server's word check of a question; a refusal marks it sensitive. */
    fun thirdPartySensitiveCheck(bean: ChatAIInfoBean) {
        // A network failure leaves isSensitive as it was and any other failure marks the question
        // sensitive. The bean is posted in all three cases, so the caller always gets an answer.
        launchNoResultBody(
            block = { service().verifyWord(SpUser.getToken(), body("content" to bean.content)) },
            success = { thirdPartySensitiveCheckResult.value = bean },
            error = {
                bean.isSensitive = it.code != ResponseThrowable.NETWORK_ERROR
                thirdPartySensitiveCheckResult.value = bean
            },
            done = {},
            isShowLoading = false,
        )
    }

    /** The server's word check of a finished answer; a refusal replaces it with the notice. */
    fun streamSensitiveCheck(context: Context, adapter: ChatAdapter, position: Int) {
        // The bean is taken now, before the request, and located again from the bean once the
        // check fails.
        val bean = adapter.data[position]
        launchNoResultBody(
            block = { service().verifyWord(SpUser.getToken(), body("content" to bean.content)) },
            success = {},
            error = {
                if (it.code != ResponseThrowable.NETWORK_ERROR) {
                    bean.isSensitive = true
                    bean.sensitiveType = 1
                    bean.satisfactionStatus = 1
                    updateAiInfo(context, bean)
                    // The header count is added because adapter positions include headers: a bean
                    // at data index 3 under one header is item 4.
                    adapter.notifyItemChanged(adapter.getItemPosition(bean) + adapter.headerLayoutCount)
                }
            },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * Streams the answer of row [position]: SendStreamMsgListener queues the checked clauses, this
     * thread adds them to the row and ends with the final result.
     */
    fun sendStreamMsg(position: Int, adapter: ChatAdapter) {
        // Set before anything else, so callers see an answer as running from this call on.
        isAnswering = true
        // The placeholder holds the question until the answer replaces it.
        adapter.data[position].content = ""
        // These Ref boxes are shared with SendStreamMsgListener, the only other code that gets
        // them, and read by the worker thread below.
        val isStart = Ref.BooleanRef()
        val stopAll = Ref.BooleanRef()
        val isStop = Ref.BooleanRef()
        val resultCode = Ref.IntRef()
        val answer = Ref.ObjectRef<String>().apply { element = "" }
        val tmpStr = Ref.ObjectRef<String>().apply { element = "" }
        // The synchronized add locks the list itself, the same monitor the worker takes when
        // removing, so queuing and draining never interleave.
        val strArray = object : ArrayList<String>() {
            @Synchronized
            override fun add(element: String) = super.add(element)
        }
        // History sent with the request: rows before this one, minus sensitive rows, at most
        // AdConfig.LIST_COUNT of the latest. With position 25 and LIST_COUNT 10, the last 10
        // unflagged rows among 0..24 go out, each as an assistant or user message.
        val messages = adapter.data.subList(0, position).filter { !it.isSensitive }.takeLast(AdConfig.LIST_COUNT)
            .map { ConversationBean(if (it.isAi) "assistant" else "user", it.content) }
        val request = Request.Builder()
            .url(HttpConstant.BASE_URL_STREAM + HttpConstant.SEND_CHAT_MSG)
            .header("token", SpUser.getToken())
            .post(Gson().toJson(body("messages" to Gson().toJson(messages))).toRequestBody("application/json".toMediaType()))
            .build()
        EventSources.createFactory(RetrofitUtils.okHttpClient).newEventSource(request,
            SendStreamMsgListener(isStart, this, position, adapter, stopAll, answer, resultCode, tmpStr, strArray, isStop))
        // Polls on a plain thread so clauses are appended off the main thread; UI updates go out
        // by postValue.
        thread {
            val progress = StreamTextBean().apply { this.position = position }
            while (true) {
                // Takes the oldest queued clause, or null when the queue is empty.
                val clause = synchronized(strArray) { if (strArray.isEmpty()) null else strArray.removeAt(0) }
                // stopAll is checked first: pending clauses are dropped and the row gets
                // answer.element as a whole, which is also posted as resultMsg.
                if (stopAll.element) {
                    adapter.data[position].content = answer.element
                    finishStream(adapter, position, resultCode.element, answer.element)
                    break
                } else if (clause != null) {
                    adapter.data[position].content += clause
                    // The same progress bean is posted each time and carries only the position, so
                    // the text has to be read from the adapter row.
                    sendStreamMsgResult.postValue(progress)
                } else if (isStop.element) {
                    finishStream(adapter, position, resultCode.element, null)
                    break
                } else {
                    // Sleeps 50 ms when there is nothing to do, which limits how often an idle
                    // stream is polled.
                    Thread.sleep(50)
                }
            }
        }
    }

    private fun finishStream(adapter: ChatAdapter, position: Int, code: Int, resultMsg: String?) {
        // Runs on the worker thread; the row stops thinking and isAnswering is cleared before the
        // final result is posted.
        adapter.data[position].isThinking = false
        isAnswering = false
        EventBusHelper.post(AnswerLoadingEvent(false))
        sendStreamMsgFinalResult.postValue(StreamTextBean().apply {
            this.position = position
            this.resultCode = code
            this.resultMsg = resultMsg
        })
    }

    /**
     * TYPE scopes the list queries and deletePortraitChatInfo to the chat tab's rows.
     */
    companion object {
        /** Row type of the chat tab. */
        const val TYPE = -1
    }
}
