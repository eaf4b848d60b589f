/*
 * Binds one AI reply from a ToolChatAIInfoBean onto an already inflated chat row, choosing among a
 * thinking animation, a sensitive-content notice and the normal reply. The constructor supplies
 * the row view, its position and a Markwon instance. getChatItemView looks up the row's child
 * views, sets their visibility and sends text through showContent, which picks Markdown or plain
 * text. For a normal reply and for sensitive type 2, a length cap applies when SpUser.getStatus()
 * is 1: long text is cut to 349 characters and the lock view is shown. SVGA animations are decoded
 * from assets on each call and attached in the parser callbacks.
 */
package com.sw.chatgpt.core.main.tool.helper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.AppInfoUtils
import com.sw.basiclib.utils.ChannelHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.tool.adapter.ToolChatAdapter
import com.sw.chatgpt.data.bean.ToolChatAIInfoBean

import io.noties.markwon.Markwon

/**
 * chatView must contain every id looked up in getChatItemView, because the findViewById results
 * are assigned to non-null types. position is passed on to ToolChatTextHelper.
 */
class ToolChatAiItemHelper(
    var context: Context,
    var chatView: ViewGroup,
    var position: Int,
    var markwon: Markwon
) {

    /**
     * isThinking is checked before isSensitive, so a bean that is both thinking and sensitive
     * shows only the thinking animation.
     */
    fun getChatItemView(
        bean: ToolChatAIInfoBean, showMarkDown: Boolean,
        listener: ToolChatAdapter.PopItemClickListener
    ) {
        // Views are looked up from chatView on each call, so a chatView replaced between calls is
        // used on the next bind.
        val clAiContent: ConstraintLayout = chatView.findViewById(R.id.cl_ai_content)
        val tvAiContent: TextView = chatView.findViewById(R.id.tv_ai_content)
        val clLock: ConstraintLayout = chatView.findViewById(R.id.cl_lock)
        val ivAiCopy: ImageView = chatView.findViewById(R.id.iv_ai_copy)
        val tvAiCopy: TextView = chatView.findViewById(R.id.tv_ai_copy)
        val svgaSpeech: SVGAImageView = chatView.findViewById(R.id.svga_ai_speech)
        val tvAiSpeech: TextView = chatView.findViewById(R.id.tv_ai_speech)
        val tvSatisfaction: TextView = chatView.findViewById(R.id.tv_satisfaction)
        val svgaChatThinking: SVGAImageView = chatView.findViewById(R.id.svga_chat_thinking)
        val tvContentCreate: TextView = chatView.findViewById(R.id.tv_content_create)
        // Footer text is built from the name that AppInfoUtils.getAppName returns; it is hidden
        // while thinking and shown otherwise.
        tvContentCreate.setText("*内容由${AppInfoUtils.getAppName(context)}生成")
        // While thinking, every view except svgaChatThinking is set INVISIBLE rather than GONE, so
        // the hidden views keep their layout space.
        if (bean.isThinking) {
            clAiContent.setVisibility(View.INVISIBLE)
            svgaSpeech.setVisibility(View.INVISIBLE)
            clLock.setVisibility(View.INVISIBLE)
            ivAiCopy.setVisibility(View.INVISIBLE)
            tvContentCreate.setVisibility(View.INVISIBLE)
            tvSatisfaction.setVisibility(View.INVISIBLE)
            svgaChatThinking.setVisibility(View.VISIBLE)
            tvAiCopy.setVisibility(View.INVISIBLE)
            tvAiSpeech.setVisibility(View.INVISIBLE)
            // A new parser decodes the asset on every bind. The animation is attached only when
            // decoding completes, and a decode error leaves the thinking view visible with no
            // animation set.
            val parser: SVGAParser = SVGAParser(context)
            parser.decodeFromAssets("ai_thinking.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaChatThinking.setVideoItem(videoItem)
                    svgaChatThinking.setLoops(0)
                    // isThinking is true in this branch, so this steps to frame 0 and starts
                    // playback.
                    svgaChatThinking.stepToFrame(0, bean.isThinking)
                }

                override fun onError() {}
            })
        } else {
            // The non-thinking branch first shows again the views hidden while thinking; the
            // sensitive and canSpeaking checks below then hide what they don't need, and
            // svgaChatThinking ends up GONE.
            clAiContent.setVisibility(View.VISIBLE)
            svgaSpeech.setVisibility(View.VISIBLE)
            clLock.setVisibility(View.VISIBLE)
            ivAiCopy.setVisibility(View.VISIBLE)
            tvContentCreate.setVisibility(View.VISIBLE)
            svgaChatThinking.setVisibility(View.VISIBLE)
            tvAiCopy.setVisibility(View.INVISIBLE)
            tvAiSpeech.setVisibility(View.INVISIBLE)
            svgaChatThinking.setVisibility(View.GONE)
            clAiContent.setVisibility(View.VISIBLE)
            tvContentCreate.setVisibility(View.VISIBLE)
            // Sensitive replies are dispatched on sensitiveType, and only type 2 shows the model's
            // own content; any other type leaves tvAiContent's text unchanged.
            if (bean.isSensitive) {
                when (bean.sensitiveType) {
                    // Types 1 and 3 replace the reply with a fixed notice about sensitive words
                    // and hide the lock, the copy icon and the speech animation; tvAiCopy and
                    // tvAiSpeech stay INVISIBLE from the reset above.
                    3, 1 -> {
                        tvAiContent.setText(
                            "您已触发敏感词，请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI环境，谢谢。"
                        )
                        clLock.setVisibility(View.GONE)
                        ivAiCopy.setVisibility(View.INVISIBLE)
                        svgaSpeech.setVisibility(View.INVISIBLE)
                    }

                    // Type 2 shows bean.content under the same length rule as a normal reply, plus
                    // copy and speech controls when AdConfig.OPEN_SPEECH is set.
                    2 -> {
                        // Any status other than 1 skips the cap and shows the whole content with
                        // the lock hidden.
                        if (SpUser.getStatus() == 1) {
                            // Example: on any unlisted channel a 500-character reply exceeds 350,
                            // so 349 characters show with the lock. On "vivo" the same reply is
                            // under 35000 and shows in full.
                            val vipTipLength =
                                if (TextUtils.equals("huawei", ChannelHelper.getChannel())
                                    || TextUtils.equals("xiaomi", ChannelHelper.getChannel())
                                    || TextUtils.equals("vivo", ChannelHelper.getChannel())
                                ) {
                                35000
                            } else {
                                350
                            }
                            if (bean.content.length > vipTipLength) {
                                showContent(
                                    showMarkDown, tvAiContent,
                                    bean.content.subSequence(0, 349).toString()
                                )
                                clLock.setVisibility(View.VISIBLE)
                            } else {
                                showContent(showMarkDown, tvAiContent, bean.content)
                                clLock.setVisibility(View.GONE)
                            }
                        } else {
                            showContent(showMarkDown, tvAiContent, bean.content)
                            clLock.setVisibility(View.GONE)
                        }
                        // The copy label and the speech controls are shown only when this global
                        // flag is set.
                        if (AdConfig.OPEN_SPEECH) {
                            ivAiCopy.setVisibility(View.VISIBLE)
                            tvAiCopy.setVisibility(View.VISIBLE)
                            svgaSpeech.setVisibility(View.VISIBLE)
                            tvAiSpeech.setVisibility(View.VISIBLE)
                            val parser = SVGAParser(context)
                            parser.decodeFromAssets(
                                "ai_speak.svga",
                                object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        svgaSpeech.setVideoItem(videoItem)
                                        svgaSpeech.setLoops(0)
                                        // Passing false parks the speech animation on frame 10
                                        // without playing it.
                                        svgaSpeech.stepToFrame(10, false)
                                    }

                                    override fun onError() {}
                                }
                            )
                        } else {
                            // With the flag off, ivAiCopy stays VISIBLE from the reset above while
                            // tvAiCopy stays INVISIBLE.
                            svgaSpeech.setVisibility(View.INVISIBLE)
                            tvAiSpeech.setVisibility(View.INVISIBLE)
                        }
                        // Among the sensitive types, only type 2 builds a ToolChatTextHelper,
                        // passing the content view, the row position, true and the pop-item
                        // listener.
                        ToolChatTextHelper(context, tvAiContent, position, true, listener)
                    }

                    else -> {}
                }
                // Feedback state is shown only for sensitive replies, because the non-sensitive
                // path below always hides tvSatisfaction. Values other than 0, 1 and 2 leave its
                // text, icon and visibility unchanged.
                when (bean.satisfactionStatus) {
                    // Status 0 hides the view but still resets its text and icon.
                    0 -> {
                        tvSatisfaction.setVisibility(View.INVISIBLE)
                        tvSatisfaction.setText("")
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.ic_cry,
                            0,
                            0,
                            0
                        )
                    }

                    // Status 1 shows the prompt to give feedback with the ic_cry icon.
                    1 -> {
                        tvSatisfaction.setVisibility(View.VISIBLE)
                        tvSatisfaction.setText("去反馈")
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.ic_cry,
                            0,
                            0,
                            0
                        )
                    }

                    // Status 2 shows the feedback-given label with the ic_success icon.
                    2 -> {
                        tvSatisfaction.setVisibility(View.VISIBLE)
                        tvSatisfaction.setText("已反馈")
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.ic_success,
                            0,
                            0,
                            0
                        )
                    }

                    else -> {}
                }
            } else {
                // Non-sensitive replies never show the satisfaction view.
                tvSatisfaction.setVisibility(View.INVISIBLE)
                if (SpUser.getStatus() == 1) {
                    // As in the sensitive path, the three listed channels allow 35000 characters
                    // and the others 350; a longer reply shows 349 plus the lock.
                    if (bean.content.length > (if (ChannelHelper.getChannel() in listOf("huawei", "xiaomi", "vivo")) 35000 else 350)) {
                        showContent(
                            showMarkDown, tvAiContent,
                            bean.content.subSequence(0, 349).toString()
                        )
                        clLock.setVisibility(View.VISIBLE)
                    } else {
                        showContent(showMarkDown, tvAiContent, bean.content)
                        clLock.setVisibility(View.GONE)
                    }
                } else {
                    // A status other than 1 shows the full text with no lock.
                    showContent(showMarkDown, tvAiContent, bean.content)
                    clLock.setVisibility(View.GONE)
                }
                // Unlike the sensitive path, this helper is built before the canSpeaking check, so
                // every non-thinking, non-sensitive reply gets one.
                ToolChatTextHelper(context, tvAiContent, position, true, listener)
                // canSpeaking controls the copy icon and label; the speech animation also needs
                // AdConfig.OPEN_SPEECH.
                if (bean.canSpeaking) {
                    ivAiCopy.setVisibility(View.VISIBLE)
                    tvAiCopy.setVisibility(View.VISIBLE)
                    if (AdConfig.OPEN_SPEECH) {
                        svgaSpeech.setVisibility(View.VISIBLE)
                        tvAiSpeech.setVisibility(View.VISIBLE)
                        val parser = SVGAParser(context)
                        parser.decodeFromAssets(
                            "ai_speak.svga",
                            object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    svgaSpeech.setVideoItem(videoItem)
                                    svgaSpeech.setLoops(0)
                                    // bean.isThinking is always false in this branch, so this
                                    // resolves to frame 10 with no playback, as in the sensitive
                                    // path.
                                    svgaSpeech.stepToFrame(
                                        if (bean.isThinking) 0 else 10,
                                        bean.isThinking
                                    )
                                }

                                override fun onError() {}
                            }
                        )
                    } else {
                        svgaSpeech.setVisibility(View.INVISIBLE)
                        tvAiSpeech.setVisibility(View.INVISIBLE)
                    }
                } else {
                    // Without canSpeaking, all four copy and speech views are INVISIBLE and keep
                    // their space.
                    ivAiCopy.setVisibility(View.INVISIBLE)
                    tvAiCopy.setVisibility(View.INVISIBLE)
                    svgaSpeech.setVisibility(View.INVISIBLE)
                    tvAiSpeech.setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Uses Markwon when showMarkDown is true and plain setText otherwise; both paths replace the
     * TextView's current content.
     */
    private fun showContent(showMarkDown: Boolean, tvAiContent: TextView, content: String) {
        if (showMarkDown) {
            markwon.setMarkdown(tvAiContent, content)
        } else {
            tvAiContent.setText(content)
        }
    }
}
