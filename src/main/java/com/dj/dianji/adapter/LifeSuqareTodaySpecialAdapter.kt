/*
 * Shows today's special GoodsBean items in the shared item_life_square_goods layout, with the same
 * field mapping as LifeSuqareNewProductAdapter. Empty specification or limit lines are hidden,
 * prices carry 现价 and 原价 labels, and the image comes from imgUrl with the avatar icon as
 * placeholder.
 */
package com.dj.dianji.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.GoodsBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 今日特价适配器
 */
class LifeSuqareTodaySpecialAdapter(list: MutableList<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_life_square_goods, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GoodsBean) {
        holder.setText(R.id.tv_name, item.name)
        // Both branches set visibility, because a recycled row may carry the hidden state of an
        // earlier item with no specification.
        if (item.specification.isNullOrEmpty()) {
            holder.setGone(R.id.tv_specification, true)
        } else {
            holder.setGone(R.id.tv_specification, false)
            holder.setText(R.id.tv_specification, "规格：${item.specification}")
        }
        // The unit field feeds the 限购 line; null or empty hides the line entirely.
        if (item.unit.isNullOrEmpty()) {
            holder.setGone(R.id.tv_limit, true)
        } else {
            holder.setGone(R.id.tv_limit, false)
            holder.setText(R.id.tv_limit, "限购：${item.unit}")
        }
        holder.setText(R.id.tv_current_price, "现价：${item.salePrice}")
        holder.setText(R.id.tv_original_price, "原价：${item.price}")
        val textView = holder.getView<TextView>(R.id.tv_original_price)
        // Setting flags outright makes the original price appear crossed out and smoothed for each
        // bound row.
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // imgUrl feeds iv_icon, with the avatar icon shown until it loads.
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(item.imgUrl)
            .placeholder(R.mipmap.icon_avatar)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
