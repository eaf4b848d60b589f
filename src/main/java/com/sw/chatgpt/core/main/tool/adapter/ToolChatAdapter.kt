/*
 * Binds a chat list where each row is either an AI reply or a user message. Both kinds share one
 * item layout, and each row switches between its two included sections. A full bind hands the row
 * to ToolChatAiItemHelper or ToolChatUserItemHelper, together with a shared Markwon renderer and
 * the click listener. A partial bind, driven by an Int payload that holds a view id, refreshes
 * only the reply body, the speech animation or the copy icon. In the payload path a reply shows as
 * a thinking animation, a sensitive-content notice with feedback state, or normal text that may be
 * cut behind a lock view.
 */
package com.sw.chatgpt.core.main.tool.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.sw.chatgpt.core.main.tool.helper.ToolChatAiItemHelper
import com.sw.chatgpt.core.main.tool.helper.ToolChatTextHelper
import com.sw.chatgpt.core.main.tool.helper.ToolChatUserItemHelper
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean
import io.noties.markwon.Markwon

/**
 * Implementing LoadMoreModule lets the BaseQuickAdapter library attach its load-more support.
 * showMarkDown decides, for every reply, whether text is rendered through Markwon or set as plain
 * text.
 */
class ToolChatAdapter(var mContext: Context, var showMarkDown: Boolean) : BaseQuickAdapter<ToolChatAIInfoBean, BaseViewHolder>(R.layout.item_tool_chat_main), LoadMoreModule {

    /**
     * One Markwon instance is built in init and reused for every row, both by the AI item helper
     * and by showContent.
     */
    private val markDown: Markwon
    /**
     * The field is public and nullable, but every bind dereferences it with !!. It therefore has
     * to be set, normally through setOnPopItemClickListener, before the first row is bound.
     */
    var listener: PopItemClickListener? = null

    init {
        markDown = Markwon.builder(mContext).build()
        // Registers these child views with the library's child-click mechanism, so taps on speech,
        // copy, lock and feedback reach the adapter's child click listener rather than being
        // handled here.
        addChildClickViewIds(R.id.svga_ai_speech, R.id.iv_ai_copy, R.id.iv_user_copy, R.id.cl_lock, R.id.tv_satisfaction)
    }

    /**
     * Full bind: both sections exist in every row, so exactly one is made visible and the other
     * GONE. A fresh helper is created on each bind, and the position it receives is looked up from
     * the item in the adapter's data rather than taken from the holder.
     */
    override fun convert(holder: BaseViewHolder, item: ToolChatAIInfoBean) {
        val includeAi = holder.getView<ViewGroup>(R.id.include_ai)
        val includeUser = holder.getView<ViewGroup>(R.id.include_user)
        if (item.isAi) {
            includeAi.visibility = View.VISIBLE
            includeUser.visibility = View.GONE
            val aiItemHelper = ToolChatAiItemHelper(mContext, includeAi, getItemPosition(item), markDown)
            aiItemHelper.getChatItemView(item, showMarkDown, listener!!)
        } else {
            includeAi.visibility = View.GONE
            includeUser.visibility = View.VISIBLE
            val userItemHelper = ToolChatUserItemHelper(mContext, includeUser, getItemPosition(item))
            userItemHelper.getChatItemView(item, listener!!)
        }
    }

