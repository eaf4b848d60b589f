/*
 * Keeps one tool chat's rows in the local database through toolChatAiInfoDao, calls ChatService
 * with bodies built by body(), and publishes each outcome on its own MutableLiveData for the
 * screen to observe. A question goes through thirdPartySensitiveCheck; sendStreamMsg then opens an
 * SSE stream whose StreamListener writes the answer into a placeholder row, one clause at a time.
 * Each stream ends once, through finish, which posts AnswerLoadingEvent(false) and sets
 * sendStreamMsgFinalResult; the screen can then call streamSensitiveCheck on the whole answer. Use
 * counts from login and getLimitCount are saved in SpUser and announced with LimitCountEvent.
 */
package com.sw.chatgpt.core.main.tool

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.cache.user.UserInfoBean
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.http.ResponseThrowable
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.bean.CountLimitBean
import com.sw.chatgpt.bean.StreamTextBean
import com.sw.chatgpt.core.main.chat.ChatService
import com.sw.chatgpt.core.main.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.core.main.tool.bean.ToolChatInfoBean
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.util.WordUtil
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * A tool chat: its rows in Room (type = tool id), the server calls and the streamed answer.
 */
class ToolChatViewModel : BaseViewModel() {

    /**
     * Both read methods run the same query; separate LiveData let each caller's observer react
     * only to its own request.
     */
    val allChatAIInfoNoThinkingResult = MutableLiveData<MutableList<ToolChatAIInfoBean>?>()
    val allChatAIInfoResult = MutableLiveData<MutableList<ToolChatAIInfoBean>?>()
    val addUserAutoInfoResult = MutableLiveData<ToolChatAIInfoBean?>()
    val addAiAutoInfoResult = MutableLiveData<ToolChatAIInfoBean?>()
    val updateAiAutoInfoResult = MutableLiveData<ToolChatInfoBean?>()
    val addUserInfoResult = MutableLiveData<ToolChatAIInfoBean?>()
    val addAiInfoResult = MutableLiveData<ToolChatAIInfoBean?>()
    val thirdPartySensitiveCheckResult = MutableLiveData<ToolChatAIInfoBean?>()
    val deleteMoreChatInfoResult = MutableLiveData<Boolean>()
    val getLimitCountResult = MutableLiveData<CountLimitBean?>()
    val sendViolationInfoResult = MutableLiveData<ViolationInfoBean?>()
    val sendStreamMsgResult = MutableLiveData<StreamTextBean?>()
    val sendStreamMsgFinalResult = MutableLiveData<StreamTextBean?>()

    private fun dao(context: Context) = AiInfoDatabase.getInstance(context).toolChatAiInfoDao()

    private fun service() = RetrofitUtils.getService(ChatService::class.java)

