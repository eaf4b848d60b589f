/*
 * Runs the AI-writing requests and exposes each result as LiveData that screens observe. Most of
 * them toast and post null on error. Request bodies go through body(), which turns the pairs into
 * JSON and passes it to encryptMap. sendAiCreate first checks the keywords against the local
 * sensitive-word lists, then opens a server-sent-events stream. That stream's StreamListener posts
 * a start event, the growing text at each clause, and one final result. A generation counter ties
 * each listener to the call that made it, so a newer call or onCleared silences older streams.
 */
package com.sw.chatgpt.core.create

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.ResponseThrowable
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.bean.ConversationBean
import com.sw.chatgpt.bean.StreamTextBean
import com.sw.chatgpt.core.create.bean.CreateRecordBean
import com.sw.chatgpt.core.main.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.main.create.bean.CreateListBean
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.util.WordUtil
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * AI writing: the types and templates of the creation tab, the user's records, and the streamed
 * article. The final result follows CreateDetailShowActivity's rule: a non-empty resultMsg asks for
 * the server's check of the streamed text, an empty one makes message the text to show.
 */
class CreateViewModel : BaseViewModel() {
    val getAICreateTypeResult = MutableLiveData<CreateTypeBean?>()
    val getAICreateListsByTypeResult = MutableLiveData<CreateListBean?>()
    val getUserAICreateListsResult = MutableLiveData<CreateRecordBean?>()
    val getDeleteAICreateResult = MutableLiveData<IntArray?>()
    /**
     * Posted once, when the stream sends its start event.
     */
    val sendStreamStartResult = MutableLiveData<StreamTextBean?>()
    /**
     * Carries the whole text accepted so far, not only the newest clause.
     */
    val sendStreamMsgResult = MutableLiveData<StreamTextBean?>()
    /**
     * The one final outcome of sendAiCreate. It is a sensitive notice, a server stop with its
     * resultCode, the finished text marked CHECK, or null when the stream closed or failed before
     * its end.
     */
    val sendStreamFinalResult = MutableLiveData<StreamTextBean?>()
    val sendViolationInfoResult = MutableLiveData<ViolationInfoBean?>()
    /**
     * true when the check passed, false when it was refused, and null when the network failed.
     */
    val streamSensitiveCheckResult = MutableLiveData<Boolean?>()

    /** Only the newest stream may post; a replaced one is cancelled and ignored. */
    @Volatile
    private var generation = 0
    /**
     * The running stream. It is cancelled before a new one starts and in onCleared.
     */
    private var eventSource: EventSource? = null

    private fun service() = RetrofitUtils.getService(CreateService::class.java)

