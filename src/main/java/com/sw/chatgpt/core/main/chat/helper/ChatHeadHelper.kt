/*
 * Builds the header view that sits above the chat fragment's message list. Its question list shows
 * up to three hot questions sampled by getBeans, and the change control resamples them. Tapping a
 * question that has an answer pushes a user message and an AI reply into fragment.viewModel. When
 * hotItems is non-empty, a four-column grid is also filled, and each tap opens either
 * PaintActivity or AssistantChatActivity. The header is added to fragment.adapter only after both
 * lists are set up.
 */
package com.sw.chatgpt.core.main.chat.helper

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.AssistantChatActivity
import com.sw.chatgpt.core.main.chat.ChatFragment
import com.sw.chatgpt.core.main.chat.adapter.ChatHeadAdapter
import com.sw.chatgpt.core.main.chat.adapter.ChatHeadHotAdapter
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.core.paint.PaintActivity
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import kotlin.random.Random

/**
 * 动态热帖相关信息
 */
class ChatHeadHelper {

    /**
     * 热门提问
     */
    fun initHotQuestionHeadView(
        fragment: ChatFragment,
        hotQuestions: MutableList<HotWordBean.Item>,
        hotItems: MutableList<HotWordBean.Item>,
    ) {
        // Inflated with a null parent and not attached, because addHeaderView attaches it later.
        val headView = fragment.layoutInflater.inflate(R.layout.layout_chat_fragment_head, null, false)
        val recyclerViewHead= headView.findViewById<RecyclerView>(R.id.rv_chat_list_head)
        val tvChange = headView.findViewById<TextView>(R.id.tv_change)

        val headAdapter = ChatHeadAdapter()
        recyclerViewHead.adapter = headAdapter
        // A span count of 1 makes the grid a single column.
        recyclerViewHead.layoutManager = GridLayoutManager(fragment.requireActivity(), 1)
        headAdapter.setNewInstance(getBeans(hotQuestions))
        headAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_chat_head_content -> {
                    // Questions with an empty answer do nothing when tapped.
                    if (!TextUtils.isEmpty(headAdapter.data[position].answer!!)) {
                        // The user entry, whose text is the question's subTitle, is added before
                        // the AI entry, which carries the answer. Both entries get subTitle in the
                        // seventh argument.
                        fragment.viewModel.addAutoUserChatInfo(fragment.requireContext(),
                            ChatAIInfoBean(
                            false, -1, 1, false,
                            headAdapter.data[position].subTitle!!,
                            false,
                            headAdapter.data[position].subTitle!!,
                            true
                        ))

                        fragment.viewModel.addAiAutoChatInfo(fragment.requireContext(),
                            ChatAIInfoBean(
                            false, -1, 1, true,
                            headAdapter.data[position].answer!!,
                            true,
                            headAdapter.data[position].subTitle!!,
                            true
                        ))
                    }
                }
            }
        }

        // 换一批：重新随机选取热门提问
        tvChange.setOnClickListener {
            // Each tap draws a fresh sample, which can repeat the set already shown.
            headAdapter.setNewInstance(getBeans(hotQuestions))
        }

        // With no hot items, the hot RecyclerView gets no adapter or layout manager.
        if (hotItems.isNotEmpty()) {
            val recyclerViewHot= headView.findViewById<RecyclerView>(R.id.rv_chat_list_hot)
            val hotAdapter = ChatHeadHotAdapter()
            recyclerViewHot.adapter = hotAdapter
            recyclerViewHot.layoutManager = GridLayoutManager(fragment.requireActivity(), 4)
            hotAdapter.setNewInstance(hotItems)
            hotAdapter.setOnItemClickListener { adapterItem, view, position ->
                if (hotAdapter.data[position].title != "AI绘画") {
                    AssistantChatActivity.start(fragment.requireActivity(), hotAdapter.data[position].id, hotAdapter.data[position].title!!,
                        hotAdapter.data[position].subTitle!!,
                        hotAdapter.data[position].answer!!,
                        hotAdapter.data[position].staticImg,
                        hotAdapter.data[position].videoUrl,
                        hotAdapter.data[position].voice)
                } else {
                    fragment.startActivity(PaintActivity::class.java)
                }
            }
        }

        fragment.adapter.addHeaderView(headView)
    }

    /**
     * 随机获取数据
     */
    fun getBeans(beans: MutableList<HotWordBean.Item>): MutableList<HotWordBean.Item> {
        // Samples min(3, size) distinct items by drawing random indices into a HashSet until
        // enough unique ones exist. For 5 items a result such as {4, 0, 2} yields three items, 2
        // items yield both, and an empty input yields an empty list. The output order follows
        // HashSet iteration, not draw order.
        val list: MutableList<HotWordBean.Item> = ArrayList()
        val indexes = HashSet<Int>()
        if (beans.size > 0) {
            // The loop always ends, because the target never exceeds the number of distinct
            // indices available.
            while (indexes.size < minOf(3, beans.size)) {
                val random = Random.nextInt(beans.size)
                indexes.add(random)
            }
            for (index in indexes) {
                list.add(beans[index])
            }
        }
        return list
    }
}
