/*
 * Hosts the main tabbed screen. It binds the tab strip to the pager, sends attribution and
 * retention reports, asks UpdateViewModel for version info, and shows a startup marquee dialog
 * that can lead users whose stored type is 3 to login or to a guide overlay. Three EventBus
 * subscribers, run on the main thread, let other screens hide the tab bar, switch pages and start
 * a web login. A web login takes two steps through MainViewModel: a ConfirmWebLoginEvent calls
 * scanQr, a non-empty scanQrResult opens a confirm dialog, and confirming calls qrLogin, whose
 * qrLoginResult shows a toast on success.
 */
package com.sw.chatgpt.core.main

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.silas.toast.ToastUtil
import com.sw.basiclib.advertisement.cache.SpRetained
import com.sw.basiclib.analysis.appstore.AppStoreTfHelper
import com.sw.basiclib.analysis.csj_active.CsjActivationAnalysisReportHelper
import com.sw.basiclib.analysis.ks_event.KsEventEnum
import com.sw.basiclib.analysis.ks_event.KsEventReportHelper
import com.sw.basiclib.analysis.tt_event.TtEventEnum
import com.sw.basiclib.analysis.tt_event.TtEventReportHelper
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpGuide
import com.sw.chatgpt.core.login.LoginActivity
import com.sw.chatgpt.core.main.dialog.AlertLoginDialog
import com.sw.chatgpt.core.main.dialog.MarqueeShowDialog
import com.sw.chatgpt.core.main.tab.MainTabHelper
import com.sw.chatgpt.core.qrcode.dialog.ConfirmWebLoginDialog
import com.sw.chatgpt.core.update.UpdateViewModel
import com.sw.chatgpt.databinding.ActivityMainBinding
import com.sw.chatgpt.event.ConfirmWebLoginEvent
import com.sw.chatgpt.event.MultipleSelectEvent
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.SpeechUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvvmActivity<ActivityMainBinding, MainViewModel>() {

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initResume() {
        // Requests the AI sound setting, but the view model ignores the reply, so nothing on this
        // screen changes.
        viewModel.getAiSound()
    }

    override fun initData() {
        // Fetches the server config that overwrites the global AdConfig switches; any code that
        // reads them before the reply arrives sees their earlier values.
        viewModel.getChatConfig()
        //初始化语音合成器
        SpeechUtil(this).setVoice(false)
    }

    override fun initView() {
        //TabLayout与ViewPager关联
        val mainTabHelper = MainTabHelper(this)
        // In this class the pager page is always the tab index plus one (tab 4 goes with page 5),
        // so any change to the tabs or pages must keep that offset.
        mainTabHelper.init(
            binding.tabLayout, binding.mainViewPager
        )

        initTF()
        // The version check runs through a separate UpdateViewModel scoped to this activity, not
        // through MainViewModel.
        ViewModelProvider(this).get(UpdateViewModel::class.java).getVersionInfo(this)

        // The marquee dialog is shown every time initView runs. Only its confirm path goes
        // further, and only users whose stored type is 3 then get the login alert.
        DialogHelper.show(
            this, MarqueeShowDialog().setListener(object : SingleListener {
                override fun onConfirm() {
                    if (SpUser.getUserInfo().type == 3) {
                        DialogHelper.show(this@MainActivity, AlertLoginDialog().setListener(object : OppositeListener {
                            override fun onConfirm() {
                                startActivity(LoginActivity::class.java)
                            }

                            override fun onCancel() {
                                // Only while SpGuide's flag is unset: jumps to the last tab (tab
                                // 4, page 5) and lays the inflated guide layout over the screen
                                // inside flGuide.
                                if (!SpGuide.getGuideLogin()) {
                                    binding.mainViewPager.currentItem = 5
                                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(4))

                                    val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.layout_guide_login, null)
                                    val clGuideLogin = view.findViewById<ConstraintLayout>(R.id.cl_guide_login)
                                    val clChatTitle = view.findViewById<ConstraintLayout>(R.id.cl_chat_title)
                                    StatusBarHelper.initFragmentStatusBar(this@MainActivity, clChatTitle)
                                    // Taps on the guide area are passed to
                                    // GuideLoginClickListener, which is given this activity.
                                    clGuideLogin.setOnClickListener(GuideLoginClickListener(this@MainActivity))
                                    binding.flGuide.addView(view)
                                    binding.flGuide.visibility = View.VISIBLE
                                }
                            }
                        }))
                    }
                }
            })
        )
    }

    /**
     * The retention checks form an else-if chain, so at most one branch fires, and the second-day
     * check wins over the day counters. For example, if isRegisterSecondDay is false and
     * getRegisterDay is 3, only Retained3Day goes to Ks. Days other than 2–7, 14 and 30 report
     * nothing. Only the next-day branch also reports to Tt and the app-store helper.
     */
    private fun initTF() {
        //处理归因
        CsjActivationAnalysisReportHelper.reportActivation(this)

        //初始化商店归因SDK
        AppStoreTfHelper.bindPlatform(this)

        /**
         * 是否注册并保存到sp
         */
        if (SpRetained.isRegisterSecondDay()) {
            KsEventReportHelper.apiReport(this, KsEventEnum.RetainedNextDay)
            TtEventReportHelper.apiReport(this, TtEventEnum.RetainedNextDay)
            //次留保存到归因上报平台
            AppStoreTfHelper.reportRetainedNextDay(this)
        } else if (SpRetained.getRegisterDay() == 2) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained2Day)
        } else if (SpRetained.getRegisterDay() == 3) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained3Day)
        } else if (SpRetained.getRegisterDay() == 4) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained4Day)
        } else if (SpRetained.getRegisterDay() == 5) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained5Day)
        } else if (SpRetained.getRegisterDay() == 6) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained6Day)
        } else if (SpRetained.getRegisterDay() == 7) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained7Day)
        } else if (SpRetained.getRegisterDay() == 14) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained14Day)
        } else if (SpRetained.getRegisterDay() == 30) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained30Day)
        }

        /**
         * 是否注册24小时并保存到sp
         */
        if (SpRetained.isRegister24H()) {
            KsEventReportHelper.apiReport(this, KsEventEnum.Retained24H)
        }

        // The launch and active events are sent on every call, whatever the retention state.
        KsEventReportHelper.apiReport(this, KsEventEnum.OPEN_APP)
        TtEventReportHelper.apiReport(this, TtEventEnum.OpenApp)
        KsEventReportHelper.apiReport(this, KsEventEnum.ACTIVE)
    }

    override fun initIntentData() {

    }

    override fun initListener() {

    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.scanQrResult.observe(this) {
            // A null or empty value, which scanQr posts on failure, shows no dialog. A non-empty
            // code opens the confirm dialog, and confirming passes that same code to qrLogin.
            if (!TextUtils.isEmpty(it)) {
                DialogHelper.show(this, ConfirmWebLoginDialog().setListener(object : SingleListener {

                    override fun onConfirm() {
                        viewModel.qrLogin(it)
                    }
                }))
            }
        }

        viewModel.qrLoginResult.observe(this) {
            // A false value shows nothing here because the view model has already toasted the
            // error.
            if (it) {
                ToastUtil.show("登录成功")
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultipleSelectEvent(event: MultipleSelectEvent) {
        // Hides the tab bar while multiple-select is on and shows it again when it ends.
        if (event.isShow) {
            binding.clTab.visibility = View.GONE
        } else {
            binding.clTab.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPage(event: SwitchPageEvent) {
        // The pager index is the tab index plus one: position 2 selects page 3 and tab 2.
        binding.mainViewPager.currentItem = event.position + 1
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(event.position))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfirmWebLogin(event: ConfirmWebLoginEvent) {
        // Starts the web login; the scanQrResult observer above carries it on.
        viewModel.scanQr(event.qrcode)
    }
}
