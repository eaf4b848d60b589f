/*
 * The session lives in the "sp_user" preferences file: token, membership status and end date, the
 * profile as Gson JSON, free-use counts per feature and the alert count. Every getter reads the
 * file afresh and every setter writes with apply, which updates memory at once, so an immediate
 * read sees the new value. Each xValue property repeats a getter under a distinct JVM name.
 */
package com.sw.basiclib.cache.user

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.sw.chatgpt.MyApplication

/**
 * The logged-in user, kept in SharedPreferences. Status 1: not a member, 2: member until outDate,
 * 3: permanent member. Read both as SpUser.status and SpUser.getStatus().
 */
object SpUser {
    private const val TOKEN = "token"
    private const val STATUS = "status"
    private const val OUT_DATE = "out_date"
    private const val USER_INFO = "user_info"
    private const val COUNT_LIMIT = "count_limit"
    private const val TOOL_LIMIT = "tool_limit"
    private const val AI_LIMIT = "ai_limit"
    private const val ASSIST_LIMIT = "assist_limit"
    private const val DRAW_LIMIT = "draw_limit"
    private const val ALERT_COUNT = "alert_count"

    /**
     * A getter rather than a field, so the file is fetched on each access; Android caches the
     * preferences object per name.
     */
    private val sp: SharedPreferences
        get() = MyApplication.getAppContext().getSharedPreferences("sp_user", Context.MODE_PRIVATE)

    /**
     * The JVM name is changed so this getter does not clash with getStatus(), which has the same
     * JVM signature.
     */
    @get:JvmName("statusValue")
    val status: Int get() = getStatus()

    @get:JvmName("outDateValue")
    val outDate: String get() = getOutDate()

    @get:JvmName("countLimitValue")
    val countLimit: Int get() = getCountLimit()

    @get:JvmName("assistLimitValue")
    val assistLimit: Int get() = getAssistLimit()

    /** True once a login has stored a token. */
    fun checkLogin(): Boolean = getToken().isNotEmpty()

    fun getToken(): String = sp.getString(TOKEN, "") ?: ""

    /**
     * A null token is stored as "", so checkLogin then reports logged out.
     */
    fun setToken(token: String?) = sp.edit().putString(TOKEN, token ?: "").apply()

    /**
     * The default of 1 makes a fresh install read as a non-member.
     */
    fun getStatus(): Int = sp.getInt(STATUS, 1)

    fun setStatus(status: Int) = sp.edit().putInt(STATUS, status).apply()

    /** Membership end, "yyyy-MM-dd HH:mm:ss", or "" when none. */
    fun getOutDate(): String = sp.getString(OUT_DATE, "") ?: ""

    fun setOutDate(outDate: String?) = sp.edit().putString(OUT_DATE, outDate ?: "").apply()

    /** Never null: an empty bean when nobody is logged in. */
    fun getUserInfo(): UserInfoBean =
        sp.getString(USER_INFO, null)?.let { Gson().fromJson(it, UserInfoBean::class.java) } ?: UserInfoBean()

    /**
     * getUserInfo reads this JSON back; fields missing from it keep the bean's "" defaults, since
     * Gson uses the no-argument constructor.
     */
    fun setUserInfo(userInfo: UserInfoBean) = sp.edit().putString(USER_INFO, Gson().toJson(userInfo)).apply()

    /**
     * Free-use counts read 0 until a value has been saved.
     */
    fun getCountLimit(): Int = sp.getInt(COUNT_LIMIT, 0)

    fun setCountLimit(count: Int) = sp.edit().putInt(COUNT_LIMIT, count).apply()

    fun getToolLimit(): Int = sp.getInt(TOOL_LIMIT, 0)

    fun setToolLimit(count: Int) = sp.edit().putInt(TOOL_LIMIT, count).apply()

    fun getAiLimit(): Int = sp.getInt(AI_LIMIT, 0)

    fun setAiLimit(count: Int) = sp.edit().putInt(AI_LIMIT, count).apply()

    fun getAssistLimit(): Int = sp.getInt(ASSIST_LIMIT, 0)

    fun setAssistLimit(count: Int) = sp.edit().putInt(ASSIST_LIMIT, count).apply()

    fun getDrawLimit(): Int = sp.getInt(DRAW_LIMIT, 0)

    fun setDrawLimit(count: Int) = sp.edit().putInt(DRAW_LIMIT, count).apply()

    /** How many sensitive-word alerts this user has had. */
    fun getAlertCount(): Int = sp.getInt(ALERT_COUNT, 0)

    fun setAlertCount(count: Int) = sp.edit().putInt(ALERT_COUNT, count).apply()

    /**
     * Removes every key in this file; afterwards checkLogin is false and status reads 1.
     */
    fun clear() = sp.edit().clear().apply()
}
