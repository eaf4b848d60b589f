/*
 * Binds AssistantItem rows of a horizontal list: each bound item gets its icon, title, subtitle
 * and a flow of tag chips built from a comma-separated tag string. The update icon is shown only
 * when canUpdate is true. Taps on that icon are registered as child clicks, so they reach the
 * adapter's item-child click listener instead of the row click.
 */
package com.sw.chatgpt.core.main.assistant.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.assistant.bean.AssistantItem
import com.sw.chatgpt.databinding.ItemAssistantTypeHorizintalBinding
import com.sw.chatgpt.util.ImageUtils

class AssistantHorizontalAdapter(var mContext: BaseActivity,var canUpdate:Boolean) :
    BaseQuickAdapter<AssistantItem, BaseDataBindingHolder<ItemAssistantTypeHorizintalBinding>>(R.layout.item_assistant_type_horizintal), LoadMoreModule {

    init{
        // Registering the id once, at construction, is what makes the base adapter route taps on
        // the update icon to child-click callbacks.
        addChildClickViewIds(R.id.iv_assistant_update)
    }
    override fun convert(
        holder: BaseDataBindingHolder<ItemAssistantTypeHorizintalBinding>,
        item: AssistantItem
    ) {
        val dataBinding = holder.dataBinding
        // With no data binding on the holder, nothing in the row is filled.
        if(dataBinding!=null){
            if(canUpdate){
                dataBinding.ivAssistantUpdate.visibility = View.VISIBLE
            }else{
                dataBinding.ivAssistantUpdate.visibility = View.GONE
            }
            ImageUtils.loadImg(dataBinding.ivAssistantIcon,item.hImg)
            dataBinding.tvAssistantContent.text = item.subTitle
            dataBinding.tvAssistantName.text = item.title
            // Rows are recycled, so chips from the previously bound item are cleared first;
            // without this, tags would pile up across items.
            dataBinding.flAssistantLabel.removeAllViews()
            if(!TextUtils.isEmpty(item.tag)){
                dataBinding.flAssistantLabel.visibility = View.VISIBLE
                // Example: tag "hot,,new" splits into "hot", "" and "new"; the empty piece is
                // skipped, giving two chips.
                for (string in item.tag!!.split(",")) {
                    if(!TextUtils.isEmpty(string)){
                        dataBinding.flAssistantLabel.addView(getHotFlowItem(string))
                    }
                }
            }else{
                dataBinding.flAssistantLabel.visibility = View.GONE
            }
        }
    }

    private fun getHotFlowItem(str :String): View {
        // Each chip is inflated without a parent and added to the flow layout by the caller.
        val itemView: View = mContext.layoutInflater.inflate(
            R.layout.item_tag_flow,
            null,
            false
        )
        val tag: TextView = itemView.findViewById(R.id.tv_tag_text)
        tag.text = str
        return itemView
    }
}
