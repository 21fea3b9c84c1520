/*
 * Binds LifeSquareNewAndSpecialBean goods to the shared item_life_square_goods row: name, optional
 * specification and purchase limit, current and original price, and the image at skuImgUrl.
 * Optional lines are hidden rather than left blank. Because rows are recycled, each branch sets
 * visibility explicitly in both directions.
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
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 新品+特价适配器
 */
class LifeSuqareNewAndSpecialProductAdapter(list: MutableList<LifeSquareNewAndSpecialBean>) : BaseQuickAdapter<LifeSquareNewAndSpecialBean, BaseViewHolder>(R.layout.item_life_square_goods, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LifeSquareNewAndSpecialBean) {
        holder.setText(R.id.tv_name, item.name)
        // A null or empty specification hides the line, so no bare 规格： label appears; the else
        // branch must show it again because a recycled row may still be gone from an earlier item.
        if (item.specification.isNullOrEmpty()) {
            holder.setGone(R.id.tv_specification, true)
        } else {
            holder.setGone(R.id.tv_specification, false)
            holder.setText(R.id.tv_specification, "规格：${item.specification}")
        }
        // The purchase-limit line shows the unit field and is hidden when that field is null or
        // empty.
        if (item.unit.isNullOrEmpty()) {
            holder.setGone(R.id.tv_limit, true)
        } else {
            holder.setGone(R.id.tv_limit, false)
            holder.setText(R.id.tv_limit, "限购：${item.unit}")
        }
        holder.setText(R.id.tv_current_price, "现价：${item.salePrice}")
        holder.setText(R.id.tv_original_price, "原价：${item.price}")
        val textView = holder.getView<TextView>(R.id.tv_original_price)
        // Assigning flags replaces any existing paint flags with strike-through plus
        // anti-aliasing, so the original price is crossed out on every bind.
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(item.skuImgUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
