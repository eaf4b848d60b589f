/*
 * Keeps an assistant conversation's Room rows and its server calls behind MutableLiveData fields
 * that the chat screen observes. Row methods call the DAO directly on the calling thread and
 * publish at once. Server methods go through BaseViewModel's launch helpers with the loading view
 * off, and several publish null on failure. The streamed answer is written by row position, so
 * that position is what ties the adapter row to the stream.
 */
package com.sw.chatgpt.core.main.assistant

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.http.ResponseThrowable
import com.sw.chatgpt.bean.CountLimitBean
import com.sw.chatgpt.bean.StreamTextBean
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.core.main.assistant.bean.AssistantChatInfoBean
import com.sw.chatgpt.core.main.chat.ChatService
import com.sw.chatgpt.core.main.chat.bean.ViolationInfoBean
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSources

/**
 * An assistant chat: its rows in Room (type = assistant id), the server calls and the streamed
 * answer, which AssistantChatStreamListener types into the row.
 */
class AssistantChatViewModel : BaseViewModel() {

    /**
     * Filled by the same DAO query as allChatAIInfoResult; the two differ only in which observer
     * receives the list.
     */
    val allChatAIInfoNoThinkingResult = MutableLiveData<MutableList<AssistantChatAIInfoBean>?>()
    val allChatAIInfoResult = MutableLiveData<MutableList<AssistantChatAIInfoBean>?>()
    val addUserAutoInfoResult = MutableLiveData<AssistantChatAIInfoBean?>()
    val addAiAutoInfoResult = MutableLiveData<AssistantChatAIInfoBean?>()
    val updateAiAutoInfoResult = MutableLiveData<AssistantChatInfoBean?>()
    val addUserInfoResult = MutableLiveData<AssistantChatAIInfoBean?>()
    val addAiInfoResult = MutableLiveData<AssistantChatAIInfoBean?>()
    val thirdPartySensitiveCheckResult = MutableLiveData<AssistantChatAIInfoBean?>()
    val deleteMoreChatInfoResult = MutableLiveData<Boolean>()
    val getLimitCountResult = MutableLiveData<CountLimitBean?>()
    val sendViolationInfoResult = MutableLiveData<ViolationInfoBean?>()
    val sendStreamMsgResult = MutableLiveData<StreamTextBean?>()
    val sendStreamMsgFinalResult = MutableLiveData<StreamTextBean?>()

    private fun dao(context: Context) = AiInfoDatabase.getInstance(context).assistantChatAiInfoDao()

    private fun chatService() = RetrofitUtils.getService(ChatService::class.java)

