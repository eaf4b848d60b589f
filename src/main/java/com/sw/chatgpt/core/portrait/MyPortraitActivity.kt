/*
 * Shows the user's portraits in a three-column grid through AiPortraitAdapter. initData sets up
 * the grid with a single empty PortraitItemBean, and nothing else is loaded.
 */
package com.sw.chatgpt.core.portrait

import androidx.recyclerview.widget.GridLayoutManager
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.chat.adapter.AiPortraitAdapter
import com.sw.chatgpt.core.portrait.bean.PortraitItemBean
import com.sw.chatgpt.databinding.ActivityMyPortraitBinding

/**
 * 我的AI人像：人像网格，首格为创建入口
 */
class MyPortraitActivity : BaseMvvmActivity<ActivityMyPortraitBinding, BaseViewModel>() {
    private val adapter = AiPortraitAdapter()

    override fun getLayout(): Int = R.layout.activity_my_portrait

    override fun initIntentData() {

    }

    override fun initData() {
        binding.rvMyPortrait.layoutManager = GridLayoutManager(this, 3)
        binding.rvMyPortrait.adapter = adapter
        // One bean with no image and no video fills the grid with just the create cell.
        adapter.setNewInstance(mutableListOf(PortraitItemBean()))
    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "我的AI人像"
    }

    override fun initListener() {

    }

    override fun initResume() {

    }
}
