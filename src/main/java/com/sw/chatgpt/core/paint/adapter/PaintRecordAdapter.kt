/*
 * Shows the user's paint records as a list with load-more paging, one image per record with its
 * generation progress. The status picks both the message and the picture. Only a finished record
 * (3) loads its own imgUrl and hides the progress overlay. Statuses 0 to 2 show the placeholder
 * image under a progress text and icon.
 */
package com.sw.chatgpt.core.paint.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintRecordBean
import com.sw.chatgpt.util.ImageUtils

class PaintRecordAdapter : BaseQuickAdapter<PaintRecordBean.Item, BaseViewHolder>(R.layout.item_paint_record),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PaintRecordBean.Item) {
        val recImage = holder.getView<ImageView>(R.id.iv_paint)
        val textProcess = holder.getView<TextView>(R.id.tv_process)
        val ivProcess = holder.getView<ImageView>(R.id.iv_process)
//        0=失败;1=排队中;2=生成中;3=已成功
        if (item.status == 3) {
            ivProcess.visibility = View.GONE
            textProcess.visibility = View.GONE
        } else {
            ivProcess.visibility = View.VISIBLE
            textProcess.visibility = View.VISIBLE
        }
        when (item.status) {
            0 -> {
                textProcess.text = "图片生成失败"
                ImageUtils.loadImg(recImage, R.mipmap.ic_paint_record_demo_bg)
            }

            1 -> {
                textProcess.text = "图片生成进入排队中, 请稍后查看"
                ImageUtils.loadImg(recImage, R.mipmap.ic_paint_record_demo_bg)
            }

            2 -> {
                textProcess.text = "图片生成中, 请稍后查看"
                ImageUtils.loadImg(recImage, R.mipmap.ic_paint_record_demo_bg)
            }

            3 -> {
                textProcess.text = "图片生成成功"
                // Only successful records load their remote image, through loadImgPaint rather
                // than loadImg.
                ImageUtils.loadImgPaint(recImage, item.imgUrl)
            }

        }
    }
}
