/*
 * Robolectric tests of the VIP subscription flow against a local StubServer. setUp starts the
 * server, puts its base URL in the app.server system property, logs a device user in through
 * SplashViewModel and polls until SpUser holds the login; tearDown stops the server and clears the
 * property. Steps that reach the network are awaited through waitFor rather than asserted straight
 * after a tap. payFor drives the subscription screen up to the unlock tap, and unpaidOrder asks
 * the server for the user's unpaid order with the stored token, apart from anything a screen
 * shows.
 */
package com.sw.chatgpt.core.subscription

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.main.chat.bean.UnPayBean
import com.sw.chatgpt.core.pay.PayActivity
import com.sw.chatgpt.core.setting.SettingFragment
import com.sw.chatgpt.core.splash.SplashViewModel
import com.sw.chatgpt.core.subscription.dialog.OpenVipDialog
import com.sw.chatgpt.helper.VIPDialogHelper
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // Set before the login so that any request made from here on can read this test's server
        // address.
        System.setProperty("app.server", server.baseUrl())
        SplashViewModel().login(ThreePlatformUserInfoEntity("device-vip", "10000001", "", 3))
        // Polls rather than assuming the login is stored when login returns, since later requests
        // send SpUser's token.
        waitFor { SpUser.checkLogin() }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("app.server")
    }

    /**
     * Polls done, running the main looper's queued tasks and giving background threads 10 ms
     * between checks, and fails with "timed out" once 10,000 ms have passed; if done is already
     * true the loop is skipped and the looper is idled once.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Robolectric runs posted main-thread work only when the looper is idled, so results
            // delivered to the main thread show up only after this.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle so that work posted by whatever made done true has also run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private interface UnPayService {
        @POST(HttpConstant.GET_UN_PAY_ORDER)
        fun getUnPayOrder(@Header("token") token: String): Call<BodyResult<UnPayBean>>
    }

    /** What the chat tab's bar is fed. */
    private fun unpaidOrder(): UnPayBean? =
        RetrofitUtils.getService(UnPayService::class.java).getUnPayOrder(SpUser.getToken()).execute().body()!!.data

    /** Opens the screen, picks the plan at [position] and pays with [pay]. */
    private fun payFor(position: Int, pay: (SubscriptionActivity) -> View): ActivityController<SubscriptionActivity> {
        // setup() takes the activity through create, start and resume; the plan rows can still be
        // missing afterwards, hence the wait below.
        val controller = Robolectric.buildActivity(SubscriptionActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.binding.rvSubscriptionVipType.findViewHolderForAdapterPosition(position) != null }
        // The plan tap comes before the payment-method and unlock taps, so the order is placed for
        // this plan and method.
        activity.binding.rvSubscriptionVipType.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        pay(activity).performClick()
        activity.binding.llSubscriptionUnlockVip.performClick()
        return controller
    }

    @Test
    fun payingByAlipayLeavesANonMemberWithAnUnpaidOrder() {
        val activity = payFor(1) { it.binding.tvSubscriptionAliPay }.get()
        assertEquals("98", activity.binding.tvPriceNow.text.toString())
        assertEquals("原价¥198", activity.binding.tvPriceOld.text.toString())
        waitFor { activity.viewModel.queryOrderResult.value != null }

        // payStatus 0 with SpUser status still 1: the order exists but nothing was paid, so the
        // user stays a non-member.
        assertEquals(0, activity.viewModel.queryOrderResult.value!!.payStatus)
        assertEquals(1, SpUser.getStatus())
        assertEquals("开通会员畅享无限次数聊天", activity.binding.tvSubscriptionUserOutTime.text.toString())
        val order = unpaidOrder()!!
        assertEquals(activity.viewModel.queryOrderResult.value!!.orderId, order.orderId)
        assertEquals("年度会员", order.title)
        assertEquals("ali", order.payType)
        // outDate must lie between 1 and 15 * 60 * 1000 = 900,000.
        assertTrue(order.outDate in 1..15 * 60 * 1000L)
    }

    @Test
    fun markingTheOrderPaidMakesAMemberOnTheNextRefresh() {
        val subscriptionController = payFor(0) { it.binding.tvSubscriptionWxPay }
        val subscription = subscriptionController.get()
        waitFor { unpaidOrder() != null }
        val bean = unpaidOrder()!!
        PayActivity.start(subscription, bean)
        // Under Robolectric PayActivity.start only records the intent; building the activity from
        // nextStartedActivity hands it whatever start put in that intent.
        val controller = Robolectric.buildActivity(PayActivity::class.java,
            shadowOf(subscription).nextStartedActivity).setup()
        val pay = controller.get()
        assertEquals("永久会员", pay.binding.tvPayTitle.text.toString())
        assertEquals("¥198", pay.binding.tvPayMoney.text.toString())
        assertTrue(pay.binding.tvPayTime.text.startsWith("剩余支付时间 1"))
        assertTrue(pay.binding.tvPayWx.isSelected)

        pay.binding.tvPayConfirm.performClick()
        // Confirming leaves a different unpaid order on the server, so waiting for the id to
        // change shows the request got through.
        waitFor { unpaidOrder()!!.orderId != bean.orderId }
        // The order's id reaches the view model once the app has read the reply; each resume asks again.
        waitFor { controller.pause().resume(); pay.viewModel.queryOrderResult.value != null }
        assertEquals(1, SpUser.getStatus())

        // Changes only the server's record; the app finds out on the resume below.
        server.markPaidForUser(SpUser.getUserInfo().userId.toInt())
        controller.pause().resume()
        waitFor { pay.isFinishing }
        assertEquals(3, SpUser.getStatus())
        // The subscription screen is still alive behind the pay screen; pausing and resuming it
        // makes it show the new member state.
        subscriptionController.pause().resume()
        assertEquals("永久会员", subscription.binding.tvSubscriptionUserOutTime.text.toString())
        assertEquals(View.VISIBLE, subscription.binding.clNoPay.visibility)
        assertEquals(View.GONE, subscription.binding.clPay.visibility)
    }

    @Test
    fun vipDialogsLeadToTheSubscriptionScreen() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Type 2 gives the dialog whose text mentions 创作, shown under the tag OpenVipDialog.
        VIPDialogHelper.openVip(host, 2)
        waitFor { host.supportFragmentManager.findFragmentByTag("OpenVipDialog") != null }
        val dialog = host.supportFragmentManager.findFragmentByTag("OpenVipDialog") as OpenVipDialog
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv_open_vip_content).text.contains("创作"))
        dialog.requireView().findViewById<View>(R.id.tv_open_vip_confirm).performClick()
        // Robolectric does not launch the activity; the recorded intent names the class the
        // confirm button targets.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun mineTabOpensTheScreenWithNoticesAndAppraisals() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.tabLayout.getTabAt(4)!!.select()
        waitFor { main.supportFragmentManager.fragments.any { it is SettingFragment } }
        main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single().binding.tvGoSubscription.performClick()
        val controller = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val activity = controller.get()
        val comments = activity.binding.rvSubscriptionComment
        // Both lists fill after setup: the marquee needs three children and the comment list two
        // rows.
        waitFor { activity.binding.marquee.childCount == 3 && comments.adapter!!.itemCount == 2 }
        // The marquee flips every 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // After three 3 s flips the screen must still be open.
        assertEquals(false, activity.isFinishing)
        assertEquals("开通会员可无限次数聊天。", (activity.binding.marquee.getChildAt(1) as TextView).text.toString())
        assertEquals("开通会员后聊天不限次数，很方便。",
            comments.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_comment_content).text.toString())

        activity.binding.tvSubscriptionWxPay.performClick()
        activity.binding.llSubscriptionUnlockVip.performClick()
        // Each resume asks about the order once the app has read its id.
        waitFor { controller.pause().resume(); activity.viewModel.queryOrderResult.value != null }
        assertEquals(0, activity.viewModel.queryOrderResult.value!!.payStatus)
        assertEquals("订单未支付，可在聊天页继续支付", ShadowToast.getTextOfLatestToast())
    }
}
