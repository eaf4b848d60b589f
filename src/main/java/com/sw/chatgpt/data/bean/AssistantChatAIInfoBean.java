/*
 * Room entity for one stored message of an assistant chat, read and written through
 * AssistantChatAiInfoDao, which selects and bulk-deletes rows by type. A new bean is inserted with
 * id 0 so that Room generates the key. update() matches rows by primary key alone, so the row id
 * returned by addChatInfo has to be in the bean before any later update.
 */
package com.sw.chatgpt.data.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** One message of an assistant chat; type is the assistant id. */
@Entity
public class AssistantChatAIInfoBean {
    /**
     * Zero marks a bean that is not yet inserted: with autoGenerate, Room treats 0 as unset and
     * lets SQLite assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Every query of the DAO filters on this column, so all messages of one assistant share it,
     * and deleteMoreChatInfo removes that whole conversation at once.
     */
    private int type;
    private boolean isSensitive;
    private boolean isAi;
    @NonNull
    private String content = "";
    private boolean speaking;
    private boolean canSpeaking;
    @NonNull
    private String userId = "";
    private boolean isThinking;
    /**
     * The SQL default fills rows written without this column. The field initialiser gives beans
     * built by the no-argument constructor the same empty value.
     */
    @NonNull
    @ColumnInfo(defaultValue = "")
    private String question = "";
    /**
     * This default, and those of the int columns below, act at the SQL level, so rows written
     * without these columns read back as 0.
     */
    @ColumnInfo(defaultValue = "0")
    private int satisfactionStatus;
    @ColumnInfo(defaultValue = "0")
    private int satisfactionId;
    @ColumnInfo(defaultValue = "0")
    private int sensitiveType;
    @NonNull
    @ColumnInfo(defaultValue = "")
    private String sensitiveWord = "";
    @NonNull
    @ColumnInfo(defaultValue = "0")
    private String chatId = "0";

    public AssistantChatAIInfoBean() {
    }

    /**
     * Leaves id at 0, so the bean is ready for addChatInfo. userId, chatId, canSpeaking and the
     * satisfaction and sensitive-word fields keep their defaults.
     */
    @Ignore
    public AssistantChatAIInfoBean(boolean isSensitive, int type, boolean isAi, String content,
                                   boolean isThinking, String question) {
        this.isSensitive = isSensitive;
        this.type = type;
        this.isAi = isAi;
        this.content = content;
        this.isThinking = isThinking;
        this.question = question;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSensitive() {
        return isSensitive;
    }

    public void setSensitive(boolean sensitive) {
        isSensitive = sensitive;
    }

    public boolean isAi() {
        return isAi;
    }

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getSpeaking() {
        return speaking;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public boolean getCanSpeaking() {
        return canSpeaking;
    }

    public void setCanSpeaking(boolean canSpeaking) {
        this.canSpeaking = canSpeaking;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isThinking() {
        return isThinking;
    }

    public void setThinking(boolean thinking) {
        isThinking = thinking;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getSatisfactionStatus() {
        return satisfactionStatus;
    }

    public void setSatisfactionStatus(int satisfactionStatus) {
        this.satisfactionStatus = satisfactionStatus;
    }

    public int getSatisfactionId() {
        return satisfactionId;
    }

    public void setSatisfactionId(int satisfactionId) {
        this.satisfactionId = satisfactionId;
    }

    public int getSensitiveType() {
        return sensitiveType;
    }

    public void setSensitiveType(int sensitiveType) {
        this.sensitiveType = sensitiveType;
    }

    public String getSensitiveWord() {
        return sensitiveWord;
    }

    public void setSensitiveWord(String sensitiveWord) {
        this.sensitiveWord = sensitiveWord;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
