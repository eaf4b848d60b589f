/*
 * initData starts three independent loads: plans, notices and appraisals. Each fills its own views
 * through an observer in initResponseListener. The plan list sets selectItem. The pay button sends
 * selectItem's id and payType to SubscriptionViewModel.pay. Payment results arrive only through
 * initResume, which redraws the user block from SpUser and asks the view model about the waiting
 * order; queryOrderResult then shows the outcome.
 */
package com.sw.chatgpt.core.subscription

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.subscription.SubscriptionViewModel.Companion.PAY_ALI
import com.sw.chatgpt.core.subscription.SubscriptionViewModel.Companion.PAY_WX
import com.sw.chatgpt.core.subscription.adapter.CommentAdapter
import com.sw.chatgpt.core.subscription.adapter.VipAdapter
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.databinding.ActivitySubscriptionBinding
import com.sw.chatgpt.databinding.LayoutMarqueeItemBinding
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.ImageUtils

/**
 * Membership: the user's state, the plans (chat/getMemberMoneyList) and paying for the chosen one.
 */
class SubscriptionActivity : BaseMvvmActivity<ActivitySubscriptionBinding, SubscriptionViewModel>() {

    /**
     * initView and initListener read this field, so initData must run before them, or the lateinit
     * access throws.
     */
    private lateinit var adapter: VipAdapter
    private val commentAdapter = CommentAdapter()
    /**
     * The plan the pay button orders. It stays null until the plan list arrives, and the button
     * does nothing until then.
     */
    private var selectItem: VIPBean.Item? = null
    /**
     * Starts as WeChat Pay. initView shows this choice through selectPayType.
     */
    private var payType = PAY_WX

    override fun getLayout(): Int = R.layout.activity_subscription

    override fun initIntentData() {
    }

    override fun initData() {
        adapter = VipAdapter(this)
        viewModel.getVipList()
        viewModel.getMarquee()
        viewModel.getCommentList()
    }

    override fun initView() {
        initTitle("会员中心")
        // The plans are laid out in one horizontal row.
        binding.rvSubscriptionVipType.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSubscriptionVipType.adapter = adapter
        binding.rvSubscriptionComment.layoutManager = LinearLayoutManager(this)
        binding.rvSubscriptionComment.adapter = commentAdapter
        // Adds the strike-through flag while keeping the flags the old-price text already has.
        binding.tvPriceOld.paintFlags = binding.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        selectPayType(payType)
    }

    override fun initListener() {
        // Only the position is used; select finds the item and moves the highlight.
        adapter.setOnItemClickListener { _, _, position -> select(position) }
        binding.tvSubscriptionWxPay.setOnClickListener { selectPayType(PAY_WX) }
        binding.tvSubscriptionAliPay.setOnClickListener { selectPayType(PAY_ALI) }
        binding.llSubscriptionUnlockVip.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Without a selected plan, for example before the list has loaded, the click is
                // ignored.
                val item = selectItem ?: return
                viewModel.pay(this@SubscriptionActivity, item.id, payType)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.vipListResult.observe(this) {
            // A failed load posts null, which leaves the adapter and the selection as they were.
            val list = it?.list ?: return@observe
            adapter.setList(list)
            // Selects the first plan the server marked select, or the first plan when none is
            // marked: indexOfFirst returns -1, which coerceAtLeast raises to 0. With an empty
            // list, select(0) finds no item and returns.
            select(list.indexOfFirst { item -> item.select }.coerceAtLeast(0))
        }
        viewModel.marqueeResult.observe(this) {
            for (text in it?.list.orEmpty()) {
                // Each notice is inflated into its own row and attached to binding.marquee. A null
                // result or list adds nothing.
                LayoutMarqueeItemBinding.inflate(layoutInflater, binding.marquee, true).tvMarqueeContent.text = text
            }
        }
        viewModel.commentResult.observe(this) {
            // A null list, which a failed load posts, leaves data empty, and that hides both the
            // title and the list below.
            commentAdapter.setList(it?.list)
            // The title and the list show once there are appraisals.
            val shown = if (commentAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            binding.tvSubscriptionEvaluate.visibility = shown
            binding.rvSubscriptionComment.visibility = shown
        }
        viewModel.queryOrderResult.observe(this) {
            // The view model has already stored status and outDate for a paid order, so
            // initUserView reads the new membership from SpUser.
            if (it == null) return@observe
            if (it.payStatus == 1) {
                ToastUtil.show("支付成功")
                initUserView()
            } else {
                ToastUtil.show("订单未支付，可在聊天页继续支付")
            }
        }
    }

    /** Back from a payment app, the waiting order is checked. */
    override fun initResume() {
        initUserView()
        // queryOrder returns at once when no order is waiting, so an ordinary resume sends no
        // request.
        viewModel.queryOrder()
    }

    private fun initUserView() {
        val user = SpUser.getUserInfo()
        val status = SpUser.getStatus()
        ImageUtils.loadRound(binding.ivSubscriptionUserIcon, user.imgUrl)
        binding.tvSubscriptionUserName.text = user.name
        // Status 1 leaves the icon unselected. Status 2 and 3, shown below as dated and permanent
        // membership, select it, as does any other value.
        binding.ivVipState.isSelected = status != 1
        binding.tvSubscriptionUserOutTime.text = when (status) {
            // take(10) keeps the first ten characters of the stored out date, or the whole string
            // when it is shorter.
            2 -> "VIP会员：${SpUser.getOutDate().take(10)}到期"
            3 -> "永久会员"
            else -> "开通会员畅享无限次数聊天"
        }
        // Only status 2 gets the renew label. Every other status gets the open label, though
        // status 3 hides the pay area anyway.
        binding.tvSubscriptionUnlockVip.text = if (status == 2) "立即续费" else "立即开通"
        // A permanent member has nothing left to buy.
        binding.clPay.visibility = if (status == 3) View.GONE else View.VISIBLE
        binding.clNoPay.visibility = if (status == 3) View.VISIBLE else View.GONE
    }

    private fun select(position: Int) {
        // getOrNull keeps a position outside the list, such as 0 on an empty list, from throwing.
        val item = adapter.data.getOrNull(position) ?: return
        // Identity, not equality, marks exactly the tapped item and clears every other item.
        adapter.data.forEach { it.select = it === item }
        // The whole list is redrawn because the previously selected row changes as well.
        adapter.notifyDataSetChanged()
        selectItem = item
        binding.tvPriceNow.text = item.money.toString()
        // Example: money 30 and oldMoney 60 show as "30" and "原价¥60".
        binding.tvPriceOld.text = "原价¥" + item.oldMoney
    }

    private fun selectPayType(type: String) {
        payType = type
        // Exactly one pay row is selected for PAY_WX or PAY_ALI. Any other string selects neither.
        binding.tvSubscriptionWxPay.isSelected = type == PAY_WX
        binding.tvSubscriptionAliPay.isSelected = type == PAY_ALI
    }
}
