/*
 * Loads the tools of one type, with the type read from the fragment arguments, into a vertical
 * list. A tap passes the tool's id, title, question, answer and subtitle to ToolChatActivity.
 */
package com.sw.chatgpt.core.main.tool

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.tool.adapter.ToolAdapter
import com.sw.chatgpt.databinding.FragmentToolListBinding

/**
 * Description : 首页--AI工具--各个类型Tab下列表. A tapped tool opens its chat.
 */
class ToolListFragment : BaseMvvmFragment<FragmentToolListBinding, ToolViewModel>() {
    private val adapter = ToolAdapter()
    private var type = 0

    override fun getLayout() = R.layout.fragment_tool_list

    override fun initIntentData() {
        // Missing arguments fall back to type 0.
        type = arguments?.getInt(TOOL_TYPE) ?: 0
    }

    override fun initData() {
        binding.rvTool.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTool.adapter = adapter
        // The adapter is attached before the request, so the observer only has to swap its data.
        viewModel.getChatTool(type)
    }

    override fun initView() {
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            ToolChatActivity.start(requireActivity(), item.id, item.title, item.question, item.answer, item.subTitle)
        }
    }

    override fun initResume() {
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.getChatToolResult.observe(this) {
            // A null result leaves the list empty.
            adapter.setNewInstance(it?.list)
        }
    }

    companion object {
        private const val TOOL_TYPE = "tool_type"

        /**
         * The type goes into the arguments, so it survives the fragment being recreated.
         */
        @JvmStatic
        fun start(type: Int): ToolListFragment =
            ToolListFragment().apply { arguments = Bundle().apply { putInt(TOOL_TYPE, type) } }
    }
}
