/*
 * Handles an error from the sensitive-word check by marking the chat item at position as
 * sensitive, passing it to updateAiInfo and redrawing its row, whose adapter index is shifted by
 * the header count.
 */
package com.sw.chatgpt.core.main.assistant

import android.content.Context
import com.sw.basiclib.http.ResponseThrowable
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter

/**
 * 敏感词校验报错处理
 */
class SensitiveCheckErrorHandler(
    private val adapter: AssistantChatAdapter,
    private val position: Int,
    private val viewModel: AssistantChatViewModel,
    private val context: Context
) : (ResponseThrowable) -> Unit {
    override fun invoke(error: ResponseThrowable) {
        adapter.data[position].isSensitive = true

        viewModel.updateAiInfo(context, adapter.data[position])
        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
    }
}
