/*
 * Takes a wish as text, shows its length while the user types, and sends it through
 * WishViewModel.addWishes. Only a successful reply shows the thank-you toast and closes the
 * screen. After a failure the screen stays open, and the view model has already shown the error.
 */
package com.sw.chatgpt.core.wish

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.databinding.ActivityEditWishBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * "许愿": the user asks for a feature that the creation tab lacks.
 */
class EditWishActivity : BaseMvvmActivity<ActivityEditWishBinding, WishViewModel>() {

    override fun getLayout() = R.layout.activity_edit_wish

    override fun initIntentData() {
    }

    override fun initData() {
    }

    override fun initView() {
        initTitle("许愿池")
    }

    override fun initListener() {
        binding.etWishContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Example: after 12 characters the counter reads "12/200". A null Editable counts
                // as 0.
                binding.tvWishNum.text = "${s?.length ?: 0}/200"
            }
        })
        binding.tvWishCommit.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The text is trimmed first, so a wish of only spaces counts as empty and is not
                // sent.
                val content = binding.etWishContent.text.toString().trim()
                if (content.isEmpty()) {
                    ToastUtil.show("请输入您的心愿")
                    return
                }
                viewModel.addWishes(content)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.addWishesResult.observe(this) {
            // false, which follows a failed request, keeps the screen open for another try.
            if (it) {
                ToastUtil.show("提交成功，感谢您的建议")
                finish()
            }
        }
    }

    override fun initResume() {
    }
}
