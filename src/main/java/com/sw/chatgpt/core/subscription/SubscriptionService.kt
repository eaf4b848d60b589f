/*
 * Retrofit declarations for the membership screen. Each of the six calls is a suspending POST that
 * sends the token header and returns a BodyResult. The create and query calls also take a body
 * map, which SubscriptionViewModel fills with its encrypted body. WeChat Pay and Alipay each have
 * their own create and query endpoints, and the view model picks the pair by pay type.
 */
package com.sw.chatgpt.core.subscription

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.core.subscription.bean.CommentBean
import com.sw.chatgpt.core.subscription.bean.OrderStatusBean
import com.sw.chatgpt.core.subscription.bean.PayOrderBean
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SubscriptionService {
    /**
     * Only the token is sent. The reply is the plan list read by SubscriptionActivity.
     */
    @POST(HttpConstant.GET_MEMBER_MONEY_LIST)
    suspend fun getMemberMoneyList(@Header("token") token: String): BodyResult<VIPBean>

    @POST(HttpConstant.CREATE_WX_ORDER)
    suspend fun createWxOrder(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<PayOrderBean>

    @POST(HttpConstant.CREATE_ALI_PAY_ORDER)
    suspend fun createAliPayOrder(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<PayOrderBean>

    /**
     * Sent with the orderId that the matching create call returned.
     */
    @POST(HttpConstant.QUERY_WX_ORDER)
    suspend fun queryWxOrder(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<OrderStatusBean>

    @POST(HttpConstant.QUERY_ALI_PAY_ORDER)
    suspend fun queryAlipayOrder(
        @Header("token") token: String,
        @Body map: HashMap<String, @JvmSuppressWildcards Any>,
    ): BodyResult<OrderStatusBean>

    /**
     * Appraisals for the comment list. SubscriptionViewModel drops its error without a toast.
     */
    @POST(HttpConstant.URL_GET_COMMENT)
    suspend fun getAppraiseList(@Header("token") token: String): BodyResult<CommentBean>
}
