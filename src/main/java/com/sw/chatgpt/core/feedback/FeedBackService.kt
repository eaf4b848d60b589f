/*
 * Declares the feedback endpoints as Retrofit suspend POST calls. One call sends its fields as a
 * query map to an absolute URL with no token. The others send a token header and a body map. Each
 * returns a NoBodyResult or a BodyResult that wraps a bean.
 */
package com.sw.chatgpt.core.feedback

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.bean.SubmitUserFeedbackBean
import com.sw.chatgpt.core.feedback.bean.AnswerFeedBackListBean
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface FeedBackService {
    /**
     * 反馈
     */
    @POST("http://api.example/promisus/feedback/feedback")
    suspend fun feedBack(@QueryMap map: HashMap<String, Any>): NoBodyResult

    /**
     * 提交用户反馈
     */
    @POST("chat/submitReturnFeedback")
    suspend fun submitUserFeedback(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<SubmitUserFeedbackBean>

    /**
     * 提交审核内容
     */
    @POST("chat/submitSendVerifyContent")
    suspend fun submitSendVerifyContent(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): NoBodyResult

    /**
     * 创建反馈
     */
    @POST("chat/submitCreateFeedback")
    suspend fun submitCreateFeedback(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<SubmitUserFeedbackBean>

    /**
     * 已读反馈
     */
    @POST("chat/readedReturnFeedBack")
    suspend fun readFeedBackReply(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): NoBodyResult

    /**
     * 获取反馈回复
     */
    @POST("chat/getReturnFeedBackAll")
    suspend fun getFeedBackReply(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<AnswerFeedBackListBean>
}
