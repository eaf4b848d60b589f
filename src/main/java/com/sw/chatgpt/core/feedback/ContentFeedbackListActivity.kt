/*
 * Lists the user's answer-feedback records in a paged, single-column RecyclerView fed by
 * FeedBackViewModel.getFeedBackReply. First load, resume, pull-to-refresh and load-more all send
 * that request, and one observer of getFeedBackReplyResult handles every reply. page and
 * isLoadMore are shared between these triggers and the observer, which appends or replaces based
 * on isLoadMore. Tapping an item shows a toast or opens FeedbackReplyActivity, depending on its
 * refuse and status.
 */
package com.sw.chatgpt.core.feedback

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.feedback.adapter.AnswerFeedBackAdapter
import com.sw.chatgpt.databinding.ActivityContentFeedbackListBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * 内容反馈
 */
class ContentFeedbackListActivity : BaseMvvmActivity<ActivityContentFeedbackListBinding, FeedBackViewModel>() {
    /**
     * Assigned in initData; initView and initListener read it, so they must run after initData or
     * the lateinit access throws.
     */
    lateinit var adapter: AnswerFeedBackAdapter
    /**
     * True only from a load-more trigger until its result arrives; the observer then appends
     * rather than replaces, and clears it.
     */
    private var isLoadMore = false
    /**
     * One-based page index: load-more increments it, refresh and resume reset it to 1, and a
     * failed load-more decrements it.
     */
    private var page = 1
    private var pageSize = 20
    override fun getLayout(): Int = R.layout.activity_content_feedback_list

    override fun initIntentData() {

    }

    /**
     * Refetches page 1 on every resume; paging restarts so the result replaces the list.
     */
    override fun initResume() {
        page = 1
        isLoadMore = false
        viewModel.getFeedBackReply(1,pageSize)
    }
    override fun initData() {
        adapter = AnswerFeedBackAdapter()
        binding.rvAnswerFeedback.layoutManager = GridLayoutManager(this,1)
        binding.rvAnswerFeedback.adapter = adapter
        viewModel.getFeedBackReply(1,pageSize)
    }

    override fun initView() {
        binding.toolbar.toolbar.setNavigationOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                finish()
            }
        })
        binding.toolbar.toolbarTitle.text = "答案反馈"
        val emptyView = LayoutInflater.from(this).inflate(
            R.layout.empty_wish_list,
            binding.rvAnswerFeedback,
            false
        )
        adapter.setEmptyView(emptyView)
        emptyView.findViewById<TextView>(R.id.tv_empty_recycle_view_data).text =
            "暂无反馈记录"
        // The shared empty layout carries an add button, which this screen hides.
        emptyView.findViewById<TextView>(R.id.tv_empty_add_wish).visibility =
            View.GONE
    }

    override fun initListener() {
        // page advances before the request. After page 2 has loaded, a failed load-more moves page
        // from 3 back to 2, so the next scroll asks for page 3 again.
        adapter.loadMoreModule.setOnLoadMoreListener {
            isLoadMore = true
            page++
            viewModel.getFeedBackReply(page,pageSize)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            isLoadMore = false
            viewModel.getFeedBackReply(page,pageSize)

        }
        // refuse 2 shows the rejection toast. refuse 1 opens FeedbackReplyActivity unless status
        // is 1, which shows the waiting toast. Any other refuse value also shows the waiting
        // toast. For example, refuse 1, status 2, type 3 opens the reply screen.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].refuse == 2){
                ToastUtil.showAtCenter("很抱歉，您的审核内容不通过")
            }else if (adapter.data[position].refuse ==1){
                if (adapter.data[position].status == 1){
                    ToastUtil.showAtCenter("还没回复哦，请耐心等待")
                }else{
                    when(adapter.data[position].type){
                        1->{
                            FeedbackReplyActivity.start(this,adapter.data[position])
                        }
                        2->{
                            FeedbackReplyActivity.start(this,adapter.data[position])
                        }
                        3->{
                            FeedbackReplyActivity.start(this,adapter.data[position])
                        }
                        else->{
                            FeedbackReplyActivity.start(this,adapter.data[position])
                        }
                    }
                }
            }else{
                ToastUtil.showAtCenter("还没回复哦，请耐心等待")
            }
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.getFeedBackReplyResult.observe(this) {
            // The refresh indicator stops before the null check, so it ends on failure as well as
            // on success.
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.finishRefresh()
            }
            // A failed request posts null: a failed load-more can be retried from the same page.
            if (it == null && isLoadMore) {
                isLoadMore = false
                page--
                adapter.loadMoreModule.loadMoreFail()
            }
            it?.let {
                // A missing list becomes empty, so the !! below cannot throw. An empty first page
                // leaves the list empty and ends paging.
                if (it.list == null) it.list = mutableListOf()
                if (isLoadMore) {
                    adapter.addData(it.list!!)
                    isLoadMore = false
                } else {
                    adapter.setNewInstance(it.list)
                }
                // A short or empty page ends paging. With pageSize 20, a page of 7 items calls
                // loadMoreEnd, while a full page of 20 allows another load.
                if (it.list!!.size < pageSize) {
                    adapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }

        }
    }


}
