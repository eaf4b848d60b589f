/*
 * Each load posts either its reply or null to one LiveData, which SubscriptionActivity observes.
 * pay creates an order on the chosen provider's endpoint, remembers orderId and orderPayType, and
 * hands the order to the WeChat or Alipay SDK. queryOrder later asks the same provider's endpoint
 * about that order. orderId links the two calls: pay sets it when an order is created, and only a
 * paid reply clears it.
 */
package com.sw.chatgpt.core.subscription

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.core.main.MainService
import com.sw.chatgpt.core.main.bean.MarqueeBean
import com.sw.chatgpt.core.subscription.bean.CommentBean
import com.sw.chatgpt.core.subscription.bean.OrderStatusBean
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.event.RefreshLoginEvent
import com.sw.chatgpt.http.RetrofitUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.concurrent.thread

/**
 * Plans, orders and their payment. Only an order the server reports paid changes SpUser's membership.
 */
class SubscriptionViewModel : BaseViewModel() {

    /**
     * Each of these four LiveData receives null after a failure, and the activity's observers skip
     * or clear their views on null.
     */
    val vipListResult = MutableLiveData<VIPBean?>()
    val queryOrderResult = MutableLiveData<OrderStatusBean?>()
    val commentResult = MutableLiveData<CommentBean?>()
    val marqueeResult = MutableLiveData<MarqueeBean?>()

    /** The order last handed to a payment app, checked when the user is back. */
    private var orderId: String? = null
    /**
     * Selects the query endpoint in queryOrder. pay sets it together with orderId.
     */
    private var orderPayType = PAY_WX

    private fun service() = RetrofitUtils.getService(SubscriptionService::class.java)

    /**
     * Builds an encrypted request body: the pairs become a map, Gson turns the map into JSON, and
     * encryptMap encrypts it. Example: body("id" to 5) first serializes to {"id":5}.
     */
    private fun body(vararg params: Pair<String, Any>) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(*params)))

    fun getVipList() {
        // A failure shows the server's message and posts null, which the activity's observer
        // skips.
        launchOnlyResultBody(
            block = { service().getMemberMoneyList(SpUser.getToken()) },
            success = { vipListResult.value = it },
            error = {
                ToastUtil.show(it.errMsg)
                vipListResult.value = null
            },
            done = {},
            isShowLoading = false,
        )
    }

    fun getCommentList() {
        // Errors post null without a toast. The activity then hides the appraisal title and list.
        launchOnlyResultBody(
            block = { service().getAppraiseList(SpUser.getToken()) },
            success = { commentResult.value = it },
            error = { commentResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** The same notices as MarqueeShowDialog's (chat/getChatMarquee). */
    fun getMarquee() {
        // A failure posts null, which adds no notice rows.
        launchOnlyResultBody(
            block = { RetrofitUtils.getService(MainService::class.java).getChatMarquee(SpUser.getToken()) },
            success = { marqueeResult.value = it },
            error = { marqueeResult.value = null },
            done = {},
            isShowLoading = false,
        )
    }

    /** Orders plan [id] and hands it to WeChat Pay or Alipay ([payType] PAY_WX / PAY_ALI). */
    fun pay(activity: Activity, id: Int, payType: String) {
        // PAY_WX creates a WeChat order; any other value creates an Alipay order. A loading view
        // is shown while the order is created.
        launchOnlyResultBody(
            block = {
                if (payType == PAY_WX) service().createWxOrder(SpUser.getToken(), body("id" to id))
                else service().createAliPayOrder(SpUser.getToken(), body("id" to id))
            },
            success = { order ->
                orderId = order.orderId
                orderPayType = payType
                if (payType == PAY_WX) {
                    // WeChat answers by bringing the app back; initResume then calls queryOrder.
                    WXAPIFactory.createWXAPI(activity, order.appId).sendReq(PayReq().apply {
                        // Each PayReq field is copied from the order the server created, and the
                        // request goes through an API object made for that order's appId.
                        appId = order.appId
                        partnerId = order.partnerId
                        prepayId = order.prepayId
                        packageValue = order.packageValue
                        nonceStr = order.nonceStr
                        timeStamp = order.timeStamp
                        sign = order.sign
                    })
                } else {
                    // payV2 blocks until Alipay returns; its answer is checked with the server.
                    thread {
                        // payV2 blocks, so it runs on a worker thread. Its return value is not
                        // read: the payment result is taken from the server through queryOrder,
                        // not from the SDK.
                        PayTask(activity).payV2(order.orderInfo, true)
                        // queryOrder sets LiveData values, so it is posted back to the main
                        // thread.
                        activity.runOnUiThread { queryOrder() }
                    }
                }
            },
            error = { ToastUtil.show(it.errMsg) },
            done = {},
            isShowLoading = true,
        )
    }

    /** Asks the server about the last order; does nothing when none is waiting. */
    fun queryOrder() {
        // With no order waiting, nothing is sent. This is the usual case when the activity
        // resumes.
        val id = orderId ?: return
        launchOnlyResultBody(
            block = {
                if (orderPayType == PAY_WX) service().queryWxOrder(SpUser.getToken(), body("orderId" to id))
                else service().queryAlipayOrder(SpUser.getToken(), body("orderId" to id))
            },
            success = {
                if (it.payStatus == 1) {
                    // Clearing the id stops further queries. An unpaid reply keeps the id, so the
                    // next resume asks again.
                    orderId = null
                    // The new status and outDate are stored before queryOrderResult is set, so the
                    // activity redraws from updated SpUser values. RefreshLoginEvent asks
                    // subscribers such as UserCenterActivity to redraw as well.
                    SpUser.setStatus(it.status)
                    SpUser.setOutDate(it.outDate)
                    EventBusHelper.post(RefreshLoginEvent())
                }
                queryOrderResult.value = it
            },
            error = { ToastUtil.show(it.errMsg) },
            done = {},
            isShowLoading = false,
        )
    }

    companion object {
        /**
         * The values compared by pay, queryOrder and the activity's pay rows.
         */
        const val PAY_WX = "wx"
        const val PAY_ALI = "ali"
    }
}
