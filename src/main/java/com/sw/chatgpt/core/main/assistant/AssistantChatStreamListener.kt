/*
 * Feeds a server-sent event stream into one AI reply of the chat list, screening the text clause
 * by clause before it is shown. onEvent gathers fragments in tmpStr, checks each finished clause
 * with SensitiveWordUtil and queues clean clauses in strArray. A background thread started by the
 * first event types the queued clauses into adapter.data[position]. The Ref holders are shared by
 * the callbacks and that thread: stopAll ends the reply at once with answer as its text, while
 * isStop lets the queue drain first.
 */
package com.sw.chatgpt.core.main.assistant

import android.text.TextUtils
import com.google.gson.Gson
import com.silas.log.KLog
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.bean.StreamTextBean
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.event.AnswerLoadingEvent
import com.sw.chatgpt.util.WordUtil
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import java.util.Locale

/**
 * isStart must be false when the listener is created, or no typing thread is ever started for the
 * reply.
 */
class AssistantChatStreamListener(
    private val isStart: Ref.BooleanRef,
    private val viewModel: AssistantChatViewModel,
    private val position: Int,
    private val adapter: AssistantChatAdapter,
    private val stopAll: Ref.BooleanRef,
    private val answer: Ref.ObjectRef<String>,
    private val resultCode: Ref.IntRef,
    private val tmpStr: Ref.ObjectRef<String>,
    private val strArray: ArrayList<String>,
    private val isStop: Ref.BooleanRef
) : EventSourceListener() {

    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {
        super.onEvent(eventSource, id, type, data)
        KLog.e("Event - onEvent:$data")
        val bean = Gson().fromJson(data, StreamTextBean::class.java)
        if (bean.start) {
            //取消等待动画
            EventBusHelper.post(AnswerLoadingEvent(true))
        }
        // isStart is a once-only latch, so only the first event posts the loading event here, may
        // refresh the limit count and starts the typing thread.
        if (!isStart.element) {
            isStart.element = true
            //取消等待动画
            EventBusHelper.post(AnswerLoadingEvent(true))
            if (SpUser.getStatus() == 1 && SpUser.getAssistLimit() > 0) {
                viewModel.getLimitCount()
            }
            // POSITION代表的是AI回复的那一条消息的索引
            thread {
                // The loop ends by break or return once stopAll is set, or once isStop is set
                // while the queue is empty; the large bound only caps the number of passes.
                for (i in 0 until 100000000) {
                    // stopAll takes priority over the queue: the item text is replaced by answer,
                    // the result carries resultCode, and the rest of strArray is never typed.
                    if (stopAll.element) {
                        val bean = StreamTextBean()
                        bean.resultMsg = "不第三方校验"
                        bean.resultCode = resultCode.element
                        bean.position = position
                        adapter.data[position].content = answer.element
                        EventBusHelper.post(AnswerLoadingEvent(false))
                        viewModel.sendStreamMsgFinalResult.postValue(bean)
                        break
                    }
                    if (strArray.size > 0) {
                        // Each character waits 50 ms before it is appended, so a 10-character
                        // clause takes about half a second. stopAll is checked for every
                        // character, so a block can cut typing off in the middle of a clause.
                        for (c in strArray[0]) {
                            if (stopAll.element) {
                                val bean = StreamTextBean()
                                bean.resultMsg = "不第三方校验"
                                bean.resultCode = resultCode.element
                                bean.position = position
                                adapter.data[position].content = answer.element
                                EventBusHelper.post(AnswerLoadingEvent(false))
                                viewModel.sendStreamMsgFinalResult.postValue(bean)
                                return@thread
                            }
                            Thread.sleep(50)
                            adapter.data[position].let { info ->
                                info.content = info.content + c
                            }
                            // bean is the one parsed by the event that started this thread, so
                            // every update posted here carries that event's fields.
                            viewModel.sendStreamMsgResult.postValue(bean)
                        }

                        // A clause is removed only after it has been fully typed, while onEvent
                        // keeps appending new clauses behind it.
                        strArray.removeAt(0)
                    } else {
                        // After a close or a failure, the thread waits for the queue to empty and
                        // then posts a final result holding only the position, so the typed text
                        // stays as the answer.
                        if (isStop.element) {
                            val bean = StreamTextBean()
                            bean.position = position
                            EventBusHelper.post(AnswerLoadingEvent(false))
                            viewModel.sendStreamMsgFinalResult.postValue(bean)
                            break
                        } else {
                            Thread.sleep(100)
                        }
                    }
                }
            }
        }

        bean.position = position
        // The thinking flag is cleared on every event, including events that arrive after the
        // reply was stopped.
        adapter.data[position].isThinking = false
        // Once stopAll is set, later events are ignored, so nothing more reaches the queue.
        if (stopAll.element) return
        // A start event carries the chatId in message rather than answer text, so nothing is
        // queued for it.
        if (bean.start) {
            //第一次过来请求到chatId存入内存中
            adapter.data[position].chatId = bean.message
        } else {
            // A non-empty resultMsg ends the reply, and its text and code become the final answer
            // that the typing thread shows.
            if (!TextUtils.isEmpty(bean.resultMsg)) {
                answer.element = bean.resultMsg
                resultCode.element = bean.resultCode
                stopAll.element = true
                return
            } else if (!WordUtil.isChineseSymbol(bean.message) && !bean.end
            ) {
                // Fragments are held back until one counts as a Chinese symbol or the end flag
                // arrives, so checks run on whole clauses. For example, "Ab", then "c", then an
                // end event with "D" are matched as "abcd".
                tmpStr.element += bean.message
            } else {
                // Lowercased with Locale.ROOT so matching does not depend on the device language.
                val clause = (tmpStr.element + bean.message).trim().lowercase(
                    Locale.ROOT
                )
                // Matching uses the trimmed, lowercased clause, while the violation report and the
                // queue receive the raw text.
                val levelBean =
                    SensitiveWordUtil.contains(clause)
                if (levelBean.isFlag) {
                    adapter.data[position].isSensitive = levelBean.isFlag
                    // Levels 1 and 3 replace the answer with a fixed notice, and level 2 takes it
                    // from wordTypeMap. For any other level only isSensitive is set and tmpStr is
                    // kept, so that text is checked again together with the next clause.
                    when (levelBean.level) {
                        "2" -> {
                            adapter.data[position].sensitiveType = 2
                            val errorSet = SensitiveWordUtil.getSensitiveWordLevel2(clause)
                            // Each word overwrites answer, so the map value of the last word the
                            // set yields is the one shown.
                            for (word in errorSet) {
                                answer.element = SensitiveWordUtil.wordTypeMap[word] as String
                            }
                            var errorWord = StringUtil.set2String(errorSet)
                            adapter.data[position].sensitiveWord = errorWord
                            viewModel.sendReturnViolationInfo(tmpStr.element + bean.message, errorWord,adapter.data[position].question)
                            stopAll.element = true
                            return
                        }
                        "1" -> {
                            adapter.data[position].sensitiveType = 1
                            // 处理敏感词错误
                            var errorSet = SensitiveWordUtil.getSensitiveWordLevel1(clause)
                            var errorWord = StringUtil.set2String(errorSet)
                            adapter.data[position].sensitiveWord = errorWord
                            viewModel.sendReturnViolationInfo(tmpStr.element + bean.message, errorWord,adapter.data[position].question)
                            answer.element =
                                 "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                            stopAll.element = true
                            return
                        }
                        "3" -> {
                            adapter.data[position].sensitiveType = 3
                            // 处理敏感词错误
                            var errorSet = SensitiveWordUtil.getSensitiveWordLevel3(clause)
                            var errorWord = StringUtil.set2String(errorSet)
                            adapter.data[position].sensitiveWord = errorWord
                            viewModel.sendReturnViolationInfo(tmpStr.element + bean.message, errorWord,adapter.data[position].question)
                            answer.element = "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                            stopAll.element = true
                            return
                        }
                    }

                } else {
                    // A clean clause is queued with its original case and spacing, and tmpStr is
                    // reset for the next clause.
                    strArray.add(tmpStr.element + bean.message)
                    tmpStr.element = ""
                }
            }
        }
    }

    //关闭
    override fun onClosed(eventSource: EventSource) {
        super.onClosed(eventSource)
        KLog.e("Close - onClosed:")
        // A normal close lets the typing thread finish the queued clauses before it posts the
        // final result.
        isStop.element = true
    }

    //全局错误
    override fun onFailure(
        eventSource: EventSource,
        t: Throwable?,
        response: Response?
    ) {
        super.onFailure(eventSource, t, response)
        KLog.e("Error - Failure:${t?.message}")
        // A failure ends the answer the same way as a normal close. Before the first event no
        // typing thread runs, so the answer is ended here.
        isStop.element = true
        // Setting isStart here also keeps a late event from starting a typing thread for this
        // reply.
        if (!isStart.element) {
            isStart.element = true
            adapter.data[position].isThinking = false
            val bean = StreamTextBean()
            bean.resultMsg = "不第三方校验"
            bean.position = position
            viewModel.sendStreamMsgFinalResult.postValue(bean)
        }
    }
}
