/*
 * Lists gold coin ledger entries in item_fragment_coin_list rows, the same layout MyCashAdapter
 * uses. A direction given at construction sets the colour and sign of every row's amount.
 */
package com.dj.dianji.adapter

import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.CoinItemBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 金币明细适配器
 */
class MyGoldCoinAdapter constructor(coinList: ArrayList<CoinItemBean>, private var direction: Int) :
    BaseQuickAdapter<CoinItemBean, BaseViewHolder>(R.layout.item_fragment_coin_list, coinList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CoinItemBean) {
        holder.setText(R.id.tv_title, item.source)
        holder.setText(R.id.tv_time, item.createTime)
        // Direction 1 marks income with blue text and a + prefix, so count 30 shows as + 30; any
        // other value shows orange text with a - prefix.
        if (direction == 1) {
            holder.getView<TextView>(R.id.tv_count).setTextColor(ResourceUtils.getColor2(R.color.blue))
            holder.setText(R.id.tv_count, "+ " + item.count)

        } else {
            holder.getView<TextView>(R.id.tv_count).setTextColor(ResourceUtils.getColor2(R.color.orange))
            holder.setText(R.id.tv_count, "- " + item.count)
        }
    }
}
