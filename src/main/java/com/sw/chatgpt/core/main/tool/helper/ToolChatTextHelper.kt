/*
 * Attaches text selection to one chat message TextView and shows a copy/speak/share menu for it.
 * AI and user messages differ only in their menu items. The builder's own items and a custom
 * CustomPop both forward to the PopItemClickListener, using the position fixed when the helper is
 * built. A local text variable is filled by onTextSelected and read by the menu callbacks. The
 * custom menu is shown by a Runnable posted 100 ms after a selection is reported.
 */
package com.sw.chatgpt.core.main.tool.helper

import android.content.Context
import android.os.Handler
import android.widget.TextView

import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.view.select.CustomPop
import com.sw.chatgpt.view.select.SelectTextHelper

/**
 * @description: ToolChat页面消息文本选择及弹窗处理
 */
class ToolChatTextHelper(
    var context: Context,
    var textView: TextView,
    var position: Int,
    var isAi: Boolean,
    var listener: ToolChatAdapter.PopItemClickListener
) {

    /**
     * The position is set once here, so a helper built for one row keeps acting on that index.
     */
    init {
        if (isAi) {
            // Stays empty until the first selection, so a builder item used before then passes an
            // empty string.
            var text = ""
            val selectHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(-0xec862a)
                .setCursorHandleSizeInDp(14F)
                .setSelectedColor(-0xec862a)
                .setScrollShow(false)
                .setArrowDirection(isAi)
                .setSelectedAllNoPop(true)
                .setPopStyle(R.drawable.shape_bg_popwindow, R.mipmap.ic_popup_window_top)
                .addItem(R.mipmap.ic_speak, "朗读") {
                    listener.speak(position, text)
                }
                .addItem(R.mipmap.ic_copy, "复制") {
                    listener.copy(text)
                }
                .build()
            // 选中文字后弹出的自定义菜单
            val mShowCustomPopRunnable = Runnable {
                // A new CustomPop is built on each run, so no earlier menu is reused.
                var pop = CustomPop(context, textView, isAi)
                pop.addItem(
                    R.mipmap.ic_copy, "复制", object : CustomPop.OnSeparateItemClickListener {
                        override fun onContentItemClick() {
                            listener.copy(textView.text.toString())
                            // reset runs after an item's action and resetSelect runs on dismiss,
                            // so each menu path clears the selection state.
                            selectHelper.reset()
                        }

                        override fun dismiss() {
                            selectHelper.resetSelect()
                        }
                    })
                // The speak item is added only when AdConfig.OPEN_SPEECH is false, which leaves
                // this menu with either two or three items.
                if (!AdConfig.OPEN_SPEECH) {
                    pop.addItem(
                        R.mipmap.ic_speak, "朗读", object : CustomPop.OnSeparateItemClickListener {
                            override fun onContentItemClick() {
                                listener.speak(position, textView.text.toString())
                                selectHelper.reset()
                            }

                            override fun dismiss() {
                                selectHelper.resetSelect()
                            }
                        })
                }
                pop.addItem(
                    R.mipmap.ic_chat_share, "分享", object : CustomPop.OnSeparateItemClickListener {
                        override fun onContentItemClick() {
                            listener.share(position)
                            selectHelper.reset()
                        }

                        override fun dismiss() {
                            selectHelper.resetSelect()
                        }
                    })
                // Show is called after all items are added, and they appear in the order copy,
                // speak, share.
                pop.show()
            }
            selectHelper.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onTextSelected(content: CharSequence?) {
                    // The selection is stored before anything is posted, so the menu callbacks
                    // read the current text.
                    text = content.toString()
                    // The custom menu for AI messages appears only when AdConfig.OPEN_ADL is true,
                    // and otherwise this listener posts nothing.
                    if (AdConfig.OPEN_ADL) {
                        // The no-argument Handler uses the calling thread's Looper, and the 100 ms
                        // delay comes before the menu is built.
                        Handler().postDelayed(mShowCustomPopRunnable, 100)
                    }
                }

                override fun onScrolling() {
                }
            })
        } else {
            // User messages get copy only, with no speak or share item.
            var text = ""
            val selectHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(-0xec862a)
                .setCursorHandleSizeInDp(14F)
                .setSelectedColor(-0xec862a)
                .setScrollShow(false)
                .setArrowDirection(isAi)
                .setSelectedAllNoPop(true)
                .setPopStyle(R.drawable.shape_bg_popwindow, R.mipmap.ic_popup_window_top)
                .addItem(R.mipmap.ic_copy, "复制") {
                    listener.copy(text)
                }
                .build()
            // 选中文字后弹出的自定义菜单
            val mShowCustomPopRunnable = Runnable {
                var pop = CustomPop(context, textView, isAi)
                pop.addItem(
                    R.mipmap.ic_copy, "复制", object : CustomPop.OnSeparateItemClickListener {
                        override fun onContentItemClick() {
                            // This branch copies the selected text, not the whole TextView text.
                            listener.copy(text)
                            selectHelper.reset()
                        }

                        override fun dismiss() {
                            selectHelper.resetSelect()
                        }
                    })
                pop.show()
            }
            selectHelper.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onTextSelected(content: CharSequence?) {
                    text = content.toString()
                    // Unlike the AI branch, the menu is posted here with no flag check.
                    Handler().postDelayed(mShowCustomPopRunnable, 100)
                }

                override fun onScrolling() {
                }
            })
        }
    }
}
