/*
 * Shows each message detail's title, time and content in an item_message_detail row with an
 * iv_read indicator, and supports paged loading.
 */
package com.dj.dianji.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.MessageDetailBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 消息明细适配器
 */
class MessageDetailAdapter(messageData: MutableList<MessageDetailBean>) : BaseQuickAdapter<MessageDetailBean, BaseViewHolder>(R.layout.item_message_detail, messageData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MessageDetailBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.createTime)
        holder.setText(R.id.tv_detail, item.content)
        // iv_read is visible only when status equals 1, and every other status hides it; both
        // branches are set because rows are recycled.
        if (item.status == 1) {
            holder.setGone(R.id.iv_read, false)
        } else {
            holder.setGone(R.id.iv_read, true)
        }
    }
}
