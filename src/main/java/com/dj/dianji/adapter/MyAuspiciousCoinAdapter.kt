/*
 * Lists coin ledger entries in item_fragment_auspicious_coin rows; the entry type is CoinItemBean,
 * imported under the alias AuspiciousCoinItemBean. One direction value fixed at construction
 * decides, for every row, whether the amount shows as a blue credit or an orange debit.
 */
package com.dj.dianji.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.CoinItemBean as AuspiciousCoinItemBean
import app.util.ResourceUtils
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 吉祥币明细适配器
 */
class MyAuspiciousCoinAdapter(coinList: ArrayList<AuspiciousCoinItemBean>, private var direction: Int) :
    BaseQuickAdapter<AuspiciousCoinItemBean, BaseViewHolder>(R.layout.item_fragment_auspicious_coin, coinList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AuspiciousCoinItemBean) {
        holder.setText(R.id.tv_title, item.source)
        holder.setText(R.id.tv_time, item.createTime)
        // Direction 1 gives blue text and a + prefix, so count 20 shows as + 20; any other value
        // gives orange text and a - prefix.
        if (direction == 1) {
            holder.getView<TextView>(R.id.tv_count).setTextColor(ResourceUtils.getColor2(R.color.blue))
            holder.setText(R.id.tv_count, "+ " + item.count)

        } else {
            holder.getView<TextView>(R.id.tv_count).setTextColor(ResourceUtils.getColor2(R.color.orange))
            holder.setText(R.id.tv_count, "- " + item.count)
        }
    }
}
