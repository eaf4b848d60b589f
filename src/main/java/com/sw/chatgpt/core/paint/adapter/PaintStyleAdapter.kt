/*
 * Binds the painting-style options. Each cell loads its preview image and name, then sets the text
 * colour, the frame and the v_state view from isTouch and isSelect. A touchable, selected style
 * gets blue text and the selection frame, and v_state is hidden. A touchable, unselected one shows
 * v_state with the default colour and no frame.
 */
package com.sw.chatgpt.core.paint.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintStyleBean
import com.sw.chatgpt.util.ImageUtils

/**
 * 画风adapter
 */
class PaintStyleAdapter : BaseQuickAdapter<PaintStyleBean.Item, BaseViewHolder>(R.layout.item_paint_style),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PaintStyleBean.Item) {
        val tvType = holder.getView<TextView>(R.id.tv_paint_type)
        val ivImage = holder.getView<ImageView>(R.id.iv_paint_style)
        val viewState = holder.getView<View>(R.id.v_state)
        // The preview loads for every item, whatever its touch or selection state.
        ImageUtils.loadImg(ivImage, item.imgUrl)
        tvType.text = item.styleName
        // Every branch sets all three views, so a recycled cell never keeps the previous item's
        // colour, frame or v_state visibility.
        if (item.isTouch) {
            if (item.isSelect) {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.blue_62C3FF))
                ivImage.setBackgroundResource(R.drawable.shape_paint_style_select)
                viewState.visibility = View.GONE
            } else {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.tool_bar_color))
                ivImage.setBackgroundResource(R.color.transparent)
                // v_state is visible only for a touchable style that is not selected.
                viewState.visibility = View.VISIBLE
            }
        } else {
            // An untouchable item uses the default text colour, no frame and hides v_state,
            // whatever isSelect holds.
            tvType.setTextColor(ContextCompat.getColor(context, R.color.tool_bar_color))
            ivImage.setBackgroundResource(R.color.transparent)
            viewState.visibility = View.GONE
        }
    }
}
