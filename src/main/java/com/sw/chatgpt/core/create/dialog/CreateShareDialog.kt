/*
 * A dialog that shows the keywords and the generated text given to its constructor. On confirm it
 * hands both to the system share sheet as plain text. Cancel only closes it, while confirm opens
 * the chooser first and then dismisses.
 */
package com.sw.chatgpt.core.create.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Shows the keywords with the generated text and shares both as text.
 */
class CreateShareDialog(private val keyword: String, private val result: String) : BaseDialogFragment() {

    override fun getLayout(): Int = R.layout.dialog_create_share

    override fun initView() {
        view?.findViewById<TextView>(R.id.tv_share_keyword)?.text = "关键词：$keyword"
        view?.findViewById<TextView>(R.id.tv_share_content)?.text = result
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The shared text is the keyword line, a newline, then the result: the same two
                // pieces the dialog shows.
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "关键词：$keyword\n$result")
                startActivity(Intent.createChooser(intent, "分享到"))
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved while the chooser covers the app.
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initResponseListener() {
    }
}
