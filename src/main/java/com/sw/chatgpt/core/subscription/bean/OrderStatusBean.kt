package com.sw.chatgpt.core.subscription.bean

/**
 * queryWxOrder / queryAlipayOrder: payStatus 1 = paid; status and outDate are the user's membership.
 */
class OrderStatusBean {
    var orderId: String = ""
    var payStatus = 0
    var status = 1
    var outDate: String = ""
}
