/*
 * Shows the stored user and membership from SpUser. It draws them once in initView and again
 * whenever a RefreshLoginEvent arrives on the main thread, for example after SubscriptionViewModel
 * confirms a paid order. The login button opens LoginActivity.
 */
package com.sw.chatgpt.core.user

import android.view.View
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.login.LoginActivity
import com.sw.chatgpt.databinding.ActivityUserCenterBinding
import com.sw.chatgpt.event.RefreshLoginEvent
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.ImageUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心
 */
class UserCenterActivity : BaseMvvmActivity<ActivityUserCenterBinding, BaseViewModel>() {

    override fun getLayout(): Int = R.layout.activity_user_center

    override fun initIntentData() {

    }

    override fun initData() {

    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "个人中心"
        initUserView()
    }

    override fun initListener() {
        binding.tvLogin.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(LoginActivity::class.java)
            }
        })
    }

    override fun initResume() {

    }

    private fun initUserView() {
        val user = SpUser.getUserInfo()
        binding.tvNickname.text = user.name
        // Example: userId 42 shows as "id:42".
        binding.tvId.text = "id:${user.userId}"
        ImageUtils.loadRound(binding.ivAvatar, user.imgUrl)
        // Only a visitor (type 3) can log in to a third-party account from here.
        binding.tvLogin.visibility = if (user.type == 3) View.VISIBLE else View.GONE
        // Uses the same status values as SubscriptionActivity: 2 shows the out date, 3 shows
        // permanent membership, and any other value shows an ordinary user.
        binding.tvVipStatus.text = when (SpUser.getStatus()) {
            2 -> "VIP会员：${SpUser.getOutDate().take(10)}到期"
            3 -> "永久会员"
            else -> "普通用户"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLoginState(event: RefreshLoginEvent) {
        initUserView()
    }

    override fun useEventBus(): Boolean = true
}
