/*
 * The splash screen leaves by one of two routes, and both end in openMain. If SpUser already
 * reports a login, initView calls openMain at once. Otherwise SplashViewModel sends a visitor
 * login, and the loginResult observer calls openMain when the reply arrives. The word-list call in
 * initData runs whichever route is taken.
 */
package com.sw.chatgpt.core.splash

import androidx.lifecycle.ViewModelProvider
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.main.MainViewModel
import com.sw.chatgpt.databinding.ActivitySplashBinding
import com.sw.chatgpt.util.DeviceUtils

/**
 * The launcher: logs in as this device's visitor when nobody is logged in, starts the word-list
 * load, then opens MainActivity (also when the login failed).
 */
class SplashActivity : BaseMvvmActivity<ActivitySplashBinding, SplashViewModel>() {

    override fun getLayout(): Int = R.layout.activity_splash

    override fun initIntentData() {

    }

    override fun initData() {
        // The MainViewModel is requested with this activity as its owner, and getWord is called
        // before the login decision is made.
        ViewModelProvider(this).get(MainViewModel::class.java).getWord(applicationContext)
    }

    override fun initView() {
        // With a stored login, no request is sent and loginResult is never observed firing.
        if (SpUser.checkLogin()) {
            openMain()
        } else {
            // The entity is built from the device id, a uid from DeviceUtils.genUid,
            // ConfigManager's default head image and type 3. UserCenterActivity treats type 3 as a
            // visitor.
            viewModel.login(
                ThreePlatformUserInfoEntity(
                    DeviceUtils.getDeviceId(this),
                    DeviceUtils.genUid(),
                    ConfigManager.getInstance().DEFAULT_HEAD,
                    3
                )
            )
        }
    }

    override fun initListener() {

    }

    override fun initResponseListener() {
        super.initResponseListener()
        // The Boolean is ignored. A failed login also opens MainActivity, after SplashViewModel
        // has shown the error toast.
        viewModel.loginResult.observe(this) {
            openMain()
        }
    }

    override fun initResume() {

    }

    private fun openMain() {
        startActivity(MainActivity::class.java)
        // finish takes the splash off the back stack, so pressing Back in MainActivity does not
        // return here.
        finish()
    }
}
