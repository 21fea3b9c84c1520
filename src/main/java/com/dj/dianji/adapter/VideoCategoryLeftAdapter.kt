/*
 * Renders a left-column category entry whose look depends only on item.isChecked. Since the
 * adapter only reads that flag, moving the highlight means updating the flags on the beans and
 * rebinding the affected rows.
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

class VideoCategoryLeftAdapter(list: ArrayList<VideoCategoryBean>) :
    BaseQuickAdapter<VideoCategoryBean, BaseViewHolder>(R.layout.item_video_category_left, list) {

    override fun convert(holder: BaseViewHolder, item: VideoCategoryBean) {
        holder.setText(R.id.tv_title, item.value)
        val llCategoryItem: LinearLayout = holder.getView(R.id.ll_category_item)
        val imageView: ImageView = holder.getView(R.id.iv_img)
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        // A checked item gets the iv_category_item_bg background, a visible marker and an orange
        // title. An unchecked item gets a transparent background, an invisible marker and the main
        // text color. INVISIBLE keeps the marker's space reserved in the layout.
        if (item.isChecked) {
            llCategoryItem.background = ResourceUtils.getDrawable2(R.mipmap.iv_category_item_bg)
            imageView.visibility = View.VISIBLE
            tvTitle.setTextColor(ResourceUtils.getColor2(R.color.orange))
        } else {
            llCategoryItem.background = ResourceUtils.getDrawable2(R.color.transparent)
            imageView.visibility = View.INVISIBLE
            tvTitle.setTextColor(ResourceUtils.getColor2(R.color.theme_color_main_text_color))
        }
    }
}
