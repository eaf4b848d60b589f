/*
 * Fills one AI reply row inside an already inflated chat view from an AssistantChatAIInfoBean. A
 * thinking bean shows only a looping animation, while a finished reply shows its text, a lock
 * overlay, copy and speech controls and, for sensitive replies, a feedback label. Text goes
 * through Markwon when showMarkDown is true and is set as plain text otherwise. When
 * SpUser.getStatus() is 1, long replies are cut and the lock overlay is shown. Visibility is set
 * anew on each call, so getChatItemView must run again whenever the bean changes.
 */
package com.sw.chatgpt.core.main.assistant.helper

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
import com.sw.chatgpt.core.main.assistant.adapter.AssistantChatAdapter
import com.sw.chatgpt.data.bean.AssistantChatAIInfoBean

import io.noties.markwon.Markwon

/**
 * The view, position and Markwon instance are fixed at construction; position is passed on to
 * AssistantChatTextHelper, and context is used for the app name and to create SVGA parsers.
 */
class AssistantChatAiItemHelper(
    var context: Context,
    var chatView : ViewGroup,
    var position :Int,
    var markwon :Markwon,
    ) {




    /**
     * Views are looked up by id on every call rather than cached, so chatView must contain all
     * these ids.
     */
    fun getChatItemView(
        bean: AssistantChatAIInfoBean,
        showMarkDown: Boolean,
        listener: AssistantChatAdapter.PopItemClickListener
    ){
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
        // The footer names the app through AppInfoUtils and is rebuilt on each call.
        tvContentCreate.text = "*内容由"+ AppInfoUtils.getAppName(context)+"生成"
        if (bean.isThinking) {
            // INVISIBLE keeps each control's layout space, so while thinking only the animation
            // shows without those controls being removed from the layout.
            clAiContent.visibility = View.INVISIBLE
            svgaAiSpeech.visibility = View.INVISIBLE
            clLock.visibility = View.INVISIBLE
            ivAiCopy.visibility = View.INVISIBLE
            tvContentCreate.visibility = View.INVISIBLE
            tvSatisfaction.visibility = View.INVISIBLE
            svgaChatThinking.visibility = View.VISIBLE
            tvAiCopy.visibility = View.INVISIBLE
            tvAiSpeech.visibility = View.INVISIBLE
            // Decoding runs asynchronously; a decode error leaves the animation view empty.
            SVGAParser(context).decodeFromAssets("ai_thinking.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaChatThinking.videoItem = videoItem
                    svgaChatThinking.setLoops(0)
                    // bean.isThinking is read when the callback fires, not when decoding began,
                    // and decides whether the animation plays from frame 0 or stays on it.
                    svgaChatThinking.stepToFrame(0, bean.isThinking)
                }

                override fun onError() {

                }
            })
        } else {
            // Defaults for a finished reply are set first so that the branches below only override
            // what differs.
            clAiContent.visibility = View.VISIBLE
            svgaAiSpeech.visibility = View.VISIBLE
            clLock.visibility = View.VISIBLE
            ivAiCopy.visibility = View.VISIBLE
            tvContentCreate.visibility = View.VISIBLE
            svgaChatThinking.visibility = View.VISIBLE
            tvAiCopy.visibility = View.INVISIBLE
            tvAiSpeech.visibility = View.INVISIBLE
            // The thinking animation is removed with GONE so it takes no space in a finished
            // reply.
            svgaChatThinking.visibility = View.GONE
            clAiContent.visibility = View.VISIBLE
            tvContentCreate.visibility = View.VISIBLE

            if(bean.isSensitive){
                // Only sensitive types 1, 2 and 3 set the reply text.
                when(bean.sensitiveType){
                    1,3 ->{
                        // Types 1 and 3 replace the reply with a fixed warning text and hide the
                        // lock overlay, copy icon and speech animation.
                        tvAiContent.text = "您已触发敏感词，请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI环境，谢谢。"
                        clLock.visibility = View.GONE
                        ivAiCopy.visibility = View.INVISIBLE
                        svgaAiSpeech.visibility = View.INVISIBLE
                    }
                    2 ->{
                        // Truncation applies only when the user status is 1; otherwise the full
                        // text is shown and the lock overlay hidden.
                        if (SpUser.getStatus()==1) {
                            var length = 350
                            // The limit is 350 by default and 35000 for three specific channel
                            // names. Example: a 500-character reply is cut on other channels but
                            // shown whole on those three.
                            if (TextUtils.equals("huawei", ChannelHelper.getChannel())
                                ||TextUtils.equals("xiaomi", ChannelHelper.getChannel())
                                ||TextUtils.equals("vivo", ChannelHelper.getChannel())
                            ) {
                                length = 35000
                            }
                            // content must be non-null here, since the `!!` throws otherwise. Only
                            // a reply longer than the limit is cut, keeping its first 349
                            // characters, and it then shows the lock overlay.
                            if (bean.content!!.length > length) {
                                var vipContent = bean.content!!.subSequence(0, 350 - 1).toString()
                                if(showMarkDown){
                                    markwon.setMarkdown(tvAiContent,vipContent)

                                }else{
                                    tvAiContent.text = vipContent
                                }
                                clLock.visibility = View.VISIBLE
                            } else {
                                if(showMarkDown){
                                    markwon.setMarkdown(tvAiContent,bean.content!!)

                                }else{
                                    tvAiContent.text = bean.content
                                }
                                clLock.visibility = View.GONE
                            }
                        } else {
                            if(showMarkDown){
                                markwon.setMarkdown(tvAiContent,bean.content!!)

                            }else{
                                tvAiContent.text = bean.content
                            }

                            clLock.visibility = View.GONE
                        }
                        // AdConfig.OPEN_SPEECH decides whether copy and speech controls are shown
                        // for this type.
                        if (AdConfig.OPEN_SPEECH) {
                            ivAiCopy.visibility = View.VISIBLE
                            tvAiCopy.visibility = View.VISIBLE
                            svgaAiSpeech.visibility = View.VISIBLE
                            tvAiSpeech.visibility = View.VISIBLE
                            SVGAParser(context).decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    svgaAiSpeech.videoItem = videoItem
                                    // stepToFrame with false shows the first frame without playing
                                    // it.
                                    svgaAiSpeech.stepToFrame(0, false)
                                }

                                override fun onError() {

                                }
                            })
                        } else {
                            svgaAiSpeech.visibility = View.INVISIBLE
                            tvAiSpeech.visibility = View.INVISIBLE
                        }
                        // The helper is built with the text view, position and listener, and the
                        // instance is not kept.
                        AssistantChatTextHelper(context, tvAiContent, position, true, listener)
                    }
                }
                // The feedback label is handled only for sensitive replies. Status 0 hides it, 1
                // shows a prompt to give feedback with the cry icon, and 2 shows that feedback was
                // given with the success icon.
                when (bean.satisfactionStatus) {
                    0 -> {
                        tvSatisfaction.visibility = View.INVISIBLE
                        tvSatisfaction.text = ""
                        // The icon is reset even while the label is hidden, so a reused view keeps
                        // no stale drawable.
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.ic_cry, 0,
                            0, 0
                        )
                    }
                    1 -> {
                        tvSatisfaction.visibility = View.VISIBLE
                        tvSatisfaction.text = "去反馈"
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.ic_cry, 0,
                            0, 0
                        )
                    }
                    2 -> {
                        tvSatisfaction.visibility = View.VISIBLE
                        tvSatisfaction.text = "已反馈"
                        tvSatisfaction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.ic_success,
                            0, 0, 0
                        )
                    }
                }
            }else{
                // Non-sensitive replies never show the feedback label.
                tvSatisfaction.visibility = View.INVISIBLE
                if (SpUser.getStatus()==1) {
                    // The limit here is a fixed 350 with no channel exception. Example: 351
                    // characters are cut to 349 and show the lock overlay, while exactly 350 stay
                    // whole.
                    if (bean.content!!.length > 350) {
                        var vipContent = bean.content!!.subSequence(0, 350 - 1).toString()
                        if(showMarkDown){
                            markwon.setMarkdown(tvAiContent,vipContent)

                        }else{
                            tvAiContent.text = vipContent
                        }
                        clLock.visibility = View.VISIBLE
                    } else {
                        if(showMarkDown){
                            markwon.setMarkdown(tvAiContent,bean.content!!)

                        }else{
                            tvAiContent.text = bean.content
                        }

                        clLock.visibility = View.GONE
                    }
                } else {
                    if(showMarkDown){
                        markwon.setMarkdown(tvAiContent,bean.content!!)

                    }else{
                        tvAiContent.text = bean.content
                    }

                    clLock.visibility = View.GONE
                }
                AssistantChatTextHelper(context, tvAiContent, position, true, listener)
                // canSpeaking decides whether copy controls appear; the speech animation also
                // needs AdConfig.OPEN_SPEECH.
                if(bean.canSpeaking){
                    ivAiCopy.visibility = View.VISIBLE
                    tvAiCopy.visibility = View.VISIBLE
                    if (AdConfig.OPEN_SPEECH) {
                        svgaAiSpeech.visibility = View.VISIBLE
                        tvAiSpeech.visibility = View.VISIBLE
                        SVGAParser(context).decodeFromAssets("ai_speak.svga", object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                svgaAiSpeech.videoItem = videoItem
                                svgaAiSpeech.stepToFrame(0, false)
                            }

                            override fun onError() {

                            }
                        })
                    } else {
                        svgaAiSpeech.visibility = View.INVISIBLE
                        tvAiSpeech.visibility = View.INVISIBLE
                    }
                }else{
                    // When canSpeaking is false, all four copy and speech controls are hidden,
                    // whatever OPEN_SPEECH is.
                    ivAiCopy.visibility = View.INVISIBLE
                    tvAiCopy.visibility = View.INVISIBLE
                    svgaAiSpeech.visibility = View.INVISIBLE
                    tvAiSpeech.visibility = View.INVISIBLE
                }
            }
        }
    }
}
