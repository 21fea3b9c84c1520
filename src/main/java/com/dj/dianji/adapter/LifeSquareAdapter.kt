/*
 * Renders each life-square entry as an item_life_square row with its name, its address and the
 * image at doorHeadImg. The image is loaded through ImageLoader with the application context, and
 * LoadMoreModule lets the owning screen append further pages.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.LifeSquareBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 生活广场
 */
class LifeSquareAdapter(messageData: MutableList<LifeSquareBean>) : BaseQuickAdapter<LifeSquareBean, BaseViewHolder>(R.layout.item_life_square, messageData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LifeSquareBean) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_address, item.address)
        // The default goods icon is the placeholder, so it stays in iv_icon until the image at
        // doorHeadImg has loaded.
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(item.doorHeadImg)
            .placeholder(R.mipmap.icon_goods_default)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
