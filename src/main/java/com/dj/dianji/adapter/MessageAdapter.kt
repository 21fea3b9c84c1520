/*
 * Binds each MessageBean to an item_fragment_message row with its type name, date, unread-count
 * sentence and icon. When the count is positive, formatCount caps it and a span colours it orange
 * inside the sentence.
 */
package com.dj.dianji.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import app.image.ImageLoader
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.MessageBean

class MessageAdapter(messageData: MutableList<MessageBean>) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_fragment_message,
    messageData) {

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        holder.setText(R.id.tv_title, item.typeName)
        holder.setText(R.id.tv_time, item.date)
        if (item.count > 0) {
            val countStr = formatCount(item.count)
            val content = "您有" + countStr + "条未读消息"
            val spannable = SpannableString(content)
            // The span starts at index 2, just after the two-character prefix 您有, and covers the
            // count text; for count 150 the text is 您有99+条未读消息 and indices 2 to 5 are coloured.
            spannable.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.orange)), 2, 2 + countStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_des, spannable)
        } else {
            // Zero or a negative count is shown as plain text without colouring, e.g. 您有0条未读消息.
            holder.setText(R.id.tv_des, "您有" + item.count + "条未读消息")
        }
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(item.imgUrl)
            .placeholder(R.mipmap.icon_avatar)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }

    /**
     * Counts of 100 or more collapse to 99+, so 99 shows as 99 and 100 as 99+.
     */
    fun formatCount(count: Int): String {
        return if (count < 100) {
            count.toString()
        } else {
            "99+"
        }
    }
}
