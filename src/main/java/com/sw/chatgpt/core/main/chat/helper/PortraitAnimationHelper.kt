package com.sw.chatgpt.core.main.chat.helper

import android.app.Activity
import com.sw.chatgpt.databinding.FragmentChatBinding

/**
 * Description :横竖屏动画帮助类
 */
class PortraitAnimationHelper(
    var activity: Activity,
    var binding: FragmentChatBinding,
    var status: Int
)
