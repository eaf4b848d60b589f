/*
 * Shows or hides a TextView holding a free-use count read from SpUser, either for chat or for the
 * assistant. Each method hides the view unless SpUser.status is 1 and its count is above zero.
 */
package com.sw.chatgpt.helper

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.sw.basiclib.cache.user.SpUser

class ChatFreeTimeHelper {
    /**
     * 设置免费次数
     */
    fun setFreeTimeCount(tvFreeCount: TextView) {
        if (SpUser.status == 1) {
            // Chat also needs an empty outDate, e.g. status 1, countLimit 3, empty outDate shows
            // the label plus 3.
            if (SpUser.countLimit > 0 && TextUtils.isEmpty(SpUser.outDate)) {
                tvFreeCount.visibility = View.VISIBLE
                tvFreeCount.text = "免费次数" + SpUser.countLimit
            } else {
                tvFreeCount.visibility = View.GONE
            }
        } else {
            tvFreeCount.visibility = View.GONE
        }
    }

    /**
     * 设置AI助手免费次数
     */
    fun setAssistantFreeTimeCount(tvFreeCount: TextView) {
        if (SpUser.status == 1) {
            // Unlike chat, outDate is not checked here.
            if (SpUser.assistLimit > 0) {
                tvFreeCount.visibility = View.VISIBLE
                tvFreeCount.text = "免费次数" + SpUser.assistLimit
            } else {
                tvFreeCount.visibility = View.GONE
            }
        } else {
            tvFreeCount.visibility = View.GONE
        }
    }
}
