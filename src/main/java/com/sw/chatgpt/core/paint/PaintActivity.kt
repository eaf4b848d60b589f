/*
 * Runs an AI painting screen where the user picks a style from a grid loaded from the server,
 * picks one of three fixed aspect ratios and writes a description of up to 100 characters, which
 * tapped hot examples can build up. Data goes through PaintViewModel: initData asks for styles and
 * hot examples, initResume asks for the remaining draw count, and the observers in
 * initResponseListener fill the adapters and labels from those results. Submitting runs checkDate,
 * then getPaintSend, and the send result either opens PaintResultActivity or shows a dialog. Both
 * steps branch on whether SpUser.getStatus() returns 3.
 */
package com.sw.chatgpt.core.paint

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.adapter.PaintExampleAdapter
import com.sw.chatgpt.core.paint.adapter.PaintSizeAdapter
import com.sw.chatgpt.core.paint.adapter.PaintStyleAdapter
import com.sw.chatgpt.core.paint.bean.PaintStyleBean
import com.sw.chatgpt.core.paint.bean.PaintSizeBean
import com.sw.chatgpt.core.paint.dialog.OpenLongVipDialog
import com.sw.chatgpt.core.paint.dialog.PaintNumFinishDialog
import com.sw.chatgpt.core.paint.model.PaintViewModel
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.databinding.ActivityPaintBinding
import com.sw.chatgpt.event.PaintDescSendEvent
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.WordsTypeUtil
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Selection state lives in lastStylePosition and lastSizePosition, where -1 means nothing has been
 * chosen yet; checkDate refuses to submit until both are set.
 */
class PaintActivity : BaseMvvmActivity<ActivityPaintBinding, PaintViewModel>() {
    /**
     * Records which channel button the user chose: true after tapping tvPaintFreeVip, false after
     * tapping tvPaintFreeTourist; initResume forces it to true when the status is 3.
     */
    private var paintWay = false
    /**
     * Copied from SpUser.getDrawLimit() each time the limit request returns, then lowered locally
     * after each successful paint; a value of 0 makes checkDate stop submission.
     */
    private var drawLimit = 0   //绘画次数
    /**
     * Added to the description length in the character counter; nothing shown here assigns it.
     */
    private var num = 0
    /**
     * Set together with lastStylePosition, so it is non-null whenever a style has been chosen.
     */
    private var styleItem: PaintStyleBean.Item? = null
    /**
     * Filled once in initPaintData with three entries and given to the size grid, so
     * lastSizePosition indexes this list directly.
     */
    var sizeBeanList = ArrayList<PaintSizeBean>()   //图片尺寸比例
    /**
     * Keeps its own copy of every hot example, because the adapter's list loses an item each time
     * one is tapped; the clear button restores from here.
     */
    var exampleBeanList = ArrayList<String>()   //热门描述示例
    private val adapterStyle: PaintStyleAdapter by lazy { PaintStyleAdapter() }
    private val adapterSize: PaintSizeAdapter by lazy { PaintSizeAdapter() }
    private val adapterExample: PaintExampleAdapter by lazy { PaintExampleAdapter() }
    var lastStylePosition = -1
    var lastSizePosition = -1
    /**
     * content, resolution and style hold the values of the last submission passed to getPaintSend.
     */
    var content = ""     //图片描述
    var resolution = ""   //图片尺寸比例
    var style = ""     //图片风格类型
    /**
     * Runs on every resume, so the remaining count is fetched again after returning from the
     * result or subscription screens.
     */
    override fun initResume() {
        viewModel.getLimitCount()
        // Status 3 shows only the member channel and the record button and selects that channel;
        // any other status shows both channels and keeps the current paintWay.
        if (SpUser.getStatus() == 3) {
            binding.tvPaintFreeTourist.visibility = View.GONE
            binding.tvPaintFreeVip.visibility = View.VISIBLE
            paintWay = true
            initPaintWay()

            binding.toolbar.tvRight.visibility = View.VISIBLE
        } else {
            binding.tvPaintFreeTourist.visibility = View.VISIBLE
            binding.tvPaintFreeVip.visibility = View.GONE
            binding.toolbar.tvRight.visibility = View.GONE
        }
    }

