/*
 * Waits the given milliseconds, clears thinking on the AI info, and writes it to the database. It
 * then publishes a ChatInfoBean carrying the bean and position when a row was updated, and null
 * otherwise.
 */
package com.sw.chatgpt.core.main.chat

import android.content.Context
import com.sw.chatgpt.core.main.chat.bean.ChatInfoBean
import com.sw.chatgpt.data.AiInfoDatabase
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import kotlinx.coroutines.delay

//更新当前数据库的对象
internal suspend fun updateAiAutoInfo(
    model: ChatViewModel,
    time: Long,
    autoAIInfoBean: ChatAIInfoBean,
    mContext: Context,
    position: Int
) {
    try {
        delay(time)
        autoAIInfoBean.thinking = false
        val update = AiInfoDatabase.getInstance(mContext)?.chatAiInfoDao()
            ?.update(autoAIInfoBean)
        // A missing database or DAO yields null, which counts as zero rows.
        if ((update ?: 0) > 0) {
            val chatInfoBean = ChatInfoBean().apply {
                this.bean = autoAIInfoBean
                this.position = position
            }
            model.updateAiAutoInfoResult.value = chatInfoBean
        } else {
            model.updateAiAutoInfoResult.value = null
        }
    } catch (e: Exception) {
        // Cancellation during delay throws CancellationException, which this catch also turns into
        // null.
        model.updateAiAutoInfoResult.value = null
    }

}
