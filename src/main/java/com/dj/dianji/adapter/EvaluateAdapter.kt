/*
 * Binds evaluation options, each showing its value text, a divider above every row except the
 * first, and a selected or unselected color and icon taken from isChecked.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.EvaluateBean

class EvaluateAdapter(list: ArrayList<EvaluateBean>) : BaseQuickAdapter<EvaluateBean, BaseViewHolder>(R.layout.item_evaluate, list) {


    override fun convert(holder: BaseViewHolder, item: EvaluateBean) {
        // Only the row at adapter position 0 hides its divider, so the line appears only between
        // rows.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }
        val valueText = holder.getView<TextView>(R.id.tv_value)
        val iconImage = holder.getView<ImageView>(R.id.iv_icon)
        valueText.text=item.value
        // When isChecked is null, neither color nor icon is set, so a recycled row keeps whatever
        // look its previous item left.
        item.isChecked?.let {
            if (it) {
                valueText.setTextColor(ResourceUtils.getColor2(R.color.orange))
                iconImage.setBackgroundResource(R.mipmap.icon_evaluate_select)
            } else if (!it) {
                valueText.setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
                iconImage.setBackgroundResource(R.mipmap.icon_evaluate_unselect)
            }
        }

    }

}
