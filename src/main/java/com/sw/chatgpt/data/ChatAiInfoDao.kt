package com.sw.chatgpt.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sw.chatgpt.data.bean.ChatAIInfoBean

@Dao
interface ChatAiInfoDao {
    @Query("SELECT * FROM ChatAIInfoBean WHERE type = :type")
    fun getAllChatAIInfoByType(type: Int): MutableList<ChatAIInfoBean>

    // Returns the new row id; the caller stores it in bean.id for later updates.
    @Insert
    fun addChatInfo(bean: ChatAIInfoBean): Long

    @Update
    fun update(bean: ChatAIInfoBean): Int

    @Delete
    fun deleteChatInfo(bean: ChatAIInfoBean): Int

    @Query("DELETE FROM ChatAIInfoBean WHERE type = :type")
    fun deletePortraitChatInfo(type: Int): Int
}
