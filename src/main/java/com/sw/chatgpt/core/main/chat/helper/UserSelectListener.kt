package com.sw.chatgpt.core.main.chat.helper

import android.os.Handler
import android.os.Looper
import com.sw.chatgpt.view.select.SelectTextHelper
import kotlin.jvm.internal.Ref

/**
 * Selection on a user message: keeps the selected text for the menu items and opens the full menu
 * shortly after.
 */
class UserSelectListener(
    private val selectedText: Ref.ObjectRef<String>,
    private val helper: ChatTextHelper,
    private val customPop: Runnable
) : SelectTextHelper.OnSelectListener {

    override fun onTextSelected(content: CharSequence?) {
        selectedText.element = content?.toString() ?: ""
        Handler(Looper.getMainLooper()).postDelayed(customPop, 100)
    }

    override fun onScrolling() {
    }
}
