/*
 * Binds each portrait entry to a grid cell and supports paged loading through LoadMoreModule. The
 * look depends on which of imgUrl and videoUrl are set. An entry with neither URL becomes the
 * create-portrait tile. One with only an image shows its relation name, its image and the status
 * label. One with both shows the name and image, and when isSelect is true the name turns blue and
 * the select icon appears.
 */
package com.sw.chatgpt.core.main.chat.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.portrait.bean.PortraitItemBean
import com.sw.chatgpt.databinding.ItemAiPortraitBinding
import com.sw.chatgpt.util.ImageUtils

class AiPortraitAdapter : BaseQuickAdapter<PortraitItemBean, BaseDataBindingHolder<ItemAiPortraitBinding>>(R.layout.item_ai_portrait), LoadMoreModule  {

    override fun convert(holder: BaseDataBindingHolder<ItemAiPortraitBinding>, item: PortraitItemBean) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null){
            // Recycled holders keep the previous item's state, so the status label, the select
            // icon and the white name colour are reset before any branch runs. An entry with only
            // a videoUrl matches no branch and keeps just this reset.
            dataBinding.tvStatus.visibility = View.GONE
            dataBinding.tvSelectIcon.visibility = View.GONE
            dataBinding.tvPortraitName.setTextColor(context.resources.getColor(R.color.white))
            if (TextUtils.isEmpty(item.imgUrl) && TextUtils.isEmpty(item.videoUrl)){
                ImageUtils.loadRound(dataBinding.ivPortraitIcon,R.mipmap.ic_add_portrait)
                dataBinding.tvPortraitName.text = "创建AI人像"
            }else if (!TextUtils.isEmpty(item.imgUrl) && TextUtils.isEmpty(item.videoUrl)){
                dataBinding.tvPortraitName.text = item.relation
                ImageUtils.loadRound(dataBinding.ivPortraitIcon,item.imgUrl)
                dataBinding.tvStatus.visibility = View.VISIBLE
                dataBinding.tvPortraitName.setTextColor(context.resources.getColor(R.color.white))
                dataBinding.tvSelectIcon.visibility = View.GONE
            }else if (!TextUtils.isEmpty(item.imgUrl) && !TextUtils.isEmpty(item.videoUrl)){
                dataBinding.tvPortraitName.text = item.relation
                ImageUtils.loadRound(dataBinding.ivPortraitIcon,item.imgUrl)
                if (item.isSelect){
                    //显示
                    dataBinding.tvPortraitName.setTextColor(context.resources.getColor(R.color.blue_62C3FF))
                    dataBinding.tvSelectIcon.visibility = View.VISIBLE
                }
            }
        }
    }
}
