package com.sw.chatgpt.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean

@Dao
interface AssistantChatAiInfoDao {
    @Query("SELECT * FROM AssistantChatAIInfoBean WHERE type = :type")
    fun getAllChatAIInfoByType(type: Int): MutableList<AssistantChatAIInfoBean>

    // Returns the new row id; the caller stores it in bean.id for later updates.
    @Insert
    fun addChatInfo(bean: AssistantChatAIInfoBean): Long

    @Update
    fun update(bean: AssistantChatAIInfoBean): Int

    @Query("DELETE FROM AssistantChatAIInfoBean WHERE type = :type")
    fun deleteMoreChatInfo(type: Int): Int
}
