/*
 * Binds each invitation record to an item_invilist row, showing its sequence number, mobile and
 * creation time; LoadMoreModule lets the owning screen append further pages to the same list.
 */
package com.dj.dianji.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.InvitaTionListBean
import com.chad.library.adapter.base.module.LoadMoreModule

class InvitaTionRecyAdapter constructor(list: ArrayList<InvitaTionListBean>) :
    BaseQuickAdapter<InvitaTionListBean, BaseViewHolder>(R.layout.item_invilist, list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: InvitaTionListBean) {
        // The sequence is converted to a String so setText treats it as text to display, not as a
        // string resource id.
        holder.setText(R.id.tv_number, item.sequence.toString() + "")

        holder.setText(R.id.tv_mobile, item.mobile)
        holder.setText(R.id.tv_date, item.createTime)

    }
}
