/*
 * Puts a selection handler on one chat message and, after a selection, may open a popup of
 * actions. The latest selected text is stored in text and read by the menu items. Each popup
 * action calls the adapter's PopItemClickListener and then resets the selection helper.
 */
package com.sw.chatgpt.core.main.assistant.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.view.select.CustomPop
import com.sw.chatgpt.view.select.SelectTextHelper

/**
 * Text selection on a message of the assistant chat. A long press selects the message and opens a
 * menu: copy, read aloud (unless the row shows its own speech button) and share for AI messages,
 * copy for the user's.
 */
class AssistantChatTextHelper(
    var context: Context,
    var textView: TextView,
    var position: Int,
    var isAi: Boolean,
    var listener: AssistantChatAdapter.PopItemClickListener
) {
    /**
     * Last selected text; empty until something is selected.
     */
    private var text = ""
    private val selectHelper: SelectTextHelper

    init {
        // Handle and selection take the same color value, and the arrow direction follows whether
        // the row is an AI one.
        val builder = SelectTextHelper.Builder(textView)
            .setCursorHandleColor(-0xec862a)
            .setCursorHandleSizeInDp(14F)
            .setSelectedColor(-0xec862a)
            .setScrollShow(false)
            .setArrowDirection(isAi)
            .setSelectedAllNoPop(true)
            .setPopStyle(R.drawable.shape_bg_popwindow, R.mipmap.ic_popup_window_top)
        if (isAi) {
            builder.addItem(R.mipmap.ic_speak, "朗读") { listener.speak(position, text) }
        }
        selectHelper = builder.addItem(R.mipmap.ic_copy, "复制") { listener.copy(text) }.build()
        selectHelper.setSelectListener(object : SelectTextHelper.OnSelectListener {
            override fun onTextSelected(content: CharSequence?) {
                text = content.toString()
                // User messages get the popup on each selection; AI messages only while
                // AdConfig.OPEN_ADL is set.
                if (!isAi || AdConfig.OPEN_ADL) {
                    Handler(Looper.getMainLooper()).postDelayed({ showPop() }, 100)
                }
            }

            override fun onScrolling() {
            }
        })
    }

    private fun showPop() {
        val pop = CustomPop(context, textView, isAi)
        pop.addItem(R.mipmap.ic_copy, "复制", item { listener.copy(text) })
        if (isAi && !AdConfig.OPEN_SPEECH) {
            // Reads the whole message from the text view, unlike copy, which uses only the
            // selection.
            pop.addItem(R.mipmap.ic_speak, "朗读", item { listener.speak(position, textView.text.toString()) })
        }
        if (isAi) {
            pop.addItem(R.mipmap.ic_chat_share, "分享", item { listener.share(position) })
        }
        pop.show()
    }

    /**
     * Wraps an action so a tap runs it and then resets the helper, while dismissing the popup only
     * clears the selection.
     */
    private fun item(action: () -> Unit) = object : CustomPop.OnSeparateItemClickListener {
        override fun onContentItemClick() {
            action()
            selectHelper.reset()
        }

        override fun dismiss() {
            selectHelper.resetSelect()
        }
    }
}
