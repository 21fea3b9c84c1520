/*
 * Binds one entry of a nested area list. The entry's name goes into tv_city_name, and each of its
 * children becomes an inflated label holding the child's name, added to a FlexboxLayout.
 */
package com.dj.dianji.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.AreaBean
import com.google.android.flexbox.FlexboxLayout

class PublishAreaItemAdapter(areaList: ArrayList<AreaBean>) :
    BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_publish_area_city, areaList) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AreaBean) {

        holder.setText(R.id.tv_city_name, item.name)

        // A recycled holder still carries the districts of the item it showed before
        holder.getView<FlexboxLayout>(R.id.ll_district).removeAllViews()

        if (item.children != null && item.children.isNotEmpty() && item.children.size > 0){
            val ll = holder.getView<FlexboxLayout>(R.id.ll_district)
            item.children.forEach {
                // The view is inflated with the flexbox as parent but not attached, so its layout
                // params come from the flexbox. It is then added explicitly, one view per child in
                // list order.
                val root = LayoutInflater.from(context).inflate(R.layout.item_publish_area_district,ll,false)
                root.findViewById<TextView>(R.id.tv_name).text = it.name
                ll.addView(root)
            }
        }
    }

}
