package com.sw.chatgpt.core.main.chat.helper

import android.os.Handler
import android.os.Looper
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.chatgpt.view.select.SelectTextHelper
import kotlin.jvm.internal.Ref

/**
 * Selection on an AI answer: keeps the selected text for the menu items and, when AdConfig.OPEN_ADL
 * is on, opens the full menu shortly after.
 */
class AiSelectListener(
    private val selectedText: Ref.ObjectRef<String>,
    private val helper: ChatTextHelper,
    private val customPop: Runnable
) : SelectTextHelper.OnSelectListener {

    override fun onTextSelected(content: CharSequence?) {
        selectedText.element = content?.toString() ?: ""
        if (AdConfig.OPEN_ADL) {
            Handler(Looper.getMainLooper()).postDelayed(customPop, 100)
        }
    }

    override fun onScrolling() {
    }
}
