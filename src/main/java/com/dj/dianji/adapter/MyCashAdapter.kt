/*
 * Lists cash ledger entries in item_fragment_coin_list rows, showing source, time and amount. The
 * constructor's direction applies to all rows: amounts are blue with + for direction 1 and orange
 * with - otherwise.
 */
package com.dj.dianji.adapter

import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.CashItemBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 现金币
 */
class MyCashAdapter(cashList: ArrayList<CashItemBean>, private val direction: Int) : BaseQuickAdapter<CashItemBean, BaseViewHolder>(R.layout.item_fragment_coin_list, cashList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CashItemBean) {
        holder.setText(R.id.tv_title, item.source)
        holder.setText(R.id.tv_time, item.createTime)
        // The sign comes from direction rather than from the entry, so a count of 5 prints as + 5
        // when direction is 1 and as - 5 for any other value.
        if (direction == 1) {
            holder.getView<TextView>(R.id.tv_count).setTextColor(ResourceUtils.getColor2(R.color.blue))
            holder.setText(R.id.tv_count, "+ " + item.count)
        } else {
            holder.getView<TextView>(R.id.tv_count).setTextColor(ResourceUtils.getColor2(R.color.orange))
            holder.setText(R.id.tv_count, "- " + item.count)
        }
    }
}
