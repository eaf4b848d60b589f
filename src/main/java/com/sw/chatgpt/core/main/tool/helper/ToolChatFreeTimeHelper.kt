/*
 * Reads the status and free tool uses from SpUser and shows the count only when status is 1 and
 * uses are above zero. For example, status 1 with 3 uses shows 3, and 0 uses hides the label.
 */
package com.sw.chatgpt.core.main.tool.helper

import android.view.View
import android.widget.TextView
import com.sw.basiclib.cache.user.SpUser

class ToolChatFreeTimeHelper {
    /**
     * 设置AI工具免费次数: shown to non-members while free uses are left.
     */
    fun setAssistantFreeTimeCount(tvFreeCount: TextView) {
        if (SpUser.getStatus() == 1 && SpUser.getToolLimit() > 0) {
            tvFreeCount.visibility = View.VISIBLE
            tvFreeCount.text = "免费次数" + SpUser.getToolLimit()
        } else {
            tvFreeCount.visibility = View.GONE
        }
    }
}
