/*
 * Attaches the click handlers of SettingActivity's toolbar, voice row, clear-all row and about row
 * when constructed. It reads the activity's binding and viewModel. Clearing goes through a
 * confirmation dialog to SettingViewModel.deleteAll. The about row only reads the last
 * updateResult and starts no check itself.
 */
package com.sw.chatgpt.core.setting

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.silas.toast.ToastUtil
import com.sw.chatgpt.chache.SpVoice
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.SpeechUtil

/**
 * The rows of SettingActivity besides the web address: back, read-aloud voice, clearing all chats
 * and about/update.
 */
class SettingListener(private val activity: SettingActivity) {

    /**
     * Runs on construction, so the activity's binding and viewModel must already exist when this
     * object is created.
     */
    init {
        activity.binding.toolbar.toolbar.setNavigationOnClickListener { activity.finish() }
        activity.binding.llVoice.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                chooseVoice()
            }
        })
        activity.binding.tvClearAll.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                AlertDialog.Builder(activity)
                    .setMessage("确定清空全部聊天记录吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("清空") { _, _ -> activity.viewModel.deleteAll(activity) }
                    .show()
            }
        })
        activity.binding.llAboutUs.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Null means either no newer version or no check result yet; both show the
                // up-to-date toast.
                val update = activity.viewModel.updateResult.value
                if (update == null) {
                    ToastUtil.show("已是最新版本")
                } else {
                    ToastUtil.show("发现新版本${update.versionName}：${update.content}")
                }
            }
        })
    }

    private fun chooseVoice() {
        AlertDialog.Builder(activity)
            .setTitle("朗读声音")
            .setItems(arrayOf("女声", "男声")) { _, which ->
                SpVoice.setVoice(if (which == 1) VOICE_MALE else "")
                activity.binding.tvVoice.text = if (which == 1) "男声" else "女声"
                SpeechUtil(activity).setVoice(true)
            }
            .show()
    }

    companion object {
        /**
         * The value SpVoice stores when the second voice is picked.
         */
        const val VOICE_MALE = "x4_lingfeizhe_zl"
    }
}
