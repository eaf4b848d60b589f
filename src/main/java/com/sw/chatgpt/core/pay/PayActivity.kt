/*
 * Shows an unpaid order passed in the intent, counts down its remaining pay time and pays it again
 * through SubscriptionViewModel with the chosen channel. initIntentData must run before initView,
 * because initView reads the lateinit bean. The order status is queried on each resume, so coming
 * back from a pay app triggers the check, and a paid order closes the screen.
 */
package com.sw.chatgpt.core.pay

import android.app.Activity
import android.content.Intent
import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.bean.UnPayBean
import com.sw.chatgpt.core.subscription.SubscriptionViewModel
import com.sw.chatgpt.core.subscription.SubscriptionViewModel.Companion.PAY_ALI
import com.sw.chatgpt.core.subscription.SubscriptionViewModel.Companion.PAY_WX
import com.sw.chatgpt.databinding.ActivityPayBinding
import com.sw.chatgpt.listener.OnFastClickListener
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

/**
 * The unpaid order from the chat tab's bar: its plan, the time left, and paying for it again.
 */
class PayActivity : BaseMvvmActivity<ActivityPayBinding, SubscriptionViewModel>() {

    private lateinit var bean: UnPayBean
    /**
     * Starts as WX; initIntentData switches it to ALI only when the order used ALI.
     */
    private var payType = PAY_WX
    private var timer: CountDownTimerSupport? = null

    override fun getLayout(): Int = R.layout.activity_pay

    override fun initIntentData() {
        bean = intent.getSerializableExtra(KEY_BEAN) as UnPayBean
        // Any payType other than PAY_ALI falls back to PAY_WX.
        payType = if (bean.payType == PAY_ALI) PAY_ALI else PAY_WX
    }

    override fun initData() {
    }

    override fun initView() {
        initTitle("待支付订单")
        binding.tvPayTitle.text = bean.title
        // A whole amount loses its trailing .0; for example, 30.0 shows ¥30, while 29.9 stays
        // ¥29.9.
        binding.tvPayMoney.text = "¥" + bean.money.toString().removeSuffix(".0")
        selectPayType(payType)
        // bean.outDate is the countdown length in milliseconds, with one tick per second.
        timer = CountDownTimerSupport(bean.outDate, 1000).apply {
            setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    val s = millisUntilFinished / 1000
                    // For example, 125000 ms left gives s = 125, which shows 02:05.
                    binding.tvPayTime.text = String.format("剩余支付时间 %02d:%02d", s / 60, s % 60)
                }

                override fun onFinish() {
                    binding.tvPayTime.text = "订单已超时，请重新下单"
                    // Once time runs out, the pay button is disabled and the expired order can no
                    // longer be paid from here.
                    binding.tvPayConfirm.isEnabled = false
                }

                override fun onCancel() {
                }
            })
            start()
        }
    }

    override fun initListener() {
        binding.tvPayWx.setOnClickListener { selectPayType(PAY_WX) }
        binding.tvPayAli.setOnClickListener { selectPayType(PAY_ALI) }
        binding.tvPayConfirm.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Pays by the order's id, with the channel selected at the moment of the click.
                viewModel.pay(this@PayActivity, bean.id, payType)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.queryOrderResult.observe(this) {
            if (it == null) return@observe
            // Only payStatus 1 counts as paid. Any other status keeps the screen open, and a null
            // result does nothing.
            if (it.payStatus == 1) {
                ToastUtil.show("支付成功")
                finish()
            } else {
                ToastUtil.show("订单未支付")
            }
        }
    }

    override fun initResume() {
        // Runs on every resume, including the first one, so the status is checked after returning
        // from payment.
        viewModel.queryOrder()
    }

    override fun onDestroy() {
        // Stops the timer so no tick touches the binding after the activity is destroyed.
        timer?.stop()
        super.onDestroy()
    }

    /**
     * Keeps payType and the two selected states in step.
     */
    private fun selectPayType(type: String) {
        payType = type
        binding.tvPayWx.isSelected = type == PAY_WX
        binding.tvPayAli.isSelected = type == PAY_ALI
    }

    companion object {
        private const val KEY_BEAN = "bean"

        @JvmStatic
        fun start(activity: Activity, bean: UnPayBean) {
            // The bean goes in as a Serializable extra under KEY_BEAN, and initIntentData casts it
            // back.
            activity.startActivity(Intent(activity, PayActivity::class.java).putExtra(KEY_BEAN, bean))
        }
    }
}
