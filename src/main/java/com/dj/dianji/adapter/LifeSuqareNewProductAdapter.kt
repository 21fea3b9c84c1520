/*
 * Shows new-arrival GoodsBean items in the shared item_life_square_goods layout, with the same
 * binding steps as the other life-square goods adapters. It reads imgUrl and falls back to the
 * avatar icon as placeholder. Specification and limit lines are hidden when empty, and the
 * original price is struck through.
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
 * 新品上架适配器
 */
class LifeSuqareNewProductAdapter(list: MutableList<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_life_square_goods, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GoodsBean) {
        holder.setText(R.id.tv_name, item.name)
        // A null or empty specification hides its line; the else branch must show it again because
        // a recycled row may still be hidden from an earlier item.
        if (item.specification.isNullOrEmpty()) {
            holder.setGone(R.id.tv_specification, true)
        } else {
            holder.setGone(R.id.tv_specification, false)
            holder.setText(R.id.tv_specification, "规格：${item.specification}")
        }
        if (item.unit.isNullOrEmpty()) {
            holder.setGone(R.id.tv_limit, true)
        } else {
            holder.setGone(R.id.tv_limit, false)
            holder.setText(R.id.tv_limit, "限购：${item.unit}")
        }
        holder.setText(R.id.tv_current_price, "现价：${item.salePrice}")
        holder.setText(R.id.tv_original_price, "原价：${item.price}")
        val textView = holder.getView<TextView>(R.id.tv_original_price)
        // Overwrites the paint flags, so strike-through and anti-aliasing are applied on every
        // bind, recycled views included.
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The placeholder here is the avatar icon, not the goods icon used by
        // LifeSuqareNewAndSpecialProductAdapter.
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(item.imgUrl)
            .placeholder(R.mipmap.icon_avatar)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
