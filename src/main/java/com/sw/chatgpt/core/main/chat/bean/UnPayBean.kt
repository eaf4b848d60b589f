package com.sw.chatgpt.core.main.chat.bean

import java.io.Serializable

/**
 * The user's unpaid order (chat/getUnpayOrderNew); outDate is the time left to pay, in ms.
 */
class UnPayBean(
    var orderId: String = "",
    var id: Int = 0,
    var title: String = "",
    var money: Double = 0.0,
    var payType: String = "",
    var outDate: Long = 0,
) : Serializable