    /**
     * Turns named params into a map, then into JSON, then into the encrypted map the services
     * expect. A repeated key keeps its last value. Example: body("content" to "hi") encrypts
     * {"content":"hi"}.
     */
    private fun body(vararg params: Pair<String, Any?>) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(*params)))

    private fun add(context: Context, bean: AssistantChatAIInfoBean, result: MutableLiveData<AssistantChatAIInfoBean?>) {
        // The insert's Long row id is narrowed to Int and stored on the bean before publishing, so
        // observers and later update calls carry the saved id. Ids beyond Int.MAX_VALUE would
        // wrap.
        bean.id = dao(context).addChatInfo(bean).toInt()
        result.value = bean
    }

    fun getAllChatAIInfoNoThinkingByType(context: Context, type: Int) {
        allChatAIInfoNoThinkingResult.value = dao(context).getAllChatAIInfoByType(type)
    }

    fun getAllChatAIInfoByType(context: Context, type: Int) {
        allChatAIInfoResult.value = dao(context).getAllChatAIInfoByType(type)
    }

    fun addAutoUserChatInfo(context: Context, bean: AssistantChatAIInfoBean) = add(context, bean, addUserAutoInfoResult)

    fun addAiAutoChatInfo(context: Context, bean: AssistantChatAIInfoBean) = add(context, bean, addAiAutoInfoResult)

    fun addUserChatInfo(context: Context, bean: AssistantChatAIInfoBean) = add(context, bean, addUserInfoResult)

    fun addAiChatInfo(context: Context, bean: AssistantChatAIInfoBean) = add(context, bean, addAiInfoResult)

    fun updateAiInfo(context: Context, bean: AssistantChatAIInfoBean) {
        // Writes the row silently. Nothing is published, so the screen keeps whatever it already
        // shows.
        dao(context).update(bean)
    }

    /** The preset answer stops thinking after [delayMs]. */
    fun updateAiAutoInfo(context: Context, bean: AssistantChatAIInfoBean, position: Int, delayMs: Long) {
        // Runs in viewModelScope, so if the ViewModel is cleared during the delay the row stays
        // thinking. Example: delayMs 1500 flips isThinking after 1.5 s, saves the row and
        // publishes the bean with its position.
        viewModelScope.launch {
            delay(delayMs)
            bean.isThinking = false
            dao(context).update(bean)
            updateAiAutoInfoResult.value = AssistantChatInfoBean(bean, position)
        }
    }

    fun deleteMoreChatInfo(context: Context, type: Int) {
        // The result is set to true regardless of how many rows the DAO removed.
        dao(context).deleteMoreChatInfo(type)
        deleteMoreChatInfoResult.value = true
    }

    fun login(context: Context, entity: ThreePlatformUserInfoEntity) {
        // On success, it.save() runs before LimitCountEvent is posted. Failures only toast the
        // server's errMsg and publish nothing.
        launchOnlyResultBody(
            block = {
                chatService().login(SpUser.getToken(), body("openId" to entity.openId, "name" to entity.name,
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
        // The five limits are written to SpUser before the event and the LiveData fire, so
        // anything reacting to either already reads the new values. A failure publishes null and
        // leaves the stored limits unchanged.
        launchOnlyResultBody(
            block = { chatService().getLimitCount(SpUser.getToken()) },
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

    /** Reports a clause of an answer that hit a local sensitive word. */
    fun sendReturnViolationInfo(content: String, word: String, question: String) {
        // Fire and forget: every callback is empty, so neither success nor failure reaches the
        // screen.
        launchNoResultBody(
            block = {
                chatService().sendReturnViolationInfo(SpUser.getToken(),
                    body("content" to content, "word" to word, "question" to question))
            },
            success = {},
            error = {},
            done = {},
            isShowLoading = false,
        )
    }

    /** Reports a question that hit a local sensitive word; the reply says whether the user is banned. */
    fun sendViolationInfo(content: String, word: String) {
        launchOnlyResultBody(
            block = { chatService().sendViolationInfo(SpUser.getToken(), body("content" to content, "word" to word)) },
            success = { sendViolationInfoResult.value = it },
            error = { sendViolationInfoResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** The server's word check of a question; a refusal marks it sensitive. */
    fun thirdPartySensitiveCheck(bean: AssistantChatAIInfoBean) {
        // Both outcomes publish the same bean, so the screen can continue either way. Example:
        // NETWORK_ERROR leaves isSensitive untouched, while any other error code sets it to true.
        // Success never resets it.
        launchNoResultBody(
            block = {
                RetrofitUtils.getService(AssistantChatService::class.java)
                    .verifyWord(SpUser.getToken(), body("content" to bean.content))
            },
            success = { thirdPartySensitiveCheckResult.value = bean },
            error = {
                bean.isSensitive = it.code != ResponseThrowable.NETWORK_ERROR
                thirdPartySensitiveCheckResult.value = bean
            },
            done = {},
            isShowLoading = false,
        )
    }

    /** The server's word check of a finished answer; a refusal shows the notice and offers feedback. */
    fun streamSensitiveCheck(context: Context, adapter: AssistantChatAdapter, position: Int) {
        // Built before the call, so the error branch can pass it the throwable along with this
        // ViewModel, the adapter, the position and the context.
        val handler = SensitiveCheckErrorHandler(adapter, position, this, context)
        // On refusal, the row gets sensitiveType 1 and satisfactionStatus 1 before the handler
        // runs, so the handler sees the marked row. Success changes nothing.
        launchNoResultBody(
            block = { checkSensitiveWord(adapter, position) },
            success = {},
            error = {
                adapter.data[position].sensitiveType = 1
                adapter.data[position].satisfactionStatus = 1
                handler(it)
            },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * Streams the answer of the placeholder row [position] of assistant [type]; [messages] is the
     * conversation's JSON.
     */
    fun sendStreamMsg(position: Int, adapter: AssistantChatAdapter, type: Int, messages: String) {
        // The placeholder holds the question until the answer is typed into it.
        adapter.data[position].content = ""
        // A reset is refused while the answer is written.
        EventBusHelper.post(AnswerLoadingEvent(true))
        // Ref cells give the listener shared mutable state. answer and tmpStr start empty, and the
        // fresh Boolean and Int refs passed below start at false and 0.
        val answer = Ref.ObjectRef<String>().apply { element = "" }
        val tmpStr = Ref.ObjectRef<String>().apply { element = "" }
        // Filled by the stream's thread and drained by the typing thread.
        val strArray = object : ArrayList<String>() {
            // Only size, add, get and removeAt are synchronized, so both threads must keep to
            // these four members. Iteration or any other member would bypass the lock.
            override val size: Int
                @Synchronized get() = super.size

            @Synchronized
            override fun add(element: String) = super.add(element)

            @Synchronized
            override fun get(index: Int): String = super.get(index)

            @Synchronized
            override fun removeAt(index: Int): String = super.removeAt(index)
        }
        // Posts to the stream base URL rather than the Retrofit base. The encrypted map is
        // serialized again as JSON. Example: type 7 sends {"messages": messages, "id": 7} before
        // encryption.
        val request = Request.Builder()
            .url(HttpConstant.BASE_URL_STREAM + HttpConstant.SEND_AI_ASSISTANT_MSG)
            .header("token", SpUser.getToken())
            .post(Gson().toJson(body("messages" to messages, "id" to type)).toRequestBody("application/json".toMediaType()))
            .build()
        // Opens a server-sent event stream on the shared OkHttp client and returns at once. Events
        // reach the listener asynchronously.
        EventSources.createFactory(RetrofitUtils.okHttpClient).newEventSource(request,
            AssistantChatStreamListener(Ref.BooleanRef(), this, position, adapter, Ref.BooleanRef(), answer,
                Ref.IntRef(), tmpStr, strArray, Ref.BooleanRef()))
    }
}
