package com.sw.chatgpt.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean

@Dao
interface ToolChatAiInfoDao {
    @Query("SELECT * FROM ToolChatAIInfoBean WHERE type = :type")
    fun getAllChatAIInfoByType(type: Int): MutableList<ToolChatAIInfoBean>

    // Returns the new row id; the caller stores it in bean.id for later updates.
    @Insert
    fun addChatInfo(bean: ToolChatAIInfoBean): Long

    @Update
    fun update(bean: ToolChatAIInfoBean): Int

    @Query("DELETE FROM ToolChatAIInfoBean WHERE type = :type")
    fun deleteMoreChatInfo(type: Int): Int
}
