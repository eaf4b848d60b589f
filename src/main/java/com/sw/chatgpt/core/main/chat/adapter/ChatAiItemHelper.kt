/*
 * Binds one AI reply row of the chat list from a ChatAIInfoBean. Each call looks up the row's
 * child views by id inside chatView, then picks one of three states: a thinking animation, a
 * sensitive-content result chosen by sensitiveType, or a normal answer. Answer text goes through
 * showContent, which renders Markdown with the shared Markwon instance or sets plain text, and may
 * be cut short with a lock overlay depending on SpUser.status and the channel. Copy and speech
 * controls depend on canSpeaking and AdConfig.OPEN_SPEECH, and their SVGA animations are decoded
 * from assets with asynchronous callbacks.
 */
package com.sw.chatgpt.core.main.chat.adapter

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
import com.sw.chatgpt.core.main.chat.helper.ChatTextHelper
import com.sw.chatgpt.data.bean.ChatAIInfoBean

import io.noties.markwon.Markwon

/**
 * chatView is the inflated row being bound, position is handed on to ChatTextHelper, and markwon
 * is used only by showContent.
 */
class ChatAiItemHelper(context: Context, var chatView: ViewGroup, var position: Int, var markwon: Markwon) {

    var context: Context

    init {
        this.context = context
    }

