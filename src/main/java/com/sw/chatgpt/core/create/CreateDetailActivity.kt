/*
 * Receives one creation template as a Serializable extra and shows its title and subtitle. It
 * counts keyword characters as the user types. On confirm it passes the template id, the trimmed
 * keyword and the title to the result screen. Open it through start so the extra is present;
 * initIntentData runs before initView, which reads the template.
 */
package com.sw.chatgpt.core.create

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.create.bean.CreateItem
import com.sw.chatgpt.databinding.ActivityCreateDetailBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Takes the keywords for one creation template and opens the result screen.
 */
class CreateDetailActivity : BaseMvvmActivity<ActivityCreateDetailBinding, CreateViewModel>() {
    companion object {
        private const val KEY_CREATE_ITEM = "key_create_item"

        @JvmStatic
        fun start(context: Context, item: CreateItem) {
            // The template travels as a Serializable extra, so CreateItem must stay Serializable.
            context.startActivity(Intent(context, CreateDetailActivity::class.java).putExtra(KEY_CREATE_ITEM, item))
        }
    }

    private lateinit var item: CreateItem

    override fun getLayout() = R.layout.activity_create_detail

    override fun initIntentData() {
        // The cast throws when the extra is missing, so open this screen through start.
        item = intent.getSerializableExtra(KEY_CREATE_ITEM) as CreateItem
    }

    override fun initData() {
    }

    override fun initView() {
        initTitle(item.title)
        binding.tvCreateDetailSubTitle.text = item.subTitle
    }

    override fun initListener() {
        binding.etCreateKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Example: after 12 characters the counter reads "12/200"; a null Editable reads
                // "0/200".
                binding.tvCreateKeywordNum.text = "${s?.length ?: 0}/200"
            }
        })
        binding.tvCreateConfirm.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Trimmed first, so a keyword of only spaces counts as empty and shows a prompt
                // instead of opening the result screen.
                val keyword = binding.etCreateKeyword.text.toString().trim()
                if (keyword.isEmpty()) {
                    ToastUtil.show("请输入关键词")
                    return
                }
                // The title is passed along with the id and keyword so the result screen can show
                // it.
                CreateDetailShowActivity.start(this@CreateDetailActivity, item.id, keyword, item.title)
            }
        })
    }

    override fun initResume() {
    }
}
