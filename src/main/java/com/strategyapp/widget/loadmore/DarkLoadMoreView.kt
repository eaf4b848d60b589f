/*
 * Supplies the adapter library's load-more footer. The root comes from a dark layout, and each
 * state maps to one child view found by id in that layout: loading, complete, end and failed. The
 * base class then shows or hides those children as the state changes.
 */
package com.strategyapp.widget.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R

/**
 * Load-more footer in light text for dark lists.
 */
class DarkLoadMoreView : BaseLoadMoreView() {
    /**
     * attachToRoot is false because the list attaches the returned footer view itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.layout_dark_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_fail)
}