    /**
     * Turns the pairs into one JSON object and encrypts it. For example, body("content" to text)
     * encrypts {"content":text}, and every request body here is built this way.
     */
    private fun body(vararg params: Pair<String, Any?>) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(*params)))

    /**
     * Stores the id returned by addChatInfo in the bean before publishing it, so later
     * updateAiInfo calls hit the same row.
     */
    private fun add(context: Context, bean: ToolChatAIInfoBean, result: MutableLiveData<ToolChatAIInfoBean?>) {
        bean.id = dao(context).addChatInfo(bean).toInt()
        result.value = bean
    }

    fun getAllChatAIInfoNoThinkingByType(context: Context, type: Int) {
        allChatAIInfoNoThinkingResult.value = dao(context).getAllChatAIInfoByType(type)
    }

    fun getAllChatAIInfoByType(context: Context, type: Int) {
        allChatAIInfoResult.value = dao(context).getAllChatAIInfoByType(type)
    }

    fun addAutoUserChatInfo(context: Context, bean: ToolChatAIInfoBean) = add(context, bean, addUserAutoInfoResult)

    fun addAiAutoChatInfo(context: Context, bean: ToolChatAIInfoBean) = add(context, bean, addAiAutoInfoResult)

    fun addUserChatInfo(context: Context, bean: ToolChatAIInfoBean) = add(context, bean, addUserInfoResult)

    fun addAiChatInfo(context: Context, bean: ToolChatAIInfoBean) = add(context, bean, addAiInfoResult)

    fun updateAiInfo(context: Context, bean: ToolChatAIInfoBean) {
        dao(context).update(bean)
    }

    /** The example answer stops thinking after [delayMs] and can then be copied and read aloud. */
    fun updateAiAutoInfo(context: Context, bean: ToolChatAIInfoBean, position: Int, delayMs: Long) {
        // Runs in viewModelScope: if the view model is cleared during the delay, the row stays
        // thinking and is not updated.
        viewModelScope.launch {
            delay(delayMs)
            bean.isThinking = false
            bean.canSpeaking = true
            dao(context).update(bean)
            updateAiAutoInfoResult.value = ToolChatInfoBean(bean, position)
        }
    }

    fun deleteMoreChatInfo(context: Context, type: Int) {
        dao(context).deleteMoreChatInfo(type)
        deleteMoreChatInfoResult.value = true
    }

    /**
     * On success, the returned token, status, expiry, user info and all limits replace the stored
     * ones; a missing userInfo is stored as an empty UserInfoBean.
     */
    fun login(context: Context, entity: ThreePlatformUserInfoEntity) {
        launchOnlyResultBody(
            block = {
                service().login(SpUser.getToken(), body("openId" to entity.openId, "name" to entity.name,
                    "headImg" to entity.headImg, "type" to entity.type))
            },
            success = {
                SpUser.setToken(it.token)
                SpUser.setStatus(it.status)
                SpUser.setOutDate(it.outDate)
                SpUser.setUserInfo(it.userInfo ?: UserInfoBean())
                saveLimits(it.countLimit, it.toolLimit, it.aiLimit, it.assistLimit, it.drawLimit)
            },
            error = { ToastUtil.show(it.errMsg) },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * A failure publishes null and leaves the stored limits unchanged.
     */
    fun getLimitCount() {
        launchOnlyResultBody(
            block = { service().getLimitCount(SpUser.getToken()) },
            success = {
                saveLimits(it.countLimit, it.toolLimit, it.aiLimit, it.assistLimit, it.drawLimit)
                getLimitCountResult.value = it
            },
            error = { getLimitCountResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * All five limits are stored before LimitCountEvent is posted, so subscribers read the new
     * values.
     */
    private fun saveLimits(count: Int, tool: Int, ai: Int, assist: Int, draw: Int) {
        SpUser.setCountLimit(count)
        SpUser.setToolLimit(tool)
        SpUser.setAiLimit(ai)
        SpUser.setAssistLimit(assist)
        SpUser.setDrawLimit(draw)
        EventBusHelper.post(LimitCountEvent())
    }

    /** Reports a question that hit a local sensitive word; the reply says whether the user is banned. */
    fun sendViolationInfo(content: String, word: String) {
        // A failed report publishes null.
        launchOnlyResultBody(
            block = { service().sendViolationInfo(SpUser.getToken(), body("content" to content, "word" to word)) },
            success = { sendViolationInfoResult.value = it },
            error = { sendViolationInfoResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** Reports a clause of an answer that hit a local sensitive word. */
    fun sendReturnViolationInfo(content: String, word: String, question: String) {
        launchNoResultBody(
            block = {
                service().sendReturnViolationInfo(SpUser.getToken(),
                    body("content" to content, "word" to word, "question" to question))
            },
            success = {},
            error = {},
            done = {},
            isShowLoading = false,
        )
    }

    /** The server's word check of a question; a refusal marks it sensitive. */
    fun thirdPartySensitiveCheck(bean: ToolChatAIInfoBean) {
        // Both outcomes publish the bean, so the question always moves on. A network error leaves
        // it unflagged, and any other error marks it sensitive.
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

    /** The server's word check of a finished answer; a refusal shows the notice and offers feedback. */
    fun streamSensitiveCheck(context: Context, adapter: ToolChatAdapter, position: Int) {
        // The row is captured now, and getItemPosition finds its index when the error arrives;
        // headerLayoutCount is added because adapter positions count header views. Only a
        // non-network error flags it.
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
                    adapter.notifyItemChanged(adapter.getItemPosition(bean) + adapter.headerLayoutCount)
                }
            },
            done = {},
            isShowLoading = false,
        )
    }

    /** Streams the answer into the placeholder row [position]; [messages] is the conversation's JSON. */
    fun sendStreamMsg(position: Int, adapter: ToolChatAdapter, messages: String) {
        // The placeholder holds the question until the answer is written into it.
        adapter.data[position].content = ""
        // A reset is refused from here on, not only from the first event.
        EventBusHelper.post(AnswerLoadingEvent(true))
        // The row's type, which is the tool id, goes as id, and the encrypted body is wrapped once
        // more as JSON.
        val request = Request.Builder()
            .url(HttpConstant.BASE_URL_STREAM + HttpConstant.SEND_AI_TOOL_MSG)
            .header("token", SpUser.getToken())
            .post(Gson().toJson(body("messages" to messages, "id" to adapter.data[position].type))
                .toRequestBody("application/json".toMediaType()))
            .build()
        // Each request gets its own StreamListener with its own clause buffer and finished flag.
        EventSources.createFactory(RetrofitUtils.okHttpClient).newEventSource(request, StreamListener(position, adapter))
    }

    /**
     * Text is held until a Chinese punctuation mark or the end, so the local word check sees whole
     * clauses; clauses that pass are added to the row. Events are handled on the main thread.
     */
    private inner class StreamListener(private val position: Int, private val adapter: ToolChatAdapter) :
        EventSourceListener() {
        private val main = Handler(Looper.getMainLooper())
        private var clause = ""
        private var finished = false

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            val event = Gson().fromJson(data, StreamTextBean::class.java)
            // The event is parsed on OkHttp's thread and handled on the main looper, where
            // LiveData.value may be set.
            main.post { receive(eventSource, event) }
        }

        override fun onClosed(eventSource: EventSource) {
            // A close or failure ends the answer with code 0 and no message, which leaves the
            // server's answer check to the screen; after an earlier finish it does nothing.
            main.post { finish(0, null) }
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            main.post { finish(0, null) }
        }

        private fun receive(source: EventSource, event: StreamTextBean) {
            // Drops events that were already posted when finish ran.
            if (finished) return
            val row = adapter.data[position]
            row.isThinking = false
            if (event.start) {
                // The start event carries the chat id in message rather than answer text.
                row.chatId = event.message
                EventBusHelper.post(AnswerLoadingEvent(true))
                // Refreshes the counts once the answer starts, but only for status 1 users with
                // tool uses left.
                if (SpUser.getStatus() == 1 && SpUser.getToolLimit() > 0) getLimitCount()
            } else if (!TextUtils.isEmpty(event.resultMsg)) {
                // A non-empty resultMsg replaces all text so far and ends the stream with the
                // event's resultCode.
                row.content = event.resultMsg
                finish(event.resultCode, event.resultMsg)
                source.cancel()
            } else if (!WordUtil.isChineseSymbol(event.message) && !event.end) {
                clause += event.message ?: ""
            } else {
                val text = clause + (event.message ?: "")
                clause = ""
                // Only the word check uses the trimmed, lowercased copy; the row receives the text
                // as it arrived.
                val lower = text.trim().lowercase(Locale.ROOT)
                val level = SensitiveWordUtil.contains(lower)
                if (level.isFlag) {
                    val words = when (level.level) {
                        "1" -> SensitiveWordUtil.getSensitiveWordLevel1(lower)
                        "2" -> SensitiveWordUtil.getSensitiveWordLevel2(lower)
                        else -> SensitiveWordUtil.getSensitiveWordLevel3(lower)
                    }
                    row.isSensitive = true
                    // sensitiveType takes the level's number, while the word lookup above treats
                    // every level other than 1 and 2 as 3.
                    row.sensitiveType = level.level.toInt()
                    row.sensitiveWord = StringUtil.set2String(words)
                    row.satisfactionStatus = 1
                    // This replaces all text streamed so far: level 2 shows the wordTypeMap entry
                    // for the last matched word, and any other level shows NOTICE.
                    row.content = if (level.level == "2") SensitiveWordUtil.wordTypeMap[words.last()] as String else NOTICE
                    sendReturnViolationInfo(text, row.sensitiveWord, row.question)
                    // Passing the shown text as resultMsg skips the server's answer check, and
                    // cancel stops further events.
                    finish(0, row.content)
                    source.cancel()
                } else {
                    row.content += text
                    // Carries only the position, telling the screen which row to redraw.
                    sendStreamMsgResult.value = StreamTextBean().also { it.position = position }
                }
            }
        }

        /** A non-empty [resultMsg] skips the server's check of the answer. */
        private fun finish(code: Int, resultMsg: String?) {
            if (finished) return
            // The flag makes finish run once, even when a hit, a cancel and a close each reach it.
            finished = true
            adapter.data[position].isThinking = false
            EventBusHelper.post(AnswerLoadingEvent(false))
            sendStreamMsgFinalResult.value = StreamTextBean().also {
                it.position = position
                it.resultCode = code
                it.resultMsg = resultMsg
            }
        }
    }

    private companion object {
        /**
         * Replaces an answer whose clause hit a local sensitive word of any level other than 2.
         */
        const val NOTICE = "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。" +
            "（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
    }
}
