/*
 * Renders the chat list, showing either the AI half or the user half of a shared row layout for
 * each ChatAIInfoBean. A full bind hands the row to ChatAiItemHelper or ChatUserItemHelper,
 * together with the shared Markwon instance, the showMarkDown flag and the listener. A partial
 * update carries an Int view id in its first payload and redraws only that part: the reply body
 * with its thinking, sensitive, speech and length-lock states, the speech animation, a check box
 * or the copy icon. The listener must be set before any row is bound, because both paths
 * dereference it with !!.
 */
package com.sw.chatgpt.core.main.chat.adapter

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
import com.sw.chatgpt.core.main.chat.helper.ChatTextHelper
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import io.noties.markwon.Markwon

class ChatAdapter(var mContext: Context,var showMarkDown: Boolean) : BaseQuickAdapter<ChatAIInfoBean, BaseViewHolder>(R.layout.item_chat_main),
    LoadMoreModule {
    /**
     * This field is public and reassignable, so it can be set directly as well as through
     * setOnPopItemClickListener; it stays null until one of them runs.
     */
    var listener: PopItemClickListener? = null
    /**
     * A single Markwon renderer is built in init and reused by every row helper and by
     * showContent.
     */
    private val markDown: Markwon

    init {
        markDown = Markwon.builder(mContext).build()
        // Registering these ids makes the adapter's child-click listener fire for taps on them; a
        // view that is not listed here reports no child clicks through it.
        addChildClickViewIds(R.id.svga_ai_speech,
            R.id.iv_ai_check,
            R.id.iv_user_check,
            R.id.iv_ai_copy,
            R.id.iv_user_copy,
            R.id.cl_lock,
            R.id.tv_satisfaction,
            R.id.cl_ai_content)
    }

    override fun convert(holder: BaseViewHolder, item: ChatAIInfoBean) {
        // Both halves exist in every row, and each bind shows one and hides the other, so a
        // recycled row that last showed the other sender is switched over correctly.
        val aiHolder = holder.getView<ViewGroup>(R.id.include_ai)
        val userHolder = holder.getView<ViewGroup>(R.id.include_user)
        if (item.isAi) {
            aiHolder.visibility = View.VISIBLE
            userHolder.visibility = View.GONE

            // getItemPosition looks the item up in data with indexOf and returns -1 if it is
            // absent, so equal items resolve to the first match.
            val helper = ChatAiItemHelper(mContext, aiHolder, getItemPosition(item),markDown)
            helper.getChatItemView(item, showMarkDown, listener!!)

        } else {
            aiHolder.visibility = View.GONE
            userHolder.visibility = View.VISIBLE
            val helper = ChatUserItemHelper(mContext, userHolder, getItemPosition(item))
            helper.getChatItemView(item, listener!!)
        }
    }

    /**
     * BaseQuickAdapter routes binds that carry payloads here, for example
     * notifyItemChanged(position, R.id.iv_ai_check). Only payloads[0] is read, and it must be an
     * Int, or the cast throws a ClassCastException.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: ChatAIInfoBean,
        payloads: List<Any>,
    ) {
        super.convert(holder, item, payloads)
        if (payloads.isNotEmpty()){
            val aiHolder = holder.getView<ViewGroup>(R.id.include_ai)
            val userHolder = holder.getView<ViewGroup>(R.id.include_user)
            // The generated-by caption is rewritten with the app name on every partial update,
            // whichever part is being redrawn.
            aiHolder.findViewById<TextView>(R.id.tv_content_create).text = "*内容由${AppInfoUtils.getAppName(context)}生成"
            when(payloads[0] as Int){
                // Both ids redraw the whole reply body, so a satisfaction change also re-runs the
                // thinking, sensitive, speech and lock logic below.
                R.id.tv_ai_content, R.id.tv_satisfaction ->{
                    // While the reply is pending, the text and the action bar are hidden with
                    // INVISIBLE so they keep their space in the layout, and the thinking animation
                    // is shown over them.
                    if (item.isThinking){
                        //正在思考
                        aiHolder.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                        aiHolder.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                        aiHolder.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                        aiHolder.findViewById<ConstraintLayout>(R.id.cl_ai_content).visibility = View.INVISIBLE
                        aiHolder.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                        aiHolder.findViewById<SVGAImageView>(R.id.svga_chat_thinking).visibility = View.VISIBLE
                        // The asset is parsed asynchronously on every such update. loops = 0
                        // repeats the animation without end, and stepToFrame(0, item.isThinking)
                        // restarts it from the first frame, playing only if isThinking is still
                        // true when the parse completes.
                        val parser = SVGAParser(context)
                        parser.decodeFromAssets("ai_thinking.svga",object : SVGAParser.ParseCompletion{
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                aiHolder.findViewById<SVGAImageView>(R.id.svga_chat_thinking).videoItem = videoItem
                                aiHolder.findViewById<SVGAImageView>(R.id.svga_chat_thinking).loops = 0
                                aiHolder.findViewById<SVGAImageView>(R.id.svga_chat_thinking).stepToFrame(0,item.isThinking)
                            }

                            override fun onError() {

                            }

                        })
                    }else{
                        // For a finished reply every control is first reset to hidden and the lock
                        // panel is removed; the branches below then reveal only what this state
                        // needs.
                        aiHolder.findViewById<SVGAImageView>(R.id.svga_chat_thinking).visibility = View.GONE
                        aiHolder.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                        aiHolder.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                        aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                        aiHolder.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                        aiHolder.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                        aiHolder.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                        aiHolder.findViewById<ConstraintLayout>(R.id.cl_ai_content).visibility = View.VISIBLE
                        aiHolder.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                            //已经处理完成
                            if (item.isSensitive){
                                //存在敏感词
                                aiHolder.findViewById<TextView>(R.id.tv_ai_content).text = if (item.sensitiveType == 2) item.content else "抱歉，您输入内容的回复可能包含敏感词汇，请您重新表述或点击右下角\"去反馈\"按钮，内容审核通过后展现给您。（请遵守中国相关法律法规，不要涉及政治、暴力、恐怖、色情等敏感话题，共同打造一个绿色健康的AI聊天环境，谢谢配合^_^）"
                                // A flagged reply shows its own content only when sensitiveType is
                                // 2 and shows the fixed notice otherwise. Copy and speech stay
                                // hidden, which leaves only the caption and the feedback control.
                                aiHolder.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                                aiHolder.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                                aiHolder.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                                aiHolder.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                                aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                                aiHolder.findViewById<TextView>(R.id.tv_content_create).visibility = View.VISIBLE
                                // satisfactionStatus picks the feedback control. 0 hides it and
                                // clears its text, 1 shows the 去反馈 prompt with the cry icon, and 2
                                // shows 已反馈 with the success icon. Any other value leaves the
                                // control as an earlier bind set it.
                                when(item.satisfactionStatus){
                                    0->{
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.INVISIBLE
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).text = ""
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_cry,0,0,0)
                                    }
                                    1->{
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.VISIBLE
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).text = "去反馈"
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_cry,0,0,0)
                                    }
                                    2->{
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).visibility = View.VISIBLE
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).text = "已反馈"
                                        aiHolder.findViewById<TextView>(R.id.tv_satisfaction).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_success,0,0,0)
                                    }
                                }
                            }else{
                                // canSpeaking gates the whole action bar, so when it is false the
                                // caption, copy and speech controls all stay hidden. The speech
                                // controls also require AdConfig.OPEN_SPEECH.
                                if (item.canSpeaking){
                                    ChatTextHelper(
                                        mContext,
                                        aiHolder.findViewById<TextView>(R.id.tv_ai_content),
                                        getItemPosition(item),
                                        true,
                                        listener!!
                                    )
                                    aiHolder.findViewById<TextView>(R.id.tv_content_create).visibility = View.VISIBLE
                                    aiHolder.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.VISIBLE
                                    aiHolder.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.VISIBLE
                                    aiHolder.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.VISIBLE
                                    if (AdConfig.OPEN_SPEECH) {
                                        aiHolder.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.VISIBLE
                                        aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                                        // The speak animation also loops without end, but it is
                                        // stepped to frame 10 and plays only while item.speaking
                                        // is true at the moment the parse completes.
                                        val parser = SVGAParser(context)
                                        parser.decodeFromAssets("ai_speak.svga",object : SVGAParser.ParseCompletion{
                                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                                aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).videoItem = videoItem
                                                aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).loops = 0
                                                aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).stepToFrame(10,item.speaking)
                                            }

                                            override fun onError() {

                                            }

                                        })
                                    }else{
                                        aiHolder.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                                        aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                                    }
                                }else{
                                    aiHolder.findViewById<TextView>(R.id.tv_content_create).visibility = View.INVISIBLE
                                    aiHolder.findViewById<ConstraintLayout>(R.id.ll_ai_function).visibility = View.INVISIBLE
                                    aiHolder.findViewById<TextView>(R.id.tv_ai_copy).visibility = View.INVISIBLE
                                    aiHolder.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                                    aiHolder.findViewById<TextView>(R.id.tv_ai_speech).visibility = View.INVISIBLE
                                    aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.INVISIBLE
                                }

                                //不是敏感词
                                if (TextUtils.isEmpty(item.content)){
                                    aiHolder.findViewById<TextView>(R.id.tv_ai_content).text = item.content
                                }else{
                                    aiHolder.findViewById<TextView>(R.id.tv_ai_content).text = "您当前网络不稳定，请稍后重试..."
                                }
                                val openMarkDown = showMarkDown
                                // 350 is the default cap on shown characters, and it applies only
                                // when SpUser.getStatus() returns 1.
                                var length:Int = 350

                                if (SpUser.getStatus() == 1){
                                    // The double negation reduces to a single test: is the channel
                                    // huawei, xiaomi or vivo? Those channels get a cap of 35000
                                    // and every other channel gets 350. For example, a
                                    // 400-character reply on another channel exceeds 350, so only
                                    // characters 0 to 348 are shown and the lock panel appears. On
                                    // huawei the same reply is under 35000 and is shown whole.
                                    length = if (!(!TextUtils.equals("huawei", ChannelHelper.getChannel()) && !TextUtils.equals("xiaomi", ChannelHelper.getChannel()) && !TextUtils.equals("vivo", ChannelHelper.getChannel())))
                                        35000
                                    else
                                        350
                                    if (item.content.length>length) {
                                        showContent(
                                            openMarkDown,
                                            aiHolder.findViewById(R.id.tv_ai_content),
                                            item.content.subSequence(
                                                0, 349).toString()
                                        )
                                        // cl_lock is registered as a child-click id in init, so
                                        // the visible lock panel reports its taps through the
                                        // adapter's child-click listener.
                                        aiHolder.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.VISIBLE
                                    }else{
                                        showContent(
                                            openMarkDown,
                                            aiHolder.findViewById(R.id.tv_ai_content),
                                            item.content
                                        )
                                        aiHolder.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE
                                    }
                                }else{
                                    // With any other status no cap applies, the full content is
                                    // shown and the lock panel is removed.
                                    showContent(
                                        openMarkDown,
                                        aiHolder.findViewById(R.id.tv_ai_content),
                                        item.content
                                    )
                                    aiHolder.findViewById<ConstraintLayout>(R.id.cl_lock).visibility = View.GONE


                            }



                        }
                    }

                }
                // This reloads the speech animation, playing while speaking. The icon stays visible
                // while speaking even when OPEN_SPEECH is off.
                R.id.svga_ai_speech->{
                    // Parsing runs asynchronously, so the visibility set below takes effect before
                    // the reloaded animation frame is applied.
                    val parser = SVGAParser(context)
                    parser.decodeFromAssets("ai_speak.svga",object : SVGAParser.ParseCompletion{
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).videoItem = videoItem
                            aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).loops = 0
                            aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).stepToFrame(10, item.speaking)
                        }
                        override fun onError() {

                        }
                    })
                    if (item.speaking){
                        aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = View.VISIBLE
                    }else{
                        aiHolder.findViewById<SVGAImageView>(R.id.svga_ai_speech).visibility = if (AdConfig.OPEN_SPEECH) View.VISIBLE else View.INVISIBLE
                    }
                }
                // Only the selected flag of the box changes here, so toggling multi-select
                // repaints just the check box and not the whole row.
                R.id.iv_ai_check ->{
                    aiHolder.findViewById<ImageView>(R.id.iv_ai_check).isSelected = item.isCheck
                }
                R.id.iv_user_check ->{
                    userHolder.findViewById<ImageView>(R.id.iv_user_check).isSelected = item.isCheck
                }
                // The copy icon is shown only for AI items that canSpeaking; this payload changes
                // nothing on a user row.
                R.id.iv_ai_copy ->{
                    if (item.isAi){
                        //AI发送的回复
                        if (item.canSpeaking) {
                            aiHolder.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.VISIBLE
                        }else{
                            aiHolder.findViewById<ImageView>(R.id.iv_ai_copy).visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * With markdown on, the text is rendered through the shared Markwon so Markdown syntax is
     * formatted; otherwise the raw string is set as plain text.
     */
    private fun showContent(openMarkDown: Boolean, tvAiContent: TextView, content: String) {
        if (openMarkDown) markDown.setMarkdown(tvAiContent, content) else tvAiContent.text = content
    }

    /**
     * The adapter itself calls none of these methods; it only hands the listener on to
     * ChatAiItemHelper, ChatUserItemHelper and ChatTextHelper.
     */
    interface PopItemClickListener {
        fun copy(content: String)
        fun speak(position: Int, content: String)
        fun delete(position: Int)
        fun share(position: Int)
        fun askAgain(position: Int)
        fun multipleChoice()
    }

    fun setOnPopItemClickListener(listener: PopItemClickListener) {
        this.listener = listener
    }
}
