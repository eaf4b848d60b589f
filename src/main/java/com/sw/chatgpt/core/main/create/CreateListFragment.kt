/*
 * Shows one creation category as a three-column grid. start packs the category item and tab index
 * into the arguments, initIntentData reads them back, and initResponseListener fills the adapter
 * when the view model returns that category's list. The first tab also gets a local painting entry
 * at the front. A non-empty list gets a footer for requesting new functions, while an empty list
 * shows an empty view instead.
 */
package com.sw.chatgpt.core.main.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.config.Config
import com.sw.chatgpt.core.create.CreateDetailActivity
import com.sw.chatgpt.core.create.CreateViewModel
import com.sw.chatgpt.core.main.create.adapter.CreateAdapter
import com.sw.chatgpt.core.main.create.bean.CreateItem
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean
import com.sw.chatgpt.core.paint.PaintActivity
import com.sw.chatgpt.core.wish.EditWishActivity
import com.sw.chatgpt.databinding.FragmentCreateListBinding
import com.sw.chatgpt.listener.OnFastClickListener

/**
 * Description : 首页--AI创作--各个类型Tab下列表
 */
class CreateListFragment : BaseMvvmFragment<FragmentCreateListBinding, CreateViewModel>() {

    companion object {
        private const val CREATE_BEAN = "create_bean"
        private const val CREATE_POSITION = "create_position"
        @JvmStatic
        fun start(createTypeBean: CreateTypeBean.Item, position: Int): CreateListFragment {
            // The values go into the arguments Bundle rather than fields, so they are restored if
            // the system recreates the fragment.
            val fragment = CreateListFragment()
            val args = Bundle()
            args.putSerializable(CREATE_BEAN, createTypeBean)
            args.putInt(CREATE_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
    override fun getLayout() = R.layout.fragment_create_list

    override fun useEventBus() = false

    private var bean: CreateTypeBean.Item? = null
    private var position: Int = -1
    private var adapter : CreateAdapter? = null
    private var footView: View? = null
    var emptyView: View? = null

    override fun initResume() {
        //只有在数据为空的时候重新获取数据
        adapter?.let {
            // The list is fetched again only when the adapter exists and holds no items, so a tab
            // that already has content keeps it when resumed.
            if (it.data==null || it.data.size == 0) {
                viewModel.getAICreateListsByType(bean?.id!!)
            }
        }
    }

    override fun initIntentData() {
        bean = arguments?.getSerializable(CREATE_BEAN) as CreateTypeBean.Item
        // The default of -1 means "no tab index", so a missing argument never matches the
        // first-tab branch.
        position = arguments?.getInt(CREATE_POSITION, -1)!!
    }

    override fun initData() {
        adapter = CreateAdapter()
        // Three spans means, for example, that seven items lay out as rows of 3, 3 and 1.
        binding.rvCreateContent.layoutManager = GridLayoutManager(requireContext(),3)
        binding.rvCreateContent.adapter = adapter
    }

    override fun initView() {
        // The footer is inflated without a parent; its click listener is attached later, on each
        // non-empty result.
        footView = View.inflate(requireContext(), R.layout.layout_create_foot_view, null)
        emptyView =  LayoutInflater.from(requireContext()).inflate(R.layout.layout_create_empty_view, binding.rvCreateContent, false)
        emptyView?.findViewById<TextView>(R.id.tv_confirm)!!.let {
            it.setOnClickListener(object :OnFastClickListener(){
                override fun onViewClick(view: View) {
                    startActivity(EditWishActivity::class.java)
                }
            })
        }
    }

    override fun initListener() {
        adapter?.setOnItemClickListener { adapter, _, position ->
            val createItem = adapter.data[position] as CreateItem
            // Routing goes by title, not by index, so any item titled "绘画" opens PaintActivity,
            // including one sent by the server.
            if (createItem.title == "绘画") {
                startActivity(PaintActivity::class.java)
            }else {
                CreateDetailActivity.start(requireContext(),createItem)
            }
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.getAICreateListsByTypeResult.observe(this) {
            it?.let {
                if (it.list.size > 0) {
                    // Only the first tab gets the local painting entry.
                    if (position == 0) {
                        //把绘画添加到第一位
                        val list = ArrayList<CreateItem>()
                        val createItem = CreateItem()

                        // The icon follows Config.STYLE_ID; for any value other than "0" to "7",
                        // no local image is set on the item.
                        when(Config.STYLE_ID) {
                            "0" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint)
                            "1" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_1)
                            "2" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_2)
                            "3" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_3)
                            "4" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_4)
                            "5" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_5)
                            "6" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_6)
                            "7" -> createItem.setLocalImage(R.mipmap.ic_ai_create_paint_7)
                        }

                        createItem.title = "绘画"
                        // These display values are fixed locally and do not come from the server.
                        createItem.useCount = "6w"
                        createItem.subTitle = "文字变成图片"
                        list.add(createItem)
                        for( item in it.list) {
                            list.add(item)
                        }
                        // For example, 5 server items become 6 adapter items with painting at
                        // index 0, so tapping that cell takes the "绘画" branch in initListener.
                        adapter?.setNewInstance(list)
                    }else {
                        adapter?.setNewInstance(it.list)
                    }
                    footView?.findViewById<ImageView>(R.id.iv_add_function)!!.let {
                        it.setOnClickListener(object : OnFastClickListener() {
                            override fun onViewClick(view: View) {
                                startActivity(EditWishActivity::class.java)
                            }
                        })
                    }
                    // The footer is added only after setNewInstance, so it sits below the new
                    // data.
                    adapter?.addFooterView(footView!!)
                }else {
                    // Footers are removed before the empty view is set, so an empty category shows
                    // only the empty view, whose button also opens EditWishActivity.
                    adapter?.removeAllFooterView()
                    adapter?.setEmptyView(emptyView!!)
                }
            }
        }
    }
}
