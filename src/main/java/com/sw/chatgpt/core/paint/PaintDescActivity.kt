/*
 * Lets the user pick description words from tabs of grouped words and returns them as one string.
 * paintDescResult fills the tab list and the group list, and clicking a tab selects only that tab
 * and shows its groups. Word picks arrive as PaintDescEvent, which updates the chosen list, the
 * tab's count and the preview. Confirm posts PaintDescSendEvent with the joined words and closes
 * the screen.
 */
package com.sw.chatgpt.core.paint

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.adapter.PaintDescFirstAdapter
import com.sw.chatgpt.core.paint.adapter.PaintDescTabOneAdapter
import com.sw.chatgpt.core.paint.bean.PaintDescBean
import com.sw.chatgpt.core.paint.model.PaintDescViewModel
import com.sw.chatgpt.databinding.ActivityPaintDescBinding
import com.sw.chatgpt.event.PaintDescEvent
import com.sw.chatgpt.event.PaintDescSendEvent
import com.sw.chatgpt.listener.OnFastClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述词生成: words picked from the tabs are joined and sent back to PaintActivity.
 */
class PaintDescActivity : BaseMvvmActivity<ActivityPaintDescBinding, PaintDescViewModel>() {
    private val adapterTab: PaintDescTabOneAdapter by lazy { PaintDescTabOneAdapter() }
    private val adapterFirst: PaintDescFirstAdapter by lazy { PaintDescFirstAdapter() }
    /**
     * Chosen words in pick order. If the same word is added twice it stays twice, and a removal
     * drops only its first match.
     */
    private val words = ArrayList<String>()

    override fun getLayout() = R.layout.activity_paint_desc

    override fun initIntentData() {
    }

    override fun initData() {
        initTitle("描述词生成")
        viewModel.getPaintDesc()
    }

    override fun initView() {
        binding.rvTabOne.layoutManager = LinearLayoutManager(this)
        binding.rvTabOne.adapter = adapterTab
        binding.rvDescFirst.layoutManager = LinearLayoutManager(this)
        binding.rvDescFirst.adapter = adapterFirst
    }

    override fun initListener() {
        adapterTab.setOnItemClickListener { _, _, position ->
            adapterTab.data.forEachIndexed { i, item -> item.isSelect = i == position }
            adapterTab.notifyDataSetChanged()
            // The lower list switches to the groups of the clicked tab.
            adapterFirst.setNewInstance(adapterTab.data[position].list)
        }
        binding.tvConfirm.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Confirm needs at least one chosen word.
                if (words.isEmpty()) {
                    ToastUtil.show("请选择描述词")
                    return
                }
                // Sends exactly the preview text. For example, thirty 4-letter words join to 149
                // characters and are cut to the first 100.
                EventBusHelper.post(PaintDescSendEvent(joined()))
                finish()
            }
        })
    }

    override fun initResume() {
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.paintDescResult.observe(this) {
            val tabs = it?.list
            // A null body, a null list or an empty list is shown as a load failure and leaves both
            // adapters as they were.
            if (tabs.isNullOrEmpty()) {
                showToast("描述词加载失败")
                return@observe
            }
            // The first tab starts selected with its groups shown, the same state a click on tab 0
            // gives.
            tabs[0].isSelect = true
            adapterTab.setNewInstance(tabs)
            adapterFirst.setNewInstance(tabs[0].list)
        }
    }

    /** The chosen words, comma-joined and cut to the description's 100 characters. */
    private fun joined() = words.joinToString(",").take(100)

    override fun useEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintDesc(event: PaintDescEvent) {
        // Removal matches by word text, not by position.
        if (event.isAdd) words.add(event.typeName) else words.remove(event.typeName)
        // The event's typeId names the tab, so the tab's count follows its words; an unknown id
        // changes only the word list and the preview.
        val tab: PaintDescBean.Item1? = adapterTab.data.firstOrNull { it.id == event.typeId }
        tab?.let {
            // The count never drops below zero; a removal at 0 stays at 0.
            it.isRed = maxOf(0, it.isRed + if (event.isAdd) 1 else -1)
            adapterTab.notifyDataSetChanged()
        }
        // The preview uses the same cut as the sent result; for example, the words a, b and c show
        // as "a,b,c".
        binding.tvDescContent.text = joined()
    }
}
