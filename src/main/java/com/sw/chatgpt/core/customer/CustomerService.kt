/*
 * Retrofit endpoints for customer service: one posts a question and one fetches the message list.
 * Both are POSTs with the token header and an encrypted body, and their paths come from
 * HttpConstant.
 */
package com.sw.chatgpt.core.customer

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.customer.bean.CustomerReplyBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CustomerService {
    /**
     * 提交客服问题
     */
    @POST(HttpConstant.CUSTOMER_SERVICE)
    suspend fun commitInfo(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<Any>

    /**
     * 客服消息列表
     */
    @POST(HttpConstant.CUSTOMER_SERVICE_REPLY_INFO)
    suspend fun getReplyList(
        @Header("token") token: String,
        @Body body: HashMap<String, Any>
    ): BodyResult<CustomerReplyBean>
}