    /**
     * The pairs become one JSON object, and the string goes to encryptMap. The map it returns is
     * the body for both the Retrofit calls and the stream request.
     */
    private fun body(vararg params: Pair<String, Any?>) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(*params)))

    /**
     * Loads the creation types without a loading dialog. On error it shows a toast and posts null.
     */
    fun getAICreateTypes() {
        launchOnlyResultBody(
            block = { service().getAICreateTypes(SpUser.getToken()) },
            success = { getAICreateTypeResult.value = it },
            error = {
                ToastUtil.show(it.errMsg)
                getAICreateTypeResult.value = null
            },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * The templates for one type. The type goes into the encrypted body.
     */
    fun getAICreateListsByType(type: Int) {
        launchOnlyResultBody(
            block = { service().getAICreateListsByType(SpUser.getToken(), body("type" to type)) },
            success = { getAICreateListsByTypeResult.value = it },
            error = {
                ToastUtil.show(it.errMsg)
                getAICreateListsByTypeResult.value = null
            },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * page and pageSize go into the body unchanged, and CreateRecordActivity counts pages from 1.
     */
    fun getUserAICreateLists(page: Int, pageSize: Int) {
        launchOnlyResultBody(
            block = { service().getUserAICreateLists(SpUser.getToken(), body("page" to page, "pageSize" to pageSize)) },
            success = { getUserAICreateListsResult.value = it },
            error = {
                ToastUtil.show(it.errMsg)
                getUserAICreateListsResult.value = null
            },
            done = {},
            isShowLoading = false,
        )
    }

    /**
     * On success the ids that were sent are posted back, so the screen removes exactly those rows.
     * On failure it posts null.
     */
    fun getDeleteAICreate(ids: IntArray) {
        launchNoResultBody(
            block = { service().deleteAICreate(SpUser.getToken(), body("ids" to ids)) },
            success = { getDeleteAICreateResult.value = ids },
            error = {
                ToastUtil.show(it.errMsg)
                getDeleteAICreateResult.value = null
            },
            done = {},
            isShowLoading = false,
        )
    }

    /** Reports keywords that hit a local sensitive word; type "1" in the reply means banned. */
    private fun sendViolationInfo(content: String, word: String) {
        // No toast is shown here; an error only posts null.
        launchOnlyResultBody(
            block = { service().sendViolationInfo(SpUser.getToken(), body("content" to content, "word" to word)) },
            success = { sendViolationInfoResult.value = it },
            error = { sendViolationInfoResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** The server's check of a finished article: false when refused, null when not reached. */
    fun streamSensitiveCheck(content: String) {
        // Any error other than NETWORK_ERROR counts as refused. A network error gives null, so the
        // caller can tell "not checked" apart from "refused".
        launchNoResultBody(
            block = { service().verifyWord(SpUser.getToken(), body("content" to content)) },
            success = { streamSensitiveCheckResult.value = true },
            error = { streamSensitiveCheckResult.value = if (it.code == ResponseThrowable.NETWORK_ERROR) null else false },
            done = {},
            isShowLoading = false,
        )
    }

    /** Streams the article for [content] with template [id]; a running stream is dropped. */
    fun sendAiCreate(content: String, id: Int) {
        // The old stream is cancelled before generation is raised. An old event already in flight
        // still finds its gen out of date and is dropped.
        eventSource?.cancel()
        // Example: the first call gets 1. A second call makes generation 2, so the listener that
        // holds 1 ignores everything that follows.
        val gen = ++generation
        val words = sensitiveWords(content)
        // Keywords that hit a local word never reach the stream. They are reported, and the final
        // result is set at once on the calling thread.
        if (words != null) {
            sendViolationInfo(content, words)
            sendStreamFinalResult.value = sensitiveResult(words)
            return
        }
        // The conversation is turned into a JSON string first, then nested inside body(). So the
        // body carries it as a string, not as an array.
        val messages = Gson().toJson(listOf(ConversationBean("user", content)))
        val request = Request.Builder()
            .url(HttpConstant.BASE_URL_STREAM + HttpConstant.AI_CREATE)
            .header("token", SpUser.getToken())
            .post(Gson().toJson(body("messages" to messages, "content" to content, "id" to id))
                .toRequestBody("application/json".toMediaType()))
            .build()
        // The listener keeps gen so that it can tell whether it is still the newest stream.
        eventSource = EventSources.createFactory(RetrofitUtils.okHttpClient).newEventSource(request, StreamListener(gen))
    }

    override fun onCleared() {
        // Once generation is raised, any later callback from the listener returns early, so
        // nothing is posted after clearing.
        generation++
        eventSource?.cancel()
        super.onCleared()
    }

    /** The local words found in [text] joined with ",", or null. */
    private fun sensitiveWords(text: String): String? {
        // Locale.ROOT keeps the lowercasing the same on every device locale before the word lists
        // are matched.
        val lower = text.trim().lowercase(Locale.ROOT)
        val level = SensitiveWordUtil.contains(lower)
        if (!level.isFlag) return null
        // The level reported by contains picks which list's words are collected. Any level other
        // than "1" or "2" falls to level 3.
        return StringUtil.set2String(when (level.level) {
            "1" -> SensitiveWordUtil.getSensitiveWordLevel1(lower)
            "2" -> SensitiveWordUtil.getSensitiveWordLevel2(lower)
            else -> SensitiveWordUtil.getSensitiveWordLevel3(lower)
        })
    }

    /**
     * Both the keyword check and the clause check in the stream build their final result here,
     * with the words kept in resultMsg.
     */
    private fun sensitiveResult(words: String) = StreamTextBean().apply {
        sensitive = true
        message = SENSITIVE_NOTICE
        resultMsg = words
    }

    /**
     * Text is held until a Chinese punctuation mark or the end; then the text so far is checked
     * locally (a word may span clauses) and the clause is shown.
     */
    private inner class StreamListener(private val gen: Int) : EventSourceListener() {
        /**
         * The text that has passed the check and been shown so far.
         */
        private val text = StringBuilder()
        /**
         * Text received since the last punctuation mark, not yet checked or shown.
         */
        private var clause = ""
        /**
         * Set by finish. Later events, onClosed and onFailure then post no second final result.
         */
        private var finished = false

        /**
         * Cancelling stops further events. postValue is used because OkHttp calls the listener on
         * its own threads.
         */
        private fun finish(eventSource: EventSource, bean: StreamTextBean?) {
            finished = true
            eventSource.cancel()
            sendStreamFinalResult.postValue(bean)
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            // Drops events from a replaced or cleared stream, and anything after the final result.
            if (gen != generation || finished) return
            // Each data payload is parsed as one StreamTextBean.
            val bean = Gson().fromJson(data, StreamTextBean::class.java)
            // The start event carries no text and goes to its own LiveData.
            if (bean.start) {
                sendStreamStartResult.postValue(bean)
                return
            }
            if (!TextUtils.isEmpty(bean.resultMsg)) {
                // Stopped by the server: -3 opens the VIP dialog, any other code shows its message.
                finish(eventSource, StreamTextBean().apply {
                    message = bean.resultMsg
                    resultCode = bean.resultCode
                })
                return
            }
            // Pieces accumulate until a punctuation mark or the end arrives.
            clause += bean.message
            // Example: the pieces "我们", "今天" and "，" arrive in turn. The first two only grow
            // clause; at "，" the check runs on text plus "我们今天，", and the clause is then appended
            // and posted.
            if (bean.end || WordUtil.isChineseSymbol(bean.message)) {
                // The check runs on the full text plus the clause, so a word split across the
                // previous clause and this one is still caught.
                val words = sensitiveWords(text.toString() + clause)
                if (words != null) {
                    finish(eventSource, sensitiveResult(words))
                    return
                }
                // Only text that passed is appended, so a failing clause is never shown.
                text.append(clause)
                clause = ""
                // The bean carries the whole text, so observers replace what is displayed rather
                // than append to it.
                sendStreamMsgResult.postValue(StreamTextBean().apply { message = text.toString() })
            }
            // The end event has already flushed the last clause in the branch above, so text is
            // complete here. CHECK tells the screen to run streamSensitiveCheck.
            if (bean.end) {
                finish(eventSource, StreamTextBean().apply {
                    message = text.toString()
                    resultMsg = CHECK
                })
            }
        }

        override fun onClosed(eventSource: EventSource) {
            // A close before the end event gives a null final result.
            if (gen == generation && !finished) finish(eventSource, null)
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            // A failure is handled like an early close. Neither t nor response is read.
            if (gen == generation && !finished) finish(eventSource, null)
        }
    }

    companion object {
        /** resultMsg of a finished article: the server checks it before it counts as passed. */
        private const val CHECK = "第三方校验"
        /**
         * Used as message when the keywords or the generated text hit a local word.
         */
        private const val SENSITIVE_NOTICE =
            "抱歉，生成的内容可能包含敏感词汇，请您更换关键词重新生成，或点击下方\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，谢谢配合^_^）"
    }
}