    /**
     * Partial bind: only payloads[0] is read, and it must be an Int view id or the cast throws.
     * That id selects which part of the AI section is refreshed, and any later payloads are
     * ignored.
     */
    override fun convert(holder: BaseViewHolder, item: ToolChatAIInfoBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isNotEmpty()) {
            val includeAi = holder.getView<ViewGroup>(R.id.include_ai)
            val includeUser = holder.getView<ViewGroup>(R.id.include_user)
            // The generated-content credit line is rewritten with the current app name on every
            // partial refresh, before the visibility rules below decide whether it shows.
            includeAi.findViewById<TextView>(R.id.tv_content_create).text = "*内容由" + AppInfoUtils.getAppName(context) + "生成"
            when (payloads[0] as Int) {
                R.id.tv_ai_content -> {
                    // While the item is thinking, the reply body and function row are hidden with
                    // INVISIBLE, which keeps their space, and only the thinking animation shows.
                    if (item.isThinking) {
                        includeAi.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                        includeAi.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                        includeAi.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                        includeAi.findViewById<ConstraintLayout>(R.id.cl_ai_content).visibility = View.INVISIBLE
                        includeAi.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                        includeAi.findViewById<SVGAImageView>(R.id.svga_chat_thinking).visibility = View.VISIBLE
                        val parser = SVGAParser(context)
                        // Decoding is asynchronous, so the animation is attached in the callback
                        // after this method returns. On error nothing is set and the view stays
                        // without an animation.
                        parser.decodeFromAssets("ai_thinking.svga", object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                includeAi.findViewById<SVGAImageView>(R.id.svga_chat_thinking).videoItem = videoItem
                                // A loops value of 0 makes SVGA repeat without end. stepToFrame
                                // starts playing from frame 0 only if the item is still thinking
                                // when decoding finishes.
                                includeAi.findViewById<SVGAImageView>(R.id.svga_chat_thinking).loops = 0
                                includeAi.findViewById<SVGAImageView>(R.id.svga_chat_thinking).stepToFrame(0, item.isThinking)
                            }
                            override fun onError() {

                            }
                        })
                    } else {
                        // Every control is first reset to hidden and the content area is shown, so
                        // nothing left over from the thinking state or from a previously bound row
                        // remains. The branches below then reveal only what applies.
                        includeAi.findViewById<SVGAImageView>(R.id.svga_chat_thinking).visibility = View.GONE
                        includeAi.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                        includeAi.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                        includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                        includeAi.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                        includeAi.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                        includeAi.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                        includeAi.findViewById<ConstraintLayout>(R.id.cl_ai_content).visibility = View.VISIBLE
                        // A sensitive reply shows a fixed notice instead of its content (a level-2
                        // reply shows its mapped text). Copy and speech stay hidden, the lock is
                        // removed, and only the feedback entry depends on state.
                        if (item.isSensitive) {
                            includeAi.findViewById<TextView>(R.id.tv_ai_content).text = if (item.sensitiveType == 2) item.content else "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                            includeAi.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                            includeAi.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                            includeAi.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                            includeAi.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                            includeAi.findViewById<TextView>(R.id.tv_content_create).visibility = View.VISIBLE
                            // Example: status 1 shows a visible 去反馈 entry with the cry icon,
                            // status 2 shows 已反馈 with the success icon, and status 0 hides the
                            // entry. Any other value leaves the view as it was last bound.
                            when (item.satisfactionStatus) {
                                0 -> {
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.INVISIBLE
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).text = ""
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_cry, 0, 0, 0)
                                }
                                1 -> {
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.VISIBLE
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).text = "去反馈"
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_cry, 0, 0, 0)
                                }
                                2 -> {
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.VISIBLE
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).text = "已反馈"
                                    includeAi.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_success, 0, 0, 0)
                                }
                            }
                        } else {
                            // When the item cannot speak, the function row, the copy controls and
                            // the speech controls all stay hidden, matching the reset above.
                            if (!item.canSpeaking) {
                                includeAi.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                                includeAi.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                                includeAi.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                                includeAi.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                                includeAi.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                                includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                            } else {
                                ToolChatTextHelper(mContext, includeAi.findViewById(R.id.tv_ai_content), getItemPosition(item), true, listener!!)
                                includeAi.findViewById<TextView>(R.id.tv_content_create).visibility = View.VISIBLE
                                includeAi.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.VISIBLE
                                includeAi.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.VISIBLE
                                includeAi.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.VISIBLE
                                // The speech control is shown only when the global OPEN_SPEECH
                                // flag is on. Its animation is decoded from assets and plays from
                                // frame 10 only while the item is speaking.
                                if (AdConfig.OPEN_SPEECH) {
                                    includeAi.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.VISIBLE
                                    includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                                    val parser = SVGAParser(context)
                                    parser.decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                                        override fun onComplete(videoItem: SVGAVideoEntity) {
                                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).videoItem = videoItem
                                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).loops = 0
                                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).stepToFrame(10, item.speaking)
                                        }
                                        override fun onError() {

                                        }
                                    })
                                } else {
                                    includeAi.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                                    includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                                }
                            }
                            if (TextUtils.isEmpty(item.content)) {
                                includeAi.findViewById<TextView>(R.id.tv_ai_content).text = item.content
                            } else {
                                includeAi.findViewById<TextView>(R.id.tv_ai_content).text = "您当前网络不稳定，请稍后重试..."
                            }
                            // Only a user status of 1 is subject to the length limit. Every other
                            // status shows the full reply and removes the lock.
                            if (SpUser.getStatus() == 1) {
                                // Replies longer than the channel's limit are cut and shown behind the lock view
                                var length = 350
                                // The limit is 350 characters unless the channel string equals one
                                // of three named values, which raise it to 35000.
                                if (TextUtils.equals("huawei", ChannelHelper.getChannel())
                                    || TextUtils.equals("xiaomi", ChannelHelper.getChannel())
                                    || TextUtils.equals("vivo", ChannelHelper.getChannel())
                                ) {
                                    length = 35000
                                }
                                // Example: in the default channel a 400-character reply exceeds
                                // 350, so its first 349 characters are shown and the lock view
                                // appears. A 300-character reply is shown whole and the lock stays
                                // GONE.
                                if (item.content.length > length) {
                                    showContent(showMarkDown, includeAi.findViewById(R.id.tv_ai_content), item.content.subSequence(0, 349).toString())
                                    includeAi.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.VISIBLE
                                } else {
                                    showContent(showMarkDown, includeAi.findViewById(R.id.tv_ai_content), item.content)
                                    includeAi.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                                }
                            } else {
                                showContent(showMarkDown, includeAi.findViewById(R.id.tv_ai_content), item.content)
                                includeAi.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                            }
                        }
                    }
                }
                // Speech refresh: the animation is decoded again for this payload. It plays from
                // frame 10 when speaking is true and otherwise is only moved to that frame.
                R.id.svga_ai_speech -> {
                    val parser = SVGAParser(context)
                    parser.decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).videoItem = videoItem
                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).loops = 0
                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).stepToFrame(10, item.speaking)
                        }
                        override fun onError() {

                        }
                    })
                    // A speaking item keeps the control visible regardless of OPEN_SPEECH. A
                    // silent item shows it only when the flag is on.
                    if (item.speaking) {
                        includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                    } else {
                        if (AdConfig.OPEN_SPEECH) {
                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                        } else {
                            includeAi.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                        }

                    }
                }
                // The copy icon refresh applies only to AI items and follows canSpeaking: the icon
                // is visible when canSpeaking is true and INVISIBLE otherwise.
                R.id.iv_ai_copy -> {
                    if (item.isAi) {
                        if (item.canSpeaking) {
                            includeAi.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.VISIBLE
                        } else {
                            includeAi.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * With showMarkDown true, the shared Markwon instance parses the text and renders it into the
     * TextView. Otherwise the raw string, markdown symbols included, is set as it is.
     */
    private fun showContent(showMarkDown: Boolean, tvAiContent: TextView, content: String) {
        if (showMarkDown) {
            markDown.setMarkdown(tvAiContent, content)
        } else {
            tvAiContent.text = content
        }
    }

    /**
     * Replaces any earlier listener. Call it before the first bind, because both convert paths
     * dereference the listener with !!.
     */
    fun setOnPopItemClickListener(l: PopItemClickListener) {
        listener = l
    }

    /**
     * Callbacks for a row's speak, copy and share actions. The adapter stores the listener and
     * passes it to the item and text helpers, but it calls none of these methods itself.
     */
    interface PopItemClickListener {
        fun speak(position: Int, content: String)
        fun copy(content: String)
        fun share(position: Int)
    }
}
