/*
 * Room database with three chat tables, one per listed entity, that hands out a DAO for each.
 * getInstance builds it only once per process, from the application context, so any Context may be
 * passed in.
 */
package com.sw.chatgpt.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean

/**
 * With exportSchema false, no schema file is written. Room expects version 8 to be raised whenever
 * an entity's columns change.
 */
@Database(
    entities = [ChatAIInfoBean::class, ToolChatAIInfoBean::class, AssistantChatAIInfoBean::class],
    version = 8,
    exportSchema = false
)
abstract class AiInfoDatabase : RoomDatabase() {
    abstract fun chatAiInfoDao(): ChatAiInfoDao

    abstract fun toolChatAiInfoDao(): ToolChatAiInfoDao

    abstract fun assistantChatAiInfoDao(): AssistantChatAiInfoDao

    companion object {
        @Volatile
        private var instance: AiInfoDatabase? = null

        // Callers read and write from the main thread as well (UpdateAiAutoInfo sets LiveData.value).
        fun getInstance(context: Context): AiInfoDatabase {
            // Double-checked locking: the volatile read skips the lock once the database is built,
            // and the second check inside synchronized stops two threads from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AiInfoDatabase::class.java,
                    "ai_info.db"
                ).allowMainThreadQueries().build().also { instance = it }
            }
        }
    }
}
