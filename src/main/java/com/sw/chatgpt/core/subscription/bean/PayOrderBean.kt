package com.sw.chatgpt.core.subscription.bean

/**
 * A new order: WeChat Pay's request fields (createWxOrder) or Alipay's orderInfo (createAliPayOrder).
 */
class PayOrderBean {
    var orderId: String = ""
    var appId: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var packageValue: String = ""
    var nonceStr: String = ""
    var timeStamp: String = ""
    var sign: String = ""
    var orderInfo: String = ""
}
