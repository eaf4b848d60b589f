/*
 * Searches a locally held list of all assistants. initData requests the hot words and the
 * assistant list, and each search runs in memory over whatever list has arrived. The search
 * button, the keyboard search action and each hot word all go through search(), and a result row
 * opens AssistantChatActivity. If the assistant list arrives after the user has typed, the search
 * runs again, so the results are not based on an empty list.
 */
package com.sw.chatgpt.core.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.AssistantChatActivity
import com.sw.chatgpt.core.main.assistant.AssistantViewModel
import com.sw.chatgpt.core.main.assistant.bean.AssistantItem
import com.sw.chatgpt.core.search.adapter.SearchAssistantAdapter
import com.sw.chatgpt.databinding.ActivitySearchBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Searches the assistants by title, subtitle or tag; hot words fill the search box. A found
 * assistant opens its chat.
 */
class SearchActivity : BaseMvvmActivity<ActivitySearchBinding, AssistantViewModel>() {
    /**
     * lateinit because it needs this activity. initData must build it before initListener attaches
     * the click listener.
     */
    private lateinit var adapter: SearchAssistantAdapter
    /**
     * Empty until getAssistantsByTypeResult delivers a list; searches before then find nothing.
     */
    private var assistants: List<AssistantItem> = emptyList()

    override fun getLayout(): Int = R.layout.activity_search

    override fun initIntentData() {
    }

    override fun initData() {
        adapter = SearchAssistantAdapter(this)
        binding.rvSearch.layoutManager = LinearLayoutManager(this)
        binding.rvSearch.adapter = adapter
        viewModel.getHotSearch()
        viewModel.getAssistantsByType(-1)
    }

    override fun initView() {
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                finish()
            }
        })
        binding.tvSearch.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                search()
            }
        })
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Only the search key is reported as handled, so other editor actions keep their
            // default behavior.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            AssistantChatActivity.start(this, item.id, item.title ?: "", item.question ?: "",
                item.answer ?: "", item.staticImg ?: "", item.videoUrl, item.voice ?: 0)
        }
    }

    override fun initResume() {
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.getHotSearchResult.observe(this) { bean ->
            binding.llHotSearch.removeAllViews()
            bean?.list?.forEach { word ->
                val view = layoutInflater.inflate(R.layout.item_search_assistant, binding.llHotSearch, false) as TextView
                view.text = word
                view.setOnClickListener {
                    // Tapping a hot word puts it in the box and searches for it at once.
                    binding.etSearch.setText(word)
                    search()
                }
                binding.llHotSearch.addView(view)
            }
        }
        viewModel.getAssistantsByTypeResult.observe(this) {
            assistants = it?.list ?: emptyList()
            // A search typed before the list arrived runs again against the new list.
            if (binding.etSearch.text.isNotBlank()) search()
        }
    }

    private fun search() {
        val key = binding.etSearch.text.toString().trim()
        // A blank key leaves the current results and the empty view as they are.
        if (key.isEmpty()) return
        val found = assistants.filter {
            // Case-insensitive substring match on any of the three fields, and null fields never
            // match. For example, the key "Write" finds the subtitle "writing helper".
            listOf(it.title, it.subTitle, it.tag).any { text -> text?.contains(key, true) == true }
        }
        adapter.setNewInstance(found.toMutableList())
        // The empty view shows only when a search ran and found nothing.
        binding.tvEmpty.visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
    }
}
