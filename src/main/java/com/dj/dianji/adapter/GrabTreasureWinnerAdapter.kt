/*
 * Binds a list of grab-treasure winners, numbering the rows in descending order and highlighting
 * the row whose userId equals selectedUserId. The serial number comes from the size of the list
 * held in winners and the row's adapter position. Colors are applied only inside convert, so after
 * changing selectedUserId the host must rebind the rows for the highlight to move.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.image.ImageLoader
import app.util.ResourceUtils

class GrabTreasureWinnerAdapter(list: ArrayList<GrabTreasureWinnerBean>)
    : BaseQuickAdapter<GrabTreasureWinnerBean, BaseViewHolder>(R.layout.item_grab_treasure_winner, list) {

    /**
     * Each item's userId is compared with this value on bind. Changing it has no visible effect
     * until the affected rows are rebound.
     */
    var selectedUserId: String = ""

    /**
     * This is the same list passed to the base adapter's constructor. Its size drives the serial
     * numbers, so it must stay the list being displayed.
     */
    private var winners: ArrayList<GrabTreasureWinnerBean> = list

    override fun convert(holder: BaseViewHolder, item: GrabTreasureWinnerBean) {
        // Only the first row hides its divider line.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }

        holder.setText(R.id.tv_nick_name, item.nickName)

        holder.setText(R.id.tv_mobile, item.mobile)

        holder.setText(R.id.tv_id, "ID: ${item.userId}")

        // Numbering counts down: with 5 winners, position 0 shows "5." and position 4 shows "1.".
        holder.setText(R.id.tv_serial_num, "${winners.size - holder.adapterPosition}.")

        // Both branches set all four text colors, so a recycled row that was highlighted returns
        // to the theme colors.
        if (item.userId == selectedUserId) {
            holder.getView<TextView>(R.id.tv_nick_name).setTextColor(ResourceUtils.getColor(R.color.orange))
            holder.getView<TextView>(R.id.tv_mobile).setTextColor(ResourceUtils.getColor(R.color.orange))
            holder.getView<TextView>(R.id.tv_id).setTextColor(ResourceUtils.getColor(R.color.orange))
            holder.getView<TextView>(R.id.tv_serial_num).setTextColor(ResourceUtils.getColor(R.color.orange))
        } else {
            holder.getView<TextView>(R.id.tv_nick_name).setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
            holder.getView<TextView>(R.id.tv_mobile).setTextColor(ResourceUtils.getColor(R.color.theme_color_sub_text_color))
            holder.getView<TextView>(R.id.tv_id).setTextColor(ResourceUtils.getColor(R.color.theme_color_sub_text_color))
            holder.getView<TextView>(R.id.tv_serial_num).setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
        }

        // The avatar comes through a presigned URL valid for 1800 seconds and is cropped to a
        // circle, with a placeholder shown while it loads.
        val signedUrl: String = AppGl.ossClient.presignConstrainedObjectURL("dianji-app", item.getAvatar(), 30 * 60L)
        ImageLoader.withCustomContext(context).load(signedUrl)
                .placeholder(R.mipmap.icon_avatar)
                .apply(bitmapTransform(CircleCrop()))
                .into(holder.getView<ImageView>(R.id.iv_avatar))
    }
}
