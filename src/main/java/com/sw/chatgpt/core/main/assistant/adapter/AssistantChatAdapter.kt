/*
 * Binds a chat list in which each row holds both an AI reply layout and a user message layout, and
 * only the one that matches the item's isAi flag is shown. A full bind hands the row to a per-bind
 * helper object. Partial updates arrive as a view-id payload, and each id redraws only its part of
 * the AI layout: the speech animation, the reply body or the copy icon. The reply body path
 * chooses between a thinking animation, a fixed sensitive-content notice, or the real text, which
 * is cut to 349 characters with a lock shown when it is too long. A single Markwon instance and a
 * host-supplied click listener are shared by every row, and the listener must be set before the
 * first bind.
 */
package com.sw.chatgpt.core.main.assistant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.AppInfoUtils
import com.sw.basiclib.utils.ChannelHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.helper.AssistantChatAiItemHelper
import com.sw.chatgpt.core.main.assistant.helper.AssistantChatTextHelper
import com.sw.chatgpt.core.main.assistant.helper.AssistantChatUserItemHelper
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean

import io.noties.markwon.Markwon

/**
 * Extends BaseQuickAdapter with item_tool_chat_main as the row layout and no initial data.
 * LoadMoreModule adds the library's load-more footer support. showMarkDown is read on every bind,
 * so changing it affects rows bound after the change.
 */
