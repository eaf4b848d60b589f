/*
 * Lists assistants by type. The types load once in initData and become tabs, and selecting a tab
 * requests that type's assistants for the list adapter. Tapping a card opens AssistantChatActivity
 * with that assistant's details.
 */
package com.sw.chatgpt.core.main.assistant

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.adapter.AssistantHorizontalAdapter
import com.sw.chatgpt.databinding.FragmentAssistantBinding

/**
 * Description : 首页--助手. One tab per assistant type (and 全部); a tapped card opens its chat.
 */
class AssistantFragment : BaseMvvmFragment<FragmentAssistantBinding, AssistantViewModel>() {
    private lateinit var adapter: AssistantHorizontalAdapter

    override fun getLayout() = R.layout.fragment_assistant

    override fun initIntentData() {
    }

    override fun initData() {
        // The adapter is attached before the type request, so incoming results always have a list
        // to fill.
        adapter = AssistantHorizontalAdapter(requireActivity() as BaseActivity, false)
        binding.rvAssistant.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAssistant.adapter = adapter
        viewModel.getAssistTypes()
    }

    override fun initView() {
        StatusBarHelper.initFragmentStatusBar(requireActivity() as BaseActivity, binding.tvAssistantTitle)
    }

    override fun initListener() {
        binding.tabAssistant.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab's tag holds the type id given when the tab was added, so the cast holds
                // for every tab built here. The all tab sends -1.
                viewModel.getAssistantsByType(tab.tag as Int)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Nullable text fields fall back to "" and voice falls back to 0; videoUrl is passed
            // as is.
            AssistantChatActivity.start(requireActivity(), item.id, item.title ?: "", item.question ?: "",
                item.answer ?: "", item.staticImg ?: "", item.videoUrl, item.voice ?: 0)
        }
    }

    override fun initResume() {
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // The tabs are rebuilt from scratch on each result, so a repeated load does not duplicate
        // them. A null result leaves only the all tab.
        viewModel.getAssistTypesResult.observe(this) { bean ->
            // The first tab added is selected, which loads its assistants.
            binding.tabAssistant.removeAllTabs()
            binding.tabAssistant.addTab(binding.tabAssistant.newTab().setText("全部").setTag(-1))
            bean?.list?.forEach {
                binding.tabAssistant.addTab(binding.tabAssistant.newTab().setText(it.typeName).setTag(it.id))
            }
        }
        viewModel.getAssistantsByTypeResult.observe(this) {
            // A null result gives the adapter an empty list.
            adapter.setNewInstance(it?.list)
        }
    }
}
