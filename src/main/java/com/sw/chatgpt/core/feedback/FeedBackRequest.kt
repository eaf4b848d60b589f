/*
 * Top-level suspend functions that make the feedback requests, each paired with an empty ...Done
 * function. All but feedbackRequest send the token header and an encrypted JSON body from body().
 * feedbackRequest instead passes a plain map that adds the user id and app name.
 */
package com.sw.chatgpt.core.feedback

import android.content.Context
import com.google.gson.Gson
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.basiclib.utils.AppInfoUtils
import com.sw.chatgpt.bean.SubmitUserFeedbackBean
import com.sw.chatgpt.core.feedback.bean.AnswerFeedBackListBean
import com.sw.chatgpt.http.RetrofitUtils

/**
 * The service is looked up on each call.
 */
private fun service() = RetrofitUtils.getService(FeedBackService::class.java)

/**
 * Uses the same encryption as the view models: the pairs become JSON, and the JSON goes to
 * encryptMap.
 */
private fun body(vararg pairs: Pair<String, Any>) =
    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(hashMapOf(*pairs)))

/**
 * 功能反馈，参数放在查询串里
 */
suspend fun feedbackRequest(phone: String, content: String, context: Context): NoBodyResult =
    service().feedBack(
        hashMapOf(
            "phone" to phone,
            "content" to content,
            "userId" to SpUser.getUserInfo().userId,
            "appName" to AppInfoUtils.getAppName(context),
        )
    )

/**
 * This ...Done function and the others below take nothing and do nothing.
 */
fun feedbackDone() {}

suspend fun submitUserFeedbackRequest(id: String, word: String): BodyResult<SubmitUserFeedbackBean> =
    service().submitUserFeedback(SpUser.getToken(), body("id" to id, "word" to word))

fun submitUserFeedbackDone() {}

/**
 * All four values go into one encrypted body alongside the token.
 */
suspend fun submitSendVerifyContentRequest(word: String, type: Int, content: String, assistId: Int): NoBodyResult =
    service().submitSendVerifyContent(
        SpUser.getToken(),
        body("word" to word, "type" to type, "content" to content, "assistId" to assistId)
    )

fun submitSendVerifyContentDone() {}

suspend fun submitCreateFeedbackRequest(word: String, id: Int): BodyResult<SubmitUserFeedbackBean> =
    service().submitCreateFeedback(SpUser.getToken(), body("word" to word, "id" to id))

fun submitCreateFeedbackDone() {}

/**
 * Sends the id of the feedback reply to mark as read.
 */
suspend fun readFeedBackReplyRequest(id: Int): NoBodyResult =
    service().readFeedBackReply(SpUser.getToken(), body("id" to id))

fun readFeedBackReplyDone() {}

/**
 * page and pageSize go into the body unchanged.
 */
suspend fun getFeedBackReplyRequest(page: Int, pageSize: Int): BodyResult<AnswerFeedBackListBean> =
    service().getFeedBackReply(SpUser.getToken(), body("page" to page, "pageSize" to pageSize))

fun getFeedBackReplyDone() {}
