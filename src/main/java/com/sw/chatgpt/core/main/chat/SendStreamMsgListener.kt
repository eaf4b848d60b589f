/*
 * Handles one server-sent event stream for an AI chat answer, updating the chat item at one
 * adapter position and a set of Ref holders shared with whoever created them. Each event is parsed
 * into a StreamTextBean. The first event starts a background thread that waits for stopAll or
 * isStop and then, if answer is still empty, fills it from the clean clauses in strArray. Text
 * fragments are buffered in tmpStr until a clause boundary and then checked against the sensitive
 * word lists. A hit or a nonempty resultMsg sets answer and stopAll, and later events no longer
 * change the text; onClosed and onFailure only set isStop.
 */
package com.sw.chatgpt.core.main.chat

import android.text.TextUtils
import com.google.gson.Gson
import com.silas.log.KLog
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.bean.StreamTextBean
import com.sw.chatgpt.core.main.chat.adapter.ChatAdapter
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.util.WordUtil
import com.sw.chatgpt.util.sensitive.LevelBean
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * The state lives in the passed Ref holders and strArray rather than in fields, so it is shared
 * with the creator of this listener; position must index an existing item in adapter.data.
 */
internal class SendStreamMsgListener constructor(
    private val isStart: Ref.BooleanRef,
    private val viewModel: ChatViewModel,
    private val position: Int,
    private val adapter: ChatAdapter,
    private val stopAll: Ref.BooleanRef,
    private val answer: Ref.ObjectRef<String>,
    private val resultCode: Ref.IntRef,
    private val tmpStr: Ref.ObjectRef<String>,
    private val strArray: java.util.ArrayList<String>,
    private val isStop: Ref.BooleanRef
) :
    EventSourceListener() {

    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String,
    ) {
        super.onEvent(eventSource, id, type, data)
        KLog.e("Event - onEvent:" + data)
        //把数据转换为 Java Bean
        val bean: StreamTextBean = Gson().fromJson(data, StreamTextBean::class.java)
        if (bean.start) {
            EventBusHelper.post(AnswerLoadingEvent(true))
        }
        // isStart makes this block run once per stream, on the first event of any kind.
        if (!isStart.element) {
            isStart.element = true
            // The limit count is refreshed only when SpUser.status is 1 and countLimit is
            // positive.
            if (SpUser.status == 1 && SpUser.countLimit > 0) {
                viewModel.getLimitCount()
            }
            // The waiter polls every 10 ms. It leaves answer unchanged when a sensitive hit or
            // resultMsg has already set it, and otherwise joins the clauses.
            thread {
                // Wait until the stream is closed or stopped
                while (!stopAll.element && !isStop.element) {
                    Thread.sleep(10)
                }
                if (answer.element.isEmpty()) {
                    answer.element = checkContentString()
                }
            }
        }
        bean.position = position
        // 去掉思考中的动画，将正文内容填充
        adapter.data[position].let {
            // thinking is cleared on every event, even after stopAll is set.
            it.thinking = false
        }
        // Once stopAll is set, the rest of each event is ignored.
        if (!stopAll.element) {
            if (bean.start) {
                // A start event carries the chat id in message, not answer text.
                adapter.data[position].chatId = bean.message
            } else if (TextUtils.isEmpty(bean.resultMsg)) {
                // Fragments that are not a Chinese symbol and not the end are buffered. For
                // example, "Hel" then "lo" give tmpStr "Hello", and the clause is closed by a
                // following fragment that isChineseSymbol accepts, or by the end event.
                if (!WordUtil.isChineseSymbol(bean.message) && !bean.end) {
                    tmpStr.element += bean.message
                } else {
                    val clause = (tmpStr.element + bean.message).trim()
                    // Detection runs on the trimmed, lowercased clause, while the level lookups
                    // and the violation report below use the untrimmed text.
                    val levelBean: LevelBean = SensitiveWordUtil.contains(clause.lowercase(
                        Locale.ROOT))
                    if (levelBean.isFlag) {
                        // 敏感类型
                        adapter.data[position].isSensitive = levelBean.isFlag
                        // Levels 1 and 3 differ only in sensitiveType, and both replace answer
                        // with the same fixed message; tmpStr is not cleared because stopAll ends
                        // processing.
                        when (levelBean.level) {
                            "1" -> {
                                adapter.data[position].sensitiveType = 1
                                val sensitiveWordLevel1 =
                                    SensitiveWordUtil.getSensitiveWordLevel1(
                                        (tmpStr.element + bean.message).lowercase(Locale.ROOT)
                                    )
                                val sensitiveWord = StringUtil.set2String(sensitiveWordLevel1)
                                adapter.data[position].sensitiveWord =
                                    sensitiveWord
                                viewModel.sendReturnViolationInfo(
                                    tmpStr.element + bean.message, sensitiveWord,
                                    adapter.data[position].question
                                )
                                answer.element =
                                    "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                                stopAll.element = true
                            }

                            "2" -> {
                                adapter.data[position].sensitiveType = 2
                                val sensitiveWordLevel2 =
                                    SensitiveWordUtil.getSensitiveWordLevel2(
                                        (tmpStr.element + bean.message).lowercase(Locale.ROOT)
                                    )
                                // With several tags, answer ends up as the wordTypeMap text of the
                                // last tag iterated.
                                for (tag in sensitiveWordLevel2) {
                                    answer.element =
                                        SensitiveWordUtil.wordTypeMap[tag] as String
                                }
                                val sensitiveWord = StringUtil.set2String(sensitiveWordLevel2)
                                adapter.data[position].sensitiveWord =
                                    sensitiveWord
                                viewModel.sendReturnViolationInfo(
                                    tmpStr.element + bean.message, sensitiveWord,
                                    adapter.data[position].question
                                )
                                stopAll.element = true
                            }

                            "3" -> {
                                adapter.data[position].sensitiveType = 3
                                val sensitiveWordLevel3 =
                                    SensitiveWordUtil.getSensitiveWordLevel3(
                                        (tmpStr.element + bean.message).lowercase(Locale.ROOT)
                                    )
                                val sensitiveWord = StringUtil.set2String(sensitiveWordLevel3)
                                adapter.data[position].sensitiveWord =
                                    sensitiveWord
                                viewModel.sendReturnViolationInfo(
                                    tmpStr.element + bean.message,
                                    sensitiveWord,
                                    adapter.data[position].question
                                )
                                answer.element =
                                    "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                                stopAll.element = true
                            }
                        }
                    } else {
                        // A clean clause is kept and the buffer is reset. Text still buffered when
                        // the stream stops without an end event never reaches strArray.
                        strArray.add(tmpStr.element + bean.message)
                        tmpStr.element = ""
                    }
                }
            } else {
                // A nonempty resultMsg ends the answer with the server's message and code.
                answer.element = bean.resultMsg
                resultCode.element = bean.resultCode
                stopAll.element = true
            }
        }
    }

    override fun onClosed(eventSource: EventSource) {
        super.onClosed(eventSource)
        KLog.e("Close - onClosed:")
        // Only isStop is set here, which lets the waiter thread finish.
        isStop.element = true
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        super.onFailure(eventSource, t, response)
        KLog.e("Error - Failure:${t?.message}")

        // A failure is handled like a close. t may be null, which logs a null message.
        isStop.element = true

    }

    /**
     * Joins the clean clauses in arrival order with no separator, and returns an empty string if
     * none were stored.
     */
    private fun checkContentString(): String {
        val sb = StringBuilder()
        for (string in strArray) {
            sb.append(string)
        }
        return sb.toString()
    }

}