    override fun initData() {
        initToolBar()
        initTitle("AI绘画")

        // Starts the style and hot-example requests before the adapters are attached; their
        // observers fill the adapters when results arrive.
        initPaintData()

        //风格
        binding.rvPaintStyle.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        binding.rvPaintStyle.adapter = adapterStyle
        // The first tap sets isTouch on every item and selects the tapped one; later taps move the
        // selection, and tapping the already selected item does nothing, so a style can never be
        // unselected.
        adapterStyle.setOnItemClickListener { adapter, _, position ->
            if (lastStylePosition == -1) {
                for (i in 0 until adapter.data.size) {
                    (adapter.data[i] as PaintStyleBean.Item).isTouch = true
                }
                (adapter.data[position] as PaintStyleBean.Item).isSelect = true
                adapterStyle.notifyDataSetChanged()
                styleItem = adapter.data[position] as PaintStyleBean.Item
                lastStylePosition = position
            } else if (position != lastStylePosition) {
                (adapter.data[lastStylePosition] as PaintStyleBean.Item).isSelect = false
                (adapter.data[position] as PaintStyleBean.Item).isSelect = true
                adapterStyle.notifyDataSetChanged()
                styleItem = adapter.data[position] as PaintStyleBean.Item
                lastStylePosition = position
            }
        }

        //比例
        binding.rvPaintSize.layoutManager = GridLayoutManager(this, 3)
        adapterSize.setNewInstance(sizeBeanList)
        binding.rvPaintSize.adapter = adapterSize
        // Same selection scheme as the style grid, but no item object is kept; the confirm handler
        // reads sizeBeanList at lastSizePosition instead.
        adapterSize.setOnItemClickListener { adapter, _, position ->
            if (lastSizePosition == -1) {
                for (i in 0 until adapter.data.size) {
                    (adapter.data[i] as PaintSizeBean).isTouch = true
                }
                (adapter.data[position] as PaintSizeBean).isSelect = true
                adapterSize.notifyDataSetChanged()
                lastSizePosition = position
            } else if (position != lastSizePosition) {
                (adapter.data[lastSizePosition] as PaintSizeBean).isSelect = false
                (adapter.data[position] as PaintSizeBean).isSelect = true
                adapterSize.notifyDataSetChanged()
                lastSizePosition = position
            }
        }

        //描述示例
        binding.rvPaintDescExample.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPaintDescExample.adapter = adapterExample
        // Appends the tapped example to the description, joined by a comma when text is already
        // there, then removes it from the list so it cannot be added twice; the 100-character
        // watcher still trims the result.
        adapterExample.setOnItemClickListener { adapter, _, position ->
            val etText = binding.etPaintDesc.text
            if (etText.isNotEmpty()) {
                binding.etPaintDesc.setText(binding.etPaintDesc.text.toString() + "," + adapter.data[position].toString())
            } else {
                binding.etPaintDesc.setText(adapter.data[position].toString())
            }
            adapter.data.removeAt(position)
            adapterExample.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        binding.tvPaintDiscBuild.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(PaintDescActivity::class.java)
            }
        })
        binding.tvPaintFreeTourist.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                paintWay = false
                initPaintWay()
            }
        })
        binding.tvPaintFreeVip.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                paintWay = true
                initPaintWay()
            }
        })

        //清空描述
        binding.tvDelete.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                binding.etPaintDesc.setText("")
                // Refills the example row with every example loaded so far, including ones removed
                // by taps.
                adapterExample.setList(exampleBeanList)

            }
        })

        binding.etPaintDesc.addTextChangedListener(object : TextWatcher {
            private var newText: CharSequence? = null
            private var selectionStart = 0
            private var selectionEnd = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                newText = s
            }

            override fun afterTextChanged(s: Editable) {
                // Updates on every edit, including the edit made by the trimming below, so it
                // shows at most 100 once trimmed.
                binding.tvShowTextNum.text = (num + s.length).toString() + "/100字"

                // 超过100字时删除多出的输入并恢复光标位置
                selectionStart = binding.etPaintDesc.selectionStart
                selectionEnd = binding.etPaintDesc.selectionEnd
                // newText is the text captured in onTextChanged. Past 100 characters, the excess
                // just before the cursor is removed. For example, typing a 101st character at the
                // end gives start = end = 101, so [100, 101) is deleted and the cursor goes to 100.
                if (newText!!.length > 100) {
                    if (selectionStart == 0) selectionStart = s.length.also { selectionEnd = it } // text set in code: trim its end
                    // Shifts the cut start back by the overflow. Pasting 5 characters at the end
                    // of 98 gives start = end = 103, so [100, 103) is deleted and the first 2
                    // pasted characters stay. Text of 120 characters set in code gives [100, 120).
                    selectionStart -= s.length - 100
                    s.delete(selectionStart, selectionEnd)
                    val tempSelection = selectionStart
                    // setText fires this watcher again. The text is now 100, so it does not
                    // recurse further.
                    binding.etPaintDesc.setText(s)
                    // Places the cursor where the cut was made, which is the end of the text only
                    // when the overflow was at the end.
                    binding.etPaintDesc.setSelection(tempSelection) //设置光标在最后
                    ToastUtil.show("最多输入100个字")
                }
            }
        })


        binding.toolbar.tvRight.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(PaintRecordActivity::class.java)
            }
        })

        //确认绘画
        binding.tvPaintConfirm.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // checkDate guarantees lastSizePosition is not -1 and a style item is set before
                // these reads run.
                if (checkDate()) {
                    content = binding.etPaintDesc.text.toString()
                    resolution = sizeBeanList[lastSizePosition].sizeID
                    style = styleItem?.style.toString()
                    viewModel.getPaintSend(content, resolution, style)
                }
            }
        })
    }


    override fun initResponseListener() {
        super.initResponseListener()
        // The emitted value is ignored; the count is read from SpUser, so the request is expected
        // to have stored it there first.
        viewModel.getGetLimitCountResult().observe(this) {
            drawLimit = SpUser.getDrawLimit()
            binding.tvPaintFreeTourist.text = "免费通道(预计60s,剩余" + drawLimit + "次)"
            binding.tvPaintFreeVip.text = "永久会员通道(预计60s,剩余" + drawLimit + "次/天)"
        }

        // A result of -1 shows a dialog instead of a result; null or any other value is passed as
        // a string to PaintResultActivity. Status 3 gets PaintNumFinishDialog, other users get the
        // membership offer.
        viewModel.getGetPaintResult().observe(this) {
            if (SpUser.getStatus() == 3) {
                if (it == null || it != -1) {
                    // Lowers the shown count locally so the label matches without a new request;
                    // the guard keeps it from going below 0.
                    if (drawLimit > 0) {
                        drawLimit -= 1
                        binding.tvPaintFreeVip.text = "永久会员通道(预计60s,剩余" + drawLimit + "次/天)"
                    }
                    PaintResultActivity.start(this, it.toString())
                } else {
                    DialogHelper.show(this, PaintNumFinishDialog().setListener(object : OppositeListener {
                        override fun onConfirm() {

                        }

                        override fun onCancel() {

                        }
                    }))
                }

            } else {
                if (it == null || it != -1) {
                    if (drawLimit > 0) {
                        drawLimit -= 1
                        binding.tvPaintFreeTourist.text = "免费通道(预计60s,剩余" + drawLimit + "次)"
                        binding.tvPaintFreeVip.text = "永久会员通道(预计60s,剩余" + drawLimit + "次/天)"
                    }
                    PaintResultActivity.start(this, it.toString())

                } else {
                    DialogHelper.show(this, OpenLongVipDialog("获取更多绘画次数开通永久会员").setListener(object : OppositeListener {
                        override fun onConfirm() {
                            startActivity(SubscriptionActivity::class.java)
                        }

                        override fun onCancel() {

                        }
                    }))
                }
            }

        }


        viewModel.getPaintStyleResult.observe(this) {
            // A null or empty style list leaves the adapter as it was.
            if (it != null && !it.list.isNullOrEmpty()) {
                adapterStyle.setNewInstance(it.list)
            }
        }

        viewModel.getPaintHotResult.observe(this) {
            if (it != null && !it.list.isNullOrEmpty()) {
                // Each emission appends to exampleBeanList rather than replacing it, while the
                // adapter gets the new list itself.
                for (i in it.list!!) {
                    exampleBeanList.add(i)
                }
                adapterExample.setNewInstance(it.list)
            }
        }

    }

    /**
     * The two requests are asynchronous, while the three ratio entries are added at once, so the
     * size grid has items as soon as it is attached.
     */
    private fun initPaintData() {
        //获取风格参数
        viewModel.getPaintStyle()

        //获取热门描述
        viewModel.getPaintHot()

        //比例
        sizeBeanList.add(PaintSizeBean("768:768", R.mipmap.ic_paint_size_1, R.mipmap.ic_paint_size_1_select))
        sizeBeanList.add(PaintSizeBean("768:1024", R.mipmap.ic_paint_size_2, R.mipmap.ic_paint_size_2_select))
        sizeBeanList.add(PaintSizeBean("1024:768", R.mipmap.ic_paint_size_3, R.mipmap.ic_paint_size_3_select))
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and returns false:
     * style, ratio, remaining count or channel, empty description, then sensitive words.
     */
    private fun checkDate(): Boolean {
        if (lastStylePosition == -1) {
            ToastUtil.showAtCenter("请选择风格类型")
            return false
        }
        if (lastSizePosition == -1) {
            ToastUtil.showAtCenter("请选择图片比例")
            return false
        }
        // Only an exact 0 blocks here; with status 3 the member channel is always used, so
        // paintWay is not checked.
        if (SpUser.getStatus() == 3) {
            if (drawLimit == 0) {
                DialogHelper.show(this, PaintNumFinishDialog().setListener(object : OppositeListener {
                    override fun onConfirm() {

                    }

                    override fun onCancel() {

                    }
                }))
                return false
            }
        } else {
            // Without status 3, choosing the member channel never submits and opens the
            // subscription screen instead.
            if (paintWay) {
                //永久会员
                startActivity(SubscriptionActivity::class.java)
                return false
            } else {
                //免费通道
                if (drawLimit == 0) {
                    DialogHelper.show(this, OpenLongVipDialog("获取更多绘画次数开通永久会员").setListener(object : OppositeListener {
                        override fun onConfirm() {
                            startActivity(SubscriptionActivity::class.java)
                        }

                        override fun onCancel() {

                        }
                    }))
                    return false
                }
            }
        }
        if (binding.etPaintDesc.text.isNullOrEmpty()) {
            showToast("请输入图片的描述")
            return false
        } else {
            content = binding.etPaintDesc.text.toString()
            //调取敏感词
            return try {
                // The description is trimmed, lowercased and passed through
                // WordsTypeUtil.changeT_S before the lookup, so case and surrounding spaces do not
                // change the match.
                val str = content.trim().lowercase(Locale.ROOT)
                val bean = SensitiveWordUtil.contains(WordsTypeUtil.changeT_S(str))
                if (bean.isFlag) {
                    ToastUtil.showAlert("图片描述可能包含敏感词汇\n请修改后重试")
                    false
                } else {
                    true
                }
            } catch (e: Exception) {
                // If the sensitive-word check throws, the description is accepted and submission
                // goes ahead.
                true
            }
        }
    }


    /**
     * Only swaps the check and uncheck icons between the two channel buttons; the chosen channel
     * itself is read from paintWay when submitting.
     */
    private fun initPaintWay() {
        if (paintWay) {
            binding.tvPaintFreeTourist.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_confirm_un_check, 0, 0, 0)
            binding.tvPaintFreeVip.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_confirm_check, 0, 0, 0)
        } else {
            binding.tvPaintFreeTourist.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_confirm_check, 0, 0, 0)
            binding.tvPaintFreeVip.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_confirm_un_check, 0, 0, 0)
        }
    }

    override fun useEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshTabOne(event: PaintDescSendEvent) {
        binding.etPaintDesc.setText(event.content)
    }

    override fun getLayout() = R.layout.activity_paint

    override fun initIntentData() {
    }

    override fun initView() {
    }

}
