/*
 * Shows the user's creations in a paged list and lets each one be deleted. initData attaches the
 * adapter and loads page 1, and reaching the end of the list asks for page + 1. The view model's
 * list result replaces the data for page 1 and appends it for later pages, and load-more ends when
 * a page comes back shorter than PAGE_SIZE. Deleting sends the row's id, and rows are removed only
 * when the view model posts the ids back.
 */
package com.sw.chatgpt.core.create

import androidx.recyclerview.widget.LinearLayoutManager
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.adapter.CreateRecordAdapter
import com.sw.chatgpt.databinding.ActivityCreateRecordBinding

/**
 * "我的创作": the user's creations page by page, each with a delete button.
 */
class CreateRecordActivity : BaseMvvmActivity<ActivityCreateRecordBinding, CreateViewModel>() {
    private val adapter = CreateRecordAdapter()
    /**
     * The page last asked for. The list observer reads it to choose between replacing and
     * appending.
     */
    private var page = 1

    override fun getLayout() = R.layout.activity_create_record

    override fun initIntentData() {
    }

    override fun initData() {
        binding.rvCreateRecord.layoutManager = LinearLayoutManager(this)
        binding.rvCreateRecord.adapter = adapter
        adapter.setEmptyView(R.layout.layout_create_record_empty)
        load(1)
    }

    override fun initView() {
        initTitle("我的创作")
    }

    override fun initListener() {
        adapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        adapter.setOnItemChildClickListener { _, _, position ->
            viewModel.getDeleteAICreate(intArrayOf(adapter.data[position].id))
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.getUserAICreateListsResult.observe(this) {
            if (it == null) {
                // A null result is what the view model posts on error. Stepping back lets the next
                // load-more ask for the same page again, and page 1 stays at 1.
                if (page > 1) page--
                adapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            val list = it.list ?: ArrayList()
            if (page == 1) adapter.setNewInstance(list) else adapter.addData(list)
            // Example: with PAGE_SIZE 10, a page of 7 items ends loading. A page of exactly 10
            // allows one more request, which ends loading if it comes back short or empty.
            if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }
        viewModel.getDeleteAICreateResult.observe(this) { ids ->
            if (ids != null) {
                // Rows are matched by id, not by the clicked position, so the rows removed are the
                // ones whose ids came back.
                adapter.data.filter { it.id in ids }.forEach { adapter.remove(it) }
                ToastUtil.show("删除成功")
            }
        }
    }

    override fun initResume() {
    }

    private fun load(page: Int) {
        // This is set before the request so that the observer knows which page the reply belongs
        // to.
        this.page = page
        viewModel.getUserAICreateLists(page, PAGE_SIZE)
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
