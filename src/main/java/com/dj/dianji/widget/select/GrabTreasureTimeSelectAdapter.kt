package com.dj.dianji.widget.select

import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.GrabTreasureTimeSelectBean

/**
 * Rows of the grab time picker: a day (beginDate) in the first list, a time point (beginTime) in
 * the second. The checked row shows the select mark; a row that is not enabled is greyed.
 */
class GrabTreasureTimeSelectAdapter(list: MutableList<GrabTreasureTimeSelectBean>) :
    BaseQuickAdapter<GrabTreasureTimeSelectBean, BaseViewHolder>(R.layout.item_grab_time_select, list) {

    override fun convert(holder: BaseViewHolder, item: GrabTreasureTimeSelectBean) {
        val name = holder.getView<TextView>(R.id.tv_name)
        // Time rows carry beginTime. Day rows have none and show beginDate.
        name.text = item.beginTime ?: item.beginDate
        name.setTextColor(
            ResourceUtils.getColor2(
                when {
                    // Disabled wins over checked: a disabled checked row is grey, while its tick
                    // still shows.
                    !item.isEnabled -> R.color.gray_c
                    item.isChecked -> R.color.orange
                    else -> R.color.theme_color_main_text_color
                }
            )
        )
        holder.setGone(R.id.iv_select, !item.isChecked)
    }
}
