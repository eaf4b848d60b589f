/*
 * Builds the user-centre tab from the user data kept in SpUser. initUserView fills in the
 * nickname, id, avatar, binding row, logout button and a VIP card chosen by SpUser.getStatus().
 * The view is refreshed when it is created, when the view model's isLogin LiveData emits true, and
 * on each RefreshLoginEvent. Logout asks for confirmation in a dialog, clears SpUser, and then
 * logs in again through the view model with a fresh visitor identity. Every tap goes through
 * OnFastClickListener.onViewClick.
 */
package com.sw.chatgpt.core.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.silas.umeng.login.UmThreePlatformAuthManager
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.customer.CustomerServerInfoActivity
import com.sw.chatgpt.core.feedback.ContentFeedbackListActivity
import com.sw.chatgpt.core.feedback.FeedbackActivity
import com.sw.chatgpt.core.login.LoginActivity
import com.sw.chatgpt.core.portrait.MyPortraitActivity
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.core.user.dialog.LogoutDialog
import com.sw.chatgpt.databinding.FragmentSettingBinding
import com.sw.chatgpt.event.RefreshLoginEvent
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DateUtil
import com.sw.chatgpt.util.DeviceUtils
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.ImageUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingFragment : BaseMvvmFragment<FragmentSettingBinding, SettingViewModel>() {

    override fun getLayout(): Int = R.layout.fragment_setting

    override fun initResume() {

    }

    override fun initData() {

    }

    override fun initIntentData() {

    }

    override fun initView() {
        // The cast requires the host activity to be a BaseActivity; any other host throws a
        // ClassCastException here.
        StatusBarHelper.initFragmentStatusBar(requireActivity() as BaseActivity, binding.vTop)
        binding.tvWebAlert.text = "网页地址:http://chat.example"
        initUserView()
    }

    override fun initListener() {
        // Taps from any account type other than 3 do nothing.
        binding.clBinding.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // type 3 is a visitor account that can still be bound
                if (SpUser.getUserInfo().type == 3) {
                    startActivity(LoginActivity::class.java)
                }
            }
        })

        binding.tvMyPortrait.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(MyPortraitActivity::class.java)
            }
        })

        binding.tvLogout.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // LogoutDialog reports the choice through SingleListener, and logout runs only
                // from onConfirm.
                DialogHelper.show(this@SettingFragment, LogoutDialog().setListener(object : SingleListener {
                    override fun onConfirm() {
                        logout()
                    }
                }))
            }
        })

        binding.tvWebAlert.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Copies the same address shown in tvWebAlert into the clipboard under a
                // plain-text clip, then confirms with a toast.
                val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", "http://chat.example")
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已复制到粘贴板~")
            }

        })

        binding.tvCustomerServer.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(CustomerServerInfoActivity::class.java)
            }
        })

        binding.tvAnswerFeedback.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(ContentFeedbackListActivity::class.java)
            }
        })
        binding.tvFunctionFeedback.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(FeedbackActivity::class.java)
            }
        })
        binding.tvUserMore.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // More settings live in SettingActivity, which has its own version check and voice
                // display.
                startActivity(SettingActivity::class.java)
            }
        })
        binding.tvGoSubscription.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(SubscriptionActivity::class.java)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Only true emissions redraw the user view; false emissions leave the old values on
        // screen.
        viewModel.isLogin().observe(this) {
            if (it) {
                initUserView()
            }
        }

    }

    /**
     * Reads SpUser on every call rather than caching values, so calling it again after any change
     * to stored user data brings the whole header and VIP card up to date.
     */
    private fun initUserView() {
        binding.tvNickname.text = SpUser.getUserInfo().name
        binding.tvId.text = "id:${SpUser.getUserInfo().userId}"
        ImageUtils.loadRound(binding.ivAvatar, SpUser.getUserInfo().imgUrl)
        // When the user is not logged in, only the logout button is hidden. The binding text and
        // the binding row keep whatever state they had before.
        if (SpUser.checkLogin()) {
            if (SpUser.getUserInfo().type == 3) {
                binding.tvLogout.visibility = View.GONE
                binding.tvBinding.text = "点击绑定"
            } else {
                binding.tvLogout.visibility = View.VISIBLE
                binding.tvBinding.text = "已绑定"
            }
            // The binding row is hidden only when both the WeChat and QQ app ids are empty; one
            // configured platform is enough to show it.
            if (TextUtils.isEmpty(ConfigManager.getInstance().WECHAT_APP_ID) && TextUtils.isEmpty(
                    ConfigManager.getInstance().QQ_APP_ID
                )
            ) {
                binding.clBinding.visibility = View.GONE
            } else {
                binding.clBinding.visibility = View.VISIBLE
            }
        } else {
            binding.tvLogout.visibility = View.GONE
        }
        // Statuses other than 1, 2 and 3 match no branch, so the VIP card keeps its layout
        // defaults or its previous state.
        when (SpUser.getStatus()) {
            1 -> {

                binding.run {
                    clVipStatus.setBackgroundResource(R.mipmap.bg_user_center_no_vip)
                    ivVipSymbol.visibility = View.GONE
                    tvGoSubscription.visibility = View.VISIBLE
                    tvVipStatus.text = "订阅会员"
                    tvVipStatus.setTextColor(resources.getColor(R.color.black))
                    tvVipStatusTime.setTextColor(resources.getColor(R.color.black_3F3F3F))
                    // With no stored out date, the card shows the subscribe pitch instead of an
                    // expiry message.
                    if (TextUtils.isEmpty(SpUser.getOutDate())) {
                        tvVipStatusTime.text = "开通畅享无限制次数聊天"
                    } else {
                        // calculateDays is evaluated twice with the same pattern. If it returns 3,
                        // the text reads expired 3 days; a result of 0 or below falls to the
                        // just-expired text.
                        if (DateUtil.calculateDays(SpUser.getOutDate(), "yyyy-MM-dd HH:mm:ss") > 0) {
                            tvVipStatusTime.text =
                                "您的会员已经过期${DateUtil.calculateDays(SpUser.getOutDate(), "yyyy-MM-dd HH:mm:ss")}天"
                        } else {
                            tvVipStatusTime.text = "您的会员已经刚刚过期了"
                        }

                    }
                }

            }

            2 -> {
                binding.run {
                    clVipStatus.setBackgroundResource(R.mipmap.bg_user_center_normal_vip)
                    ivVipSymbol.visibility = View.VISIBLE
                    ivVipSymbol.setImageResource(R.mipmap.ic_vip_normal)
                    tvGoSubscription.visibility = View.GONE
                    tvVipStatus.text = "会员"
                    tvVipStatus.setTextColor(resources.getColor(R.color.white))
                    // subSequence(0, 10) keeps the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss value.
                    // The stored date must have at least 10 characters, or this call throws.
                    tvVipStatusTime.text = "VIP会员：${SpUser.getOutDate().subSequence(0, 10)}到期"
                    tvVipStatusTime.setTextColor(resources.getColor(R.color.white_99ffffff))
                }
            }

            // Status 3 shows no expiry date at all; both text views show the permanent-member
            // label.
            3 -> {
                binding.run {
                    clVipStatus.setBackgroundResource(R.mipmap.bg_user_center_super_vip)
                    ivVipSymbol.visibility = View.VISIBLE
                    ivVipSymbol.setImageResource(R.mipmap.ic_vip_super)
                    tvGoSubscription.visibility = View.GONE
                    tvVipStatus.text = "永久会员"
                    tvVipStatus.setTextColor(resources.getColor(R.color.white))
                    tvVipStatusTime.text = "永久会员"
                    tvVipStatusTime.setTextColor(resources.getColor(R.color.white_99ffffff))
                }
            }

        }
    }

    /**
     * 退出登录
     * 恢复成游客登录
     */
    private fun logout() {
        // The steps run in a fixed order: WeChat authorization is revoked first, then all stored
        // user data is cleared.
        UmThreePlatformAuthManager(requireActivity()).deleteWechatOauth(requireActivity())
        SpUser.clear()
        // The new entity uses the device id, a newly generated uid, the default avatar and type 3,
        // the same type the binding click treats as bindable. The header is redrawn later through
        // isLogin or RefreshLoginEvent.
        viewModel.login(
            requireActivity(),
            ThreePlatformUserInfoEntity(
                DeviceUtils.getDeviceId(context),
                DeviceUtils.genUid(),
                ConfigManager.getInstance().DEFAULT_HEAD,
                3
            ), ""
        )
    }

    /**
     * The event is delivered on the main thread, so initUserView can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLoginState(event: RefreshLoginEvent) {
        initUserView()
    }

    /**
     * Returning true switches on the base fragment's EventBus option; onRefreshLoginState is this
     * fragment's subscriber method.
     */
    override fun useEventBus(): Boolean {
        return true
    }
}