class AssistantChatAdapter(
    var mContext: Context,
    var showMarkDown: Boolean
) : BaseQuickAdapter<AssistantChatAIInfoBean, BaseViewHolder>(
    R.layout.item_tool_chat_main,
    null
), LoadMoreModule {

    /**
     * Built once per adapter and reused for every row, both by the AI item helper and by
     * showContent, so no row builds its own parser.
     */
    private val markDown: Markwon = Markwon.builder(mContext).build()

    init {
        // Registers these ids so that taps on them reach the adapter's item-child click listener
        // instead of being handled by the row.
        addChildClickViewIds(
            R.id.svga_ai_speech,
            R.id.iv_ai_copy,
            R.id.iv_user_copy,
            R.id.cl_lock,
            R.id.tv_satisfaction

        )
    }

    /**
     * Full bind. Because both layouts share one row, each bind must set the visibility of both, or
     * a recycled row would keep the layout from its previous item. A new helper is built on each
     * bind with the item's index from getItemPosition. The listener is dereferenced with !!, so it
     * must be set before any row binds.
     */
    override fun convert(helper: BaseViewHolder, item: AssistantChatAIInfoBean) {
        var ai = helper.getView<ViewGroup>(R.id.include_ai)
        var user = helper.getView<ViewGroup>(R.id.include_user)
        if (item.isAi) {
            ai.visibility = View.VISIBLE
            user.visibility = View.GONE
            val assistantChatAiItemHelper =
                AssistantChatAiItemHelper(
                    mContext,
                    ai,
                    getItemPosition(item),
                    markDown
                )
            assistantChatAiItemHelper.getChatItemView(item, showMarkDown, listener!!)
        } else {
            ai.visibility = View.GONE
            user.visibility = View.VISIBLE
            val assistantChatUserItemHelper =
                AssistantChatUserItemHelper(mContext, user, getItemPosition(item))
            assistantChatUserItemHelper.getChatItemView(item, listener!!)
        }
    }


    /**
     * Partial bind. The caller passes the id of the part to refresh as the payload, so only that
     * part of an AI row is redrawn and the rest keeps its state.
     */
    override fun convert(helper: BaseViewHolder, item: AssistantChatAIInfoBean, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        // Full rebinds with no payload go through the two-argument convert, so there is nothing
        // more to do here.
        if (payloads.isEmpty()) {
            return
        }
        var ai = helper.getView<ViewGroup>(R.id.include_ai)
        var user = helper.getView<ViewGroup>(R.id.include_user)
        // The caption that credits the app name is reset on every partial update, before dispatch,
        // whichever part is being refreshed.
        ai.findViewById<TextView>(R.id.tv_content_create)
            .text = "*内容由${AppInfoUtils.getAppName(context)}生成"
        // Only the first payload is read, and it is cast to Int and matched against view ids. An
        // id with no branch below changes nothing except the caption.
        when (payloads[0] as Int) {
            R.id.svga_ai_speech -> {
                // The SVGA asset is decoded asynchronously, so visibility is set below before the
                // animation arrives. Once loaded, the animation moves to frame 10 and plays only
                // while item.speaking is true. A decode error is ignored, and the view keeps its
                // previous content.
                SVGAParser(context).decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) { // 解析完成后定位到指定帧
                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).setVideoItem(videoItem)
                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).loops = 0
                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).stepToFrame(10, item.speaking)
                    }
                    override fun onError() {}
                })
                // A speaking item always shows the speech animation. When it is not speaking, the
                // control stays visible only if AdConfig.OPEN_SPEECH is on, and otherwise it is
                // INVISIBLE, so it keeps its layout space.
                if (item.speaking) {
                    ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                } else {
                    if (AdConfig.OPEN_SPEECH) {
                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                    } else {
                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                    }
                }
            }
            R.id.tv_ai_content -> {
                // While the reply is pending, the content box, the function bar, the copy and
                // speech labels and the caption are hidden, and only the looping thinking
                // animation shows. It starts at frame 0 and plays while isThinking is true.
                if (item.isThinking) {
                    ai.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                    ai.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                    ai.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_ai_content).visibility = View.INVISIBLE
                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                    ai.findViewById<SVGAImageView>(R.id.svga_chat_thinking).visibility = View.VISIBLE
                    SVGAParser(context).decodeFromAssets("ai_thinking.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) { // 解析完成后定位到指定帧
                            ai.findViewById<SVGAImageView>(R.id.svga_chat_thinking).setVideoItem(videoItem)
                            ai.findViewById<SVGAImageView>(R.id.svga_chat_thinking).loops = 0
                            ai.findViewById<SVGAImageView>(R.id.svga_chat_thinking).stepToFrame(0, item.isThinking)
                        }
                        override fun onError() {}
                    })
                } else {
                    // After the reply arrives, every control is first reset to INVISIBLE and the
                    // content box is shown. The branches below then show only what applies, so a
                    // recycled row cannot keep controls from an earlier state.
                    ai.findViewById<SVGAImageView>(R.id.svga_chat_thinking).visibility = View.GONE
                    ai.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                    ai.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                    ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                    ai.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                    ai.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_ai_content).visibility = View.VISIBLE
                    // A sensitive reply shows a fixed notice instead of the content (a level-2
                    // reply shows its mapped text). It has no lock, copy or speech controls, and
                    // only the caption and the feedback entry show.
                    if (item.isSensitive) {
                        ai.findViewById<TextView>(R.id.tv_ai_content).text = if (item.sensitiveType == 2) item.content else "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                        ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                        ai.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                        ai.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                        ai.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                        ai.findViewById<TextView>(R.id.tv_content_create).visibility = View.VISIBLE
                        // Any satisfactionStatus other than 0, 1 or 2 leaves the feedback view as
                        // it was. Status 0 hides the view and clears its label. Statuses 1 and 2
                        // show the label and swap its leading icon.
                        when(item.satisfactionStatus){
                            0 -> {
                                ai.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.INVISIBLE
                                ai.findViewById<TextView>(R.id.tv_satisfaction).text = ""
                                ai.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.mipmap.ic_cry, 0, 0, 0
                                )
                            }
                            1 -> {
                                ai.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.VISIBLE
                                ai.findViewById<TextView>(R.id.tv_satisfaction).text = "去反馈"
                                ai.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.mipmap.ic_cry, 0, 0, 0
                                )
                            }
                            2 -> {
                                ai.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.VISIBLE
                                ai.findViewById<TextView>(R.id.tv_satisfaction).text = "已反馈"
                                ai.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.mipmap.ic_success, 0, 0, 0
                                )
                            }
                        }
                    } else {
                        // Only a speakable reply gets the text helper, the caption, the function
                        // bar and the copy controls. The helper instance is not kept after
                        // construction, and the speech controls also depend on
                        // AdConfig.OPEN_SPEECH.
                        if (item.canSpeaking) {
                            AssistantChatTextHelper(
                                mContext, ai.findViewById(R.id.tv_ai_content),
                                getItemPosition(item), true,  listener!!
                            )
                            ai.findViewById<TextView>(R.id.tv_content_create).visibility = View.VISIBLE
                            ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.ll_ai_function).visibility = View.VISIBLE
                            ai.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.VISIBLE
                            ai.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.VISIBLE
                            if (AdConfig.OPEN_SPEECH) {
                                ai.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.VISIBLE
                                ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                                SVGAParser(context).decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) { // 解析完成后定位到指定帧
                                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).setVideoItem(videoItem)
                                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).loops = 0
                                        ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).stepToFrame(10, item.speaking)
                                    }
                                    override fun onError() {}
                                })
                            } else {
                                ai.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                                ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                            }
                        } else {
                            ai.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                            ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                            ai.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                            ai.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                            ai.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                            ai.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                        }
                        if (TextUtils.isEmpty(item.content)) {
                            ai.findViewById<TextView>(R.id.tv_ai_content).text = item.content
                        } else {
                            ai.findViewById<TextView>(R.id.tv_ai_content).text = "您当前网络不稳定，请稍后重试..."
                        }

                        // Truncation applies only when SpUser.getStatus() is 1. Any other status
                        // shows the full content and hides the lock.
                        if (SpUser.getStatus() == 1) {
                            // For the three channels named here, the limit is 350 * 100 = 35000
                            // characters. For example, a 400-character reply is shown in full with
                            // no lock, while in other channels the same reply shows only its first
                            // 349 characters and the lock overlay.
                            if (TextUtils.equals("huawei", ChannelHelper.getChannel()) || TextUtils.equals("xiaomi", ChannelHelper.getChannel()) ||  TextUtils.equals("vivo", ChannelHelper.getChannel())) {
                                if (item.content.length > (350 * 100)) {
                                    // subSequence(0, 349) keeps indices 0 to 348, so the text
                                    // shown is 349 characters long.
                                    showContent(showMarkDown, ai.findViewById(R.id.tv_ai_content),item.content.subSequence(0, 349).toString())
                                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_lock).visibility = View.VISIBLE
                                } else {
                                    showContent(showMarkDown, ai.findViewById(R.id.tv_ai_content), item.content)
                                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                                }
                            } else {
                                if (item.content.length > 350) {
                                    showContent(showMarkDown, ai.findViewById(R.id.tv_ai_content),item.content.subSequence(0, 349).toString())
                                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_lock).visibility = View.VISIBLE
                                } else {
                                    showContent(showMarkDown, ai.findViewById(R.id.tv_ai_content), item.content)
                                    ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                                }
                            }
                        } else {
                            showContent(showMarkDown, ai.findViewById(R.id.tv_ai_content), item.content)
                            ai.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                        }
                    }
                }
            }
            // Refreshes only the AI copy icon. It is visible when the reply can be spoken, and
            // user rows are left unchanged.
            R.id.iv_ai_copy -> {
                if (item.isAi) {
                    if (item.canSpeaking) {
                        ai.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.VISIBLE
                    } else {
                        ai.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Renders through the shared Markwon instance when markdown is on, and otherwise sets the raw
     * string. The showMarkDown parameter shadows the adapter field, so callers choose the mode for
     * each call.
     */
    private fun showContent(showMarkDown: Boolean, tvAiContent: TextView, content: String) {
        if (showMarkDown) {
            markDown.setMarkdown(tvAiContent, content)
        } else {
            tvAiContent.text = content
        }
    }

    /**
     * Set by the host and passed to the item and text helpers on every bind. Binding fails with a
     * NullPointerException if this is still null.
     */
    var listener: PopItemClickListener? = null

    /**
     * Implemented by the host screen. Speak and share receive the row's index in the data list,
     * and copy receives only the text.
     */
    interface PopItemClickListener {
        fun speak(position: Int, content: String)
        fun copy(content: String)
        fun share(position: Int)
    }

    /**
     * Replaces any previous listener. Only rows bound after this call receive the new one, because
     * the helpers are given the listener at bind time.
     */
    fun setOnPopItemClickListener(listener: PopItemClickListener) {
        this.listener = listener
    }
}