    /**
     * A row view passed in again keeps the visibilities from its last bind, so each state branch
     * first sets its views' visibilities and then changes the few that differ; a new visibility
     * rule has to be added to every branch that touches that view.
     */
    fun getChatItemView(bean: ChatAIInfoBean, showMarkDown:Boolean, listener: ChatAdapter.PopItemClickListener) {
        //全选状态
        val ivAiCheck = chatView.findViewById<ImageView>(R.id.iv_ai_check)
        //显示的内容区域
        val clAiContent = chatView.findViewById<ConstraintLayout>(R.id.cl_ai_content)
        val tvAiContent = chatView.findViewById<TextView>(R.id.tv_ai_content)
        val clLock = chatView.findViewById<ConstraintLayout>(R.id.cl_lock)
        val ivAiCopy = chatView.findViewById<ImageView>(R.id.iv_ai_copy)
        val tvAiCopy = chatView.findViewById<TextView>(R.id.tv_ai_copy)
        val svgaAiSpeech = chatView.findViewById<SVGAImageView>(R.id.svga_ai_speech)
        val tvAiSpeech = chatView.findViewById<TextView>(R.id.tv_ai_speech)
        val tvSatisfaction = chatView.findViewById<TextView>(R.id.tv_satisfaction)
        val svgaChatThinking = chatView.findViewById<SVGAImageView>(R.id.svga_chat_thinking)
        val tvContentCreate = chatView.findViewById<TextView>(R.id.tv_content_create)

        // GONE removes the check icon's space, while its selected state follows isCheck even when
        // the icon is hidden.
        if (bean.showCheck) {
            ivAiCheck.visibility = View.VISIBLE
        } else {
            ivAiCheck.visibility = View.GONE
        }
        ivAiCheck.isSelected = bean.isCheck

        tvContentCreate.text = "*内容由" + AppInfoUtils.getAppName(context) + "生成"
        //自动回复状态的显示
        if (bean.isThinking) {
            clAiContent.visibility = View.INVISIBLE
            svgaAiSpeech.visibility = View.INVISIBLE
            clLock.visibility = View.INVISIBLE
            ivAiCopy.visibility = View.INVISIBLE
            tvContentCreate.visibility = View.INVISIBLE
            tvSatisfaction.visibility = View.INVISIBLE
            svgaChatThinking.visibility = View.VISIBLE
            tvAiCopy.visibility = View.INVISIBLE
            tvAiSpeech.visibility = View.INVISIBLE

            //启动动画
            val parser = SVGAParser(context)
            parser.decodeFromAssets("ai_thinking.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaChatThinking.setVideoItem(videoItem)
                    // isThinking is read again when decoding ends, so a bean that has stopped
                    // thinking by then gets the animation set but not started.
                    if (bean.isThinking) {
                        svgaChatThinking.startAnimation()
                    }
                }

                override fun onError() {
                }
            })
        } else {
            // Base visibilities for a finished answer; the sensitive and normal branches below
            // then hide or reveal single controls.
            clAiContent.visibility = View.VISIBLE
            svgaAiSpeech.visibility = View.VISIBLE
            clLock.visibility = View.VISIBLE
            ivAiCopy.visibility = View.VISIBLE
            tvContentCreate.visibility = View.VISIBLE
            svgaChatThinking.visibility = View.VISIBLE
            tvAiCopy.visibility = View.INVISIBLE
            tvAiSpeech.visibility = View.INVISIBLE

            svgaChatThinking.visibility = View.GONE
            //显示内容部分
            clAiContent.visibility = View.VISIBLE
            tvContentCreate.visibility = View.VISIBLE
            // Sensitive answers are split by sensitiveType: 1 and 3 show a fixed notice and 2
            // shows the real content. Any other value leaves the text and controls as set just
            // above.
            if (bean.isSensitive) {
                when (bean.sensitiveType) {
                    // The notice replaces the answer text, and the lock, copy and speech views are
                    // hidden, so such a reply offers no copy or playback.
                    1,3 -> {
                        tvAiContent.text =
                            "抱歉，您输入的内容可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                        clLock.visibility = View.GONE
                        ivAiCopy.visibility = View.INVISIBLE
                        svgaAiSpeech.visibility = View.INVISIBLE
                    }

                    2 -> {
                        // Same cut rule as the normal path, but with a fixed 350 threshold and no
                        // channel exception: a 400-character answer shows its first 349 characters
                        // and the lock overlay.
                        if (SpUser.status == 1) {
                            var textLength = 350
                            if (bean.content.length > textLength) {
                                showContent(showMarkDown, tvAiContent, bean.content.subSequence(0, 349).toString())
                                clLock.visibility = View.VISIBLE
                            } else {
                                showContent(showMarkDown, tvAiContent, bean.content)
                                clLock.visibility = View.GONE
                            }
                        } else {
                            showContent(showMarkDown, tvAiContent, bean.content)
                            clLock.visibility = View.GONE
                        }

                        //语音播报是否开启
                        if (AdConfig.OPEN_SPEECH) {
                            ivAiCopy.visibility = View.VISIBLE
                            tvAiCopy.visibility = View.VISIBLE
                            svgaAiSpeech.visibility = View.VISIBLE
                            tvAiSpeech.visibility = View.VISIBLE

                            //启动动画
                            val parser = SVGAParser(context)
                            parser.decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    svgaAiSpeech.setVideoItem(videoItem)
                                    // stepToFrame with false parks the animation on its first
                                    // frame as a still icon instead of playing it.
                                    svgaAiSpeech.stepToFrame(0, false)
                                }

                                override fun onError() {
                                }
                            })
                        } else {
                            svgaAiSpeech.visibility = View.INVISIBLE
                            tvAiSpeech.visibility = View.INVISIBLE
                        }
                        // The helper is created for the content view with the flag true, and the
                        // user row helper passes false; the instance is not kept.
                        ChatTextHelper(context, tvAiContent, position, true, listener)
                    }
                }

                //是否展示反馈和满意状态
                when (bean.satisfactionStatus) {
                    0 -> {
                        tvSatisfaction.visibility = View.INVISIBLE
                        tvSatisfaction.text = ""
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_cry, 0, 0, 0)
                    }

                    1 -> {
                        tvSatisfaction.visibility = View.VISIBLE
                        tvSatisfaction.text = "去反馈"
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_cry, 0, 0, 0)
                    }

                    2 -> {
                        tvSatisfaction.visibility = View.VISIBLE
                        tvSatisfaction.text = "已反馈"
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_success, 0, 0, 0)
                    }
                }
            } else {
                // Answers that are not sensitive never show the satisfaction label.
                tvSatisfaction.visibility = View.INVISIBLE
                //显示内容
                if (SpUser.status == 1) {

                    // Worked example with status 1: a 500-character answer on any other channel
                    // gives 500 > 350, so characters 0 to 348 are shown and clLock appears. On the
                    // three listed channels 500 ≤ 35000, so the full text shows and clLock is
                    // hidden.
                    var textLength = 350
                    if (TextUtils.equals("huawei", ChannelHelper.channel) || TextUtils.equals(
                            "xiaomi",
                            ChannelHelper.channel
                        )
                        || TextUtils.equals("vivo", ChannelHelper.channel)
                    ) {
                        textLength = 35000
                    }


                    if (bean.content.length > textLength) {
                        showContent(showMarkDown, tvAiContent, bean.content.subSequence(0, 349).toString())
                        clLock.visibility = View.VISIBLE
                    } else {
                        showContent(showMarkDown, tvAiContent, bean.content)
                        clLock.visibility = View.GONE
                    }
                } else {
                    showContent(showMarkDown, tvAiContent, bean.content)
                    clLock.visibility = View.GONE
                }
                ChatTextHelper(context, tvAiContent, position, true, listener)

                //是否可以复制和语音播报
                if (bean.canSpeaking) {
                    ivAiCopy.visibility = View.VISIBLE
                    tvAiCopy.visibility = View.VISIBLE

                    //语音播报是否开启
                    if (AdConfig.OPEN_SPEECH) {
                        svgaAiSpeech.visibility = View.VISIBLE
                        tvAiSpeech.visibility = View.VISIBLE

                        //启动动画
                        val parser = SVGAParser(context)
                        parser.decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                svgaAiSpeech.setVideoItem(videoItem)
                                svgaAiSpeech.stepToFrame(0, false)
                            }

                            override fun onError() {
                            }
                        })
                    } else {
                        // Copy can stay visible while speech is hidden, because the INVISIBLE
                        // speech views keep their space in the row.
                        svgaAiSpeech.visibility = View.INVISIBLE
                        tvAiSpeech.visibility = View.INVISIBLE
                    }
                } else {
                    ivAiCopy.visibility = View.INVISIBLE
                    tvAiCopy.visibility = View.INVISIBLE
                    svgaAiSpeech.visibility = View.INVISIBLE
                    tvAiSpeech.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * The Markdown path parses content with markwon and sets the result on the view. The plain
     * path shows Markdown syntax as literal characters.
     */
    private fun showContent(showMarkDown:Boolean, tvAiContent:TextView, content:String) {
        if (showMarkDown) {
            markwon.setMarkdown(tvAiContent, content)
        } else{
            tvAiContent.text = content
        }
    }
}
