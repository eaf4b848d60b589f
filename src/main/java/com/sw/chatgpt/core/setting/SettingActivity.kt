/*
 * Runs the settings screen. It shows the stored voice choice and the sensitive-alert count, asks
 * SettingViewModel for version info, and updates the about row from the view model's LiveData
 * results. initListener builds a SettingListener with this activity and makes the web-address row
 * copy that address to the clipboard.
 */
package com.sw.chatgpt.core.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpVoice
import com.sw.chatgpt.databinding.ActivitySettingBinding
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.listener.OnFastClickListener

class SettingActivity : BaseMvvmActivity<ActivitySettingBinding, SettingViewModel>() {

    override fun getLayout(): Int = R.layout.activity_setting

    override fun initResume() {

    }

    override fun initData() {
        viewModel.getVersionInfo(this)
    }

    override fun initIntentData() {

    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "设置"

        // Only a stored value equal to SettingListener.VOICE_MALE gives the male label. An empty
        // value or any other value falls back to the female label.
        if (TextUtils.isEmpty(SpVoice.getVoice())) {
            binding.tvVoice.text = "女声"
        } else if (SpVoice.getVoice() == SettingListener.VOICE_MALE) {
            binding.tvVoice.text = "男声"
        } else {
            binding.tvVoice.text = "女声"
        }
        // The denominator is fixed text, so a stored count of 12 shows as 12/999.
        binding.tvSensitiveCount.text = "${SpUser.getAlertCount()}/999"
    }

    override fun initListener() {
        SettingListener(this)
        binding.tvWebAlert.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The clip text matches the address shown on this row's label, which is set just
                // below.
                val clip = ClipData.newPlainText("Label", "http://chat.example")
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已复制到粘贴板~")
            }

        })
        binding.tvWebAlert.text = "网页版地址:http://chat.example"

    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Only a true result shows the toast and posts RefreshChatEvent on EventBus; a false
        // result does nothing.
        viewModel.deleteAllResult.observe(this) {
            if (it) {
                ToastUtil.show("清理完成")
                EventBusHelper.post(RefreshChatEvent())
            }
        }
        // A non-null result shows the red dot and blanks the about text. A null result hides the
        // dot and shows the up-to-date label.
        viewModel.updateResult.observe(this) {
            if (it != null) {
                binding.tvRedPoint.visibility = View.VISIBLE
                binding.tvAboutUs.text = ""

            } else {
                binding.tvRedPoint.visibility = View.GONE
                binding.tvAboutUs.text = "已是最新版本"
            }
        }
    }

}
