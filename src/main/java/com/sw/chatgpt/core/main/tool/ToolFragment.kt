/*
 * Requests the tool types when data loads. When they arrive, it builds a pager with one
 * ToolListFragment per type and lets the tab bar take its titles from the type names.
 */
package com.sw.chatgpt.core.main.tool

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.databinding.FragmentToolBinding

/**
 * Description : 首页--AI工具. One tab per tool type; each page lists the type's tools.
 */
class ToolFragment : BaseMvvmFragment<FragmentToolBinding, ToolViewModel>() {

    override fun getLayout() = R.layout.fragment_tool

    override fun initIntentData() {
    }

    override fun initData() {
        // The pager is built only in the observer below, once this request answers.
        viewModel.getChatToolType()
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initResume() {
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // A null result or list is ignored and leaves the pager empty. Each answer builds a new
        // adapter.
        viewModel.getChatToolTypeResult.observe(this) { bean ->
            val types = bean?.list ?: return@observe
            // Only the visible page is resumed, and the pages belong to this fragment's child
            // manager.
            binding.vpTool.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = types.size

                // Each page receives only the type id.
                override fun getItem(position: Int): Fragment = ToolListFragment.start(types[position].id)

                override fun getPageTitle(position: Int): CharSequence = types[position].typeName
            }
            binding.tabTool.setupWithViewPager(binding.vpTool)
        }
    }
}
