/*
 * Renders a top-bar category tab highlighted by item.isChecked. It uses the same marker and color
 * scheme as the left column but leaves the background unchanged.
 */
package com.dj.dianji.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.VideoCategoryBean
import java.util.ArrayList

class VideoCategoryTopAdapter(list: ArrayList<VideoCategoryBean>) :
    BaseQuickAdapter<VideoCategoryBean, BaseViewHolder>(R.layout.item_video_category_top, list) {

    override fun convert(holder: BaseViewHolder, item: VideoCategoryBean) {
        holder.setText(R.id.tv_title, item.value)
        val llCategoryItem: LinearLayout = holder.getView(R.id.ll_category_item)
        val imageView: ImageView = holder.getView(R.id.iv_img)
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        if (item.isChecked) {
            imageView.visibility = View.VISIBLE
            tvTitle.setTextColor(ResourceUtils.getColor2(R.color.orange))
        } else {
            // INVISIBLE rather than GONE keeps the marker's space reserved in the layout when the
            // tab is unselected.
            imageView.visibility = View.INVISIBLE
            tvTitle.setTextColor(ResourceUtils.getColor2(R.color.theme_color_main_text_color))
        }
    }
}
