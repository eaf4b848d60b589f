/*
 * Attaches text-selection behaviour to one chat message TextView and picks its menus by whether
 * the message came from the AI. The init block builds a SelectTextHelper whose selection menu
 * reads a shared mutable box of selected text. It then builds a Runnable that assembles and shows
 * a CustomPop of whole-message actions. The box and the Runnable both go to AiSelectListener or
 * UserSelectListener, the only link between selection events and the popup. Every action forwards
 * to the ChatAdapter.PopItemClickListener passed in.
 */
package com.sw.chatgpt.core.main.chat.helper

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.adapter.ChatAdapter
import com.sw.chatgpt.view.select.CustomPop
import com.sw.chatgpt.view.select.SelectTextHelper
import kotlin.jvm.internal.Ref

/**
 * The callbacks capture this, not copies of the properties, so they read them at click time.
 * Changing position, textView or listener after construction changes what later clicks report.
 */
class ChatTextHelper(
    var context: Context,
    var textView: TextView,
    var position: Int,
    var isAi: Boolean,
    var listener: ChatAdapter.PopItemClickListener
) {

    init {
        // AI messages get speak and copy in the selection menu and a five- or six-item popup. User
        // messages get only copy in the selection menu and a three-item popup.
        if (isAi) {
            // Shared with the select listener, which keeps it up to date
            val selectedText = Ref.ObjectRef<String>()
            // Set before any listener can fire, so the selection-menu lambdas never pass a null
            // element to speak or copy.
            selectedText.element = ""
            val mSelectableTextHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(Color.parseColor("#1379D6"))
                .setCursorHandleSizeInDp(14f)
                .setSelectedColor(Color.parseColor("#1379D6"))
                .setScrollShow(false)
                .setArrowDirection(isAi)
                .setSelectedAllNoPop(true)
                .setPopStyle(R.drawable.shape_bg_popwindow, R.mipmap.ic_popup_window_top)
                .addItem(R.mipmap.ic_speak, "朗读") { listener.speak(position, selectedText.element) }
                .addItem(R.mipmap.ic_copy, "复制") { listener.copy(selectedText.element) }
                .build()
            // Nothing here creates the popup. A new CustomPop with its items is built each time
            // this Runnable runs, and this class only hands it to the select listener.
            val customPop = Runnable {
                val pop = CustomPop(context, textView, isAi)
                pop.addItem(R.mipmap.ic_copy, "复制", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        // Copies the whole message text, unlike the selection-menu copy, which
                        // uses selectedText.element.
                        listener.copy(textView.text.toString())
                        // Each popup item calls the listener first and reset() afterwards, in the
                        // same order throughout this file.
                        mSelectableTextHelper.reset()
                    }
                })
                // The speak item is added only while AdConfig.OPEN_SPEECH is false, so this popup
                // has six items then and five when it is true.
                if (!AdConfig.OPEN_SPEECH) {
                    pop.addItem(
                        R.mipmap.ic_speak,
                        "朗读",
                        object : CustomPop.OnSeparateItemClickListener {
                            override fun onClick() {
                                listener.speak(position, textView.text.toString())
                                mSelectableTextHelper.reset()
                            }
                        })
                }
                pop.addItem(R.mipmap.ic_delete, "删除", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        listener.delete(position)
                        mSelectableTextHelper.reset()
                    }
                })
                pop.addItem(R.mipmap.ic_multiple_select, "多选", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        listener.multipleChoice()
                        mSelectableTextHelper.reset()
                    }
                })
                pop.addItem(R.mipmap.ic_ask_again, "再次回答", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        listener.askAgain(position)
                        mSelectableTextHelper.reset()
                    }
                })
                pop.addItem(R.mipmap.ic_chat_share, "分享", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        listener.share(position)
                        mSelectableTextHelper.reset()
                    }
                })
                pop.show()
            }
            // Besides the box and the popup Runnable, the listener also receives this helper.
            mSelectableTextHelper.setSelectListener(AiSelectListener(selectedText, this, customPop))
        } else {
            // Shared with the select listener, which keeps it up to date
            val selectedText = Ref.ObjectRef<String>()
            selectedText.element = ""
            val mSelectableTextHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(Color.parseColor("#1379D6"))
                .setCursorHandleSizeInDp(14f)
                .setSelectedColor(Color.parseColor("#1379D6"))
                .setScrollShow(false)
                .setArrowDirection(isAi)
                .setSelectedAllNoPop(true)
                .setPopStyle(R.drawable.shape_bg_popwindow, R.mipmap.ic_popup_window_top)
                .addItem(R.mipmap.ic_copy, "复制") { listener.copy(selectedText.element) }
                .build()
            val customPop = Runnable {
                val pop = CustomPop(context, textView, isAi)
                pop.addItem(R.mipmap.ic_delete, "删除", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        listener.delete(position)
                        mSelectableTextHelper.reset()
                    }
                })
                pop.addItem(R.mipmap.ic_copy, "复制", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        // Unlike the AI popup's copy item, this one passes selectedText.element,
                        // the last value held in the shared box, not textView.text.
                        listener.copy(selectedText.element)
                        mSelectableTextHelper.reset()
                    }
                })
                pop.addItem(R.mipmap.ic_multiple_select, "多选", object : CustomPop.OnSeparateItemClickListener {
                    override fun onClick() {
                        listener.multipleChoice()
                        mSelectableTextHelper.reset()
                    }
                })
                pop.show()
            }
            mSelectableTextHelper.setSelectListener(
                UserSelectListener(
                    selectedText, this, customPop
                )
            )
        }
    }
}
