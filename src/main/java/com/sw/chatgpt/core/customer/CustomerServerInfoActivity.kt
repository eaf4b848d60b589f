/*
 * Customer-service chat that lists the messages and sends a new question. The list is fetched when
 * the screen opens and again after each successful send. Each reply replaces the whole list and
 * scrolls to the last message. The input is cleared only when commitResult is true, so the typed
 * text stays after a failed send.
 */
package com.sw.chatgpt.core.customer

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.customer.adapter.CustomerReplyAdapter
import com.sw.chatgpt.databinding.ActivityCustomerServerListBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * 联系客服：消息列表与提问
 */
class CustomerServerInfoActivity : BaseMvvmActivity<ActivityCustomerServerListBinding, CustomerViewModel>() {
    private val adapter = CustomerReplyAdapter()

    override fun getLayout(): Int = R.layout.activity_customer_server_list

    override fun initIntentData() {

    }

    override fun initData() {
        binding.rvCustomerReply.layoutManager = LinearLayoutManager(this)
        binding.rvCustomerReply.adapter = adapter
        viewModel.getReplyList()
    }

    override fun initView() {
        binding.toolbar.toolbarTitle.text = "联系客服"
    }

    override fun initListener() {
        binding.tvCustomerSend.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The text is trimmed before it is sent.
                viewModel.commitInfo(binding.etCustomerContent.text.toString().trim())
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.commitResult.observe(this) {
            // A false result needs nothing here, because the view model has already shown the
            // error toast.
            if (it) {
                binding.etCustomerContent.setText("")
                viewModel.getReplyList()
            }
        }
        viewModel.replyListResult.observe(this) {
            adapter.setNewInstance(it)
            // Scrolls to the newest message, which is last. An empty list is skipped, since its
            // last index would be -1.
            if (adapter.itemCount > 0) binding.rvCustomerReply.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun initResume() {

    }
}
