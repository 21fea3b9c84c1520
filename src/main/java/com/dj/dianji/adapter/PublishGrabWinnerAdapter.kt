/*
 * Binds each person row of a paged list. Nickname, mobile number, the user ID with an "ID: "
 * prefix and the sequence number are shown as text, with a circular avatar loaded from a
 * time-limited signed URL. The divider view_line is hidden on the first row only.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.PersonBean
import app.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.ArrayList

class PublishGrabWinnerAdapter(list: ArrayList<PersonBean>) :
    BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.item_publish_grab_winner, list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PersonBean) {
        // Position 0 hides view_line and every other position shows it. Both branches set the
        // view, so a recycled row always gets the right state.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }

        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_phone_num, item.mobile)
        holder.setText(R.id.tv_id, "ID: ${item.userId}")
        holder.setText(R.id.tv_serial_num, item.sequence)

        // Signs item.avatar with an expiry of 30 * 60 = 1800 seconds. The default avatar shows
        // until the image loads, and the result is cropped to a circle.
        val presignedGetUrl = AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app", item.avatar, 30 * 60L)

        ImageLoader.withCustomContext(context)
            .load(presignedGetUrl)
            .placeholder(R.mipmap.icon_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView<ImageView>(R.id.iv_avatar))

    }


}
