/*
 * Shows the user's paintings in a two-column staggered grid, fetched from the view model one page
 * at a time. The first load, pull-to-refresh and the adapter's load-more callback all go through
 * queryPaintRecord, and page and isLoadMore tell the paintRecordList observer whether to replace
 * the list or append to it. Tapping a finished item opens a dialog whose confirm action sends that
 * item's prompt, resolution and style again. Any getPaintResult value other than -1 reloads from
 * the first page.
 */
package com.sw.chatgpt.core.paint

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.strategyapp.widget.loadmore.DarkLoadMoreView
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.adapter.PaintRecordAdapter
import com.sw.chatgpt.core.paint.bean.PaintRecordBean
import com.sw.chatgpt.core.paint.dialog.PaintPhotoDialog
import com.sw.chatgpt.core.paint.model.PaintRecordViewModel
import com.sw.chatgpt.databinding.ActivityPaintRecordBinding
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DialogHelper

class PaintRecordActivity :
    BaseMvvmActivity<ActivityPaintRecordBinding, PaintRecordViewModel>() {
    /**
     * True while the pending request is a load-more page, so the observer appends instead of
     * replacing and can step page back on failure.
     */
    private var isLoadMore = false
    private val mAdapter by lazy { PaintRecordAdapter() }
    /**
     * Sent as the page size and compared with the returned count to decide whether more pages
     * exist.
     */
    private var pageSize = 10
    /**
     * One-based number of the last requested page; reset to 1 on refresh or a new result, and
     * incremented by load-more.
     */
    private var page = 1

    override fun initData() {
        initToolBar()
        initTitle("我的绘画")
    }

    override fun initIntentData() {
    }

    override fun initView() {

        val manager: RecyclerView.LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        binding.rvPaintRecord.adapter = mAdapter
        binding.rvPaintRecord.layoutManager = manager

        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_paint_empty_view, binding.rvPaintRecord, false)
        mAdapter.setEmptyView(view)

        // Only items with status 3 open the photo dialog; any other status just shows a toast.
        mAdapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val item = (baseQuickAdapter.data[i] as PaintRecordBean.Item)
            if (item.status == 3){
                val paintPhotoDialog =
                    PaintPhotoDialog(
                        item
                    ).setListener(object : SingleListener {
                        override fun onConfirm() {
                            // Resubmits the tapped item's content, resolution and style as a new
                            // paint request.
                            viewModel.getPaintSend(
                                item.content, item.resolution,
                                item.style
                            )
                        }
                    })
                DialogHelper.show(
                    this,
                    paintPhotoDialog
                )
            }else{
                showToast("生成中...")
            }
        }
        //加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page is advanced before the request so that a null response can step it back.
            page++
            isLoadMore = true
            queryPaintRecord()
        }
        mAdapter.loadMoreModule.loadMoreView = DarkLoadMoreView()
        queryPaintRecord()
    }

    override fun initListener() {
        // Refresh resets paging so the observer replaces the whole list.
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            isLoadMore = false
            queryPaintRecord()
        }

    }


    override fun initResume() {
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.paintRecordList.observe(this) {
            //判断时候刷新
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.finishRefresh()
            }
            val records: MutableList<PaintRecordBean.Item>? = it
            // A null or empty response leaves the list unchanged. On a load-more, an empty page
            // ends paging and a failed one (null) can be retried from the same page.
            if (isLoadMore && records == null) {
                page--
                mAdapter.loadMoreModule.loadMoreFail()
            } else if (isLoadMore && records!!.isEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            if (!records.isNullOrEmpty()) {
                if (!isLoadMore) {
                    mAdapter.setNewInstance(records)

                } else {
                    //加载更多
                    mAdapter.addData(records)

                }

                //是否还有更多资源
                if (records.size < pageSize) {
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.finishRefresh()
            }
        }
        //重新刷新数据
        viewModel.getPaintResult.observe(this){
            // Any value except -1, including null, restarts from page 1 and replaces the list.
            if (it == null||it!=-1){
                page = 1
                isLoadMore = false
                queryPaintRecord()
            }
        }
    }

    //获取我的绘画
    private fun queryPaintRecord() {
        // Both numbers are passed to the view model as strings.
        viewModel.getPaintRecord(page.toString(), pageSize.toString())
    }


    override fun getLayout(): Int {
        return R.layout.activity_paint_record
    }
}
