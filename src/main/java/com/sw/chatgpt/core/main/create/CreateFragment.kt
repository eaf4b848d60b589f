/*
 * Shows the AI creation home tab. initData asks the view model for the creation categories, and
 * the observer set up in initResponseListener passes each non-null result to CreateTabHelper,
 * which fills the tab layout and view pager. initView adjusts the top bar for the status bar.
 * initListener wires the two header buttons to the record and search screens.
 */
package com.sw.chatgpt.core.main.create

import android.view.View
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.CreateRecordActivity
import com.sw.chatgpt.core.create.CreateViewModel
import com.sw.chatgpt.core.main.create.tab.CreateTabHelper
import com.sw.chatgpt.core.search.SearchActivity
import com.sw.chatgpt.databinding.FragmentCreateBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Description : 首页--AI创作
 */
class CreateFragment : BaseMvvmFragment<FragmentCreateBinding, CreateViewModel>() {
    override fun getLayout() = R.layout.fragment_create

    override fun useEventBus() = false

    override fun initIntentData() {

    }

    override fun initData() {
        // Nothing is drawn here; the result comes back through getAICreateTypeResult, so the tabs
        // appear only once the observer below receives a value.
        viewModel.getAICreateTypes()
    }

    override fun initView() {
        StatusBarHelper.initFragmentStatusBar(requireActivity() as BaseActivity, binding.clCreateTop)
    }

    override fun initResume() {

    }

    override fun initListener() {
        binding.tvCreateMy.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(CreateRecordActivity::class.java)
            }
        })
        binding.tvSearch.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(SearchActivity::class.java)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.getAICreateTypeResult.observe(this) {
            it?.let {
                // A new CreateTabHelper is created and initialised for each value emitted, always
                // with the latest category list.
                CreateTabHelper(this, it).init(binding.tabLayout, binding.viewPagerCreate)
            }
        }
    }

}
