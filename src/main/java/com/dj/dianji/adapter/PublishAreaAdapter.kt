package com.dj.dianji.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.AreaBean

/**
 * Lists provinces. Each row builds a nested list of its child areas.
 */
class PublishAreaAdapter(areaList: ArrayList<AreaBean>) :
    BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_publish_area, areaList) {

    override fun convert(holder: BaseViewHolder, item: AreaBean) {
        holder.setText(R.id.tv_province, item.name)

        // The nested list is set only when children exist. A recycled row whose new item has no
        // children has its nested adapter cleared.
        if (item.children != null && item.children.isNotEmpty() && item.children.size > 0){
            val rvTaskPhotos = holder.getView<RecyclerView>(R.id.recyclerView_item)
            rvTaskPhotos.layoutManager = LinearLayoutManager(context)
            // The cast assumes children is an ArrayList, and throws if it is any other list type.
            rvTaskPhotos.adapter = PublishAreaItemAdapter(item.children as ArrayList<AreaBean>)
        } else {
            holder.getView<RecyclerView>(R.id.recyclerView_item).adapter = null
        }
    }

}
