/*
 * Binds each VIPBean.Item to an item_vip row in a BaseQuickAdapter list that supports load-more
 * paging. For every row, convert marks the container selected from item.select, writes the title,
 * price, struck-through old price and dayMoney with fixed colors, and picks which tip image is
 * visible from showTip. The adapter also builds a once-per-second countdown whose end comes from
 * the calendar read when the adapter is constructed.
 */
package com.sw.chatgpt.core.subscription.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.databinding.ItemVipBinding
import com.sw.chatgpt.util.DateUtil
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import java.util.Calendar

class VipAdapter(var mContext: Context) :
    BaseQuickAdapter<VIPBean.Item, BaseDataBindingHolder<ItemVipBinding>>(R.layout.item_vip),
    LoadMoreModule {

    /**
     * Read once at construction, so the timer targets the end of the day on which the adapter was
     * created, not the day a row is shown.
     */
    private var calendar: Calendar = Calendar.getInstance()

    // Counts down once per second until the end of the current day
    private var timer = CountDownTimerSupport(
        DateUtil.calculateTime(
            "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]} 23:59:59",
            "yyyy-MM-dd HH:mm:ss"
        ),
        1000
    )

    /**
     * Runs for each bound row; since holders are recycled, the texts and colors are set again on
     * every bind so nothing from a previous item lingers.
     */
    override fun convert(holder: BaseDataBindingHolder<ItemVipBinding>, item: VIPBean.Item) {
        val binding = holder.dataBinding
        // A null dataBinding skips the whole bind.
        binding?.run {
            clVipMain.isSelected = item.select
            when {
                item.select -> {
                    tvVipTitle.text = item.title
                    tvVipTitle.setTextColor(mContext.resources.getColor(R.color.black))

                    // money is an Int, so 30 shows as ¥30 with no decimals.
                    tvVipPrice.text = "¥" + item.money
                    tvVipPrice.setTextColor(mContext.resources.getColor(R.color.text_color_FF6D6D))

                    tvVipOldPrice.text = "原价¥" + item.oldMoney
                    // ORs the strike-through bit into the existing flags so other paint flags stay
                    // set; repeating it on a recycled row changes nothing.
                    tvVipOldPrice.paint.flags = tvVipOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    tvVipOldPrice.setTextColor(mContext.resources.getColor(R.color.gray_999999))

                    tvVipDayMoney.text = item.dayMoney.toString()
                    tvVipDayMoney.setTextColor(mContext.resources.getColor(R.color.white_66ffffff))
                }

                else -> {
                    tvVipTitle.text = item.title
                    tvVipTitle.setTextColor(mContext.resources.getColor(R.color.black))

                    tvVipPrice.text = "¥" + item.money
                    tvVipPrice.setTextColor(mContext.resources.getColor(R.color.text_color_FF6D6D))

                    tvVipOldPrice.text = "原价¥" + item.oldMoney
                    tvVipOldPrice.paint.flags = tvVipOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    tvVipOldPrice.setTextColor(mContext.resources.getColor(R.color.gray_999999))

                    tvVipDayMoney.text = item.dayMoney.toString()
                    tvVipDayMoney.setTextColor(mContext.resources.getColor(R.color.white_66ffffff))
                }
            }

            // A value outside 0, 1 and 2 leaves both tip images as the recycled holder last had
            // them.
            when (item.showTip) {
                0 -> {
                    ivVipTip.visibility = View.GONE
                    ivVipTipMore.visibility = View.VISIBLE
                }

                1 -> {
                    ivVipTip.visibility = View.VISIBLE
                    ivVipTipMore.visibility = View.GONE
                }

                2 -> {
                    ivVipTip.visibility = View.GONE
                    ivVipTipMore.visibility = View.GONE
                }
            }
        }
    }
}
