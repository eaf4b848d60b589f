/*
 * Starts WeChat or QQ authorization through UmThreePlatformAuthManager and hands the returned user
 * entity to SettingViewModel.login. The screen learns of success only through the isLogin
 * LiveData. On true it shows a toast, posts RefreshLoginEvent and finishes. Authorization errors
 * appear as a toast and leave the screen open.
 */
package com.sw.chatgpt.core.login

import android.view.View
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.silas.umeng.login.UmThreePlatformAuthManager
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.setting.SettingViewModel
import com.sw.chatgpt.databinding.ActivityLoginBinding
import com.sw.chatgpt.event.RefreshLoginEvent
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * 第三方登录：授权得到的账号经 chat/login 登录并存入 SpUser
 */
class LoginActivity : BaseMvvmActivity<ActivityLoginBinding, SettingViewModel>() {

    override fun getLayout(): Int = R.layout.activity_login

    override fun initIntentData() {

    }

    override fun initData() {

    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "登录"
    }

    override fun initListener() {
        binding.tvWechatLogin.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                auth(UmThreePlatformAuthManager.WECHAT)
            }
        })
        binding.tvQqLogin.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                auth(UmThreePlatformAuthManager.QQ)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.isLogin().observe(this) {
            if (it) {
                ToastUtil.show("登录成功")
                // The event is posted before finish, so subscribers hear of the login even though
                // this screen is closing.
                EventBusHelper.post(RefreshLoginEvent())
                finish()
            }
        }
    }

    override fun initResume() {

    }

    /**
     * A new manager is made on each tap, and the platform constant picks the provider. login is
     * then called with an empty third argument.
     */
    private fun auth(platform: Int) {
        UmThreePlatformAuthManager(this).login(this, platform, object : UmThreePlatformAuthManager.AuthListener {
            override fun onComplete(entity: ThreePlatformUserInfoEntity) {
                viewModel.login(this@LoginActivity, entity, "")
            }

            override fun onError(msg: String) {
                ToastUtil.show(msg)
            }
        })
    }
}
