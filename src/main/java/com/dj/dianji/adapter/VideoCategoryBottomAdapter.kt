/*
 * Builds a two-level category picker. Each row shows a first-level title and nests a three-column
 * grid of its children through VideoCategoryChildAdapter. Tapping a child sends the child's id and
 * a space-joined label to the StringPairCallback.
 */
package com.dj.dianji.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.StringPairCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.VideoCategoryBean
import java.util.ArrayList

class VideoCategoryBottomAdapter(list: ArrayList<VideoCategoryBean>, listener: StringPairCallback)  :
    BaseQuickAdapter<VideoCategoryBean, BaseViewHolder>(R.layout.item_video_category_bottom, list) {

    /**
     * This is the prefix for every label sent to the listener. It is read when a child is tapped,
     * not when the row binds, so a new value affects later taps.
     */
    var title: String = ""
    private var listener :  StringPairCallback  = listener
    override fun convert(holder: BaseViewHolder, item: VideoCategoryBean) {
        //一级标题
        holder.setText(R.id.tv_title, item.value)
        val llCategoryItem: LinearLayout = holder.getView(R.id.ll_category_item)
        //二级标题
        val rvChild: RecyclerView = holder.getView(R.id.recyclerView_child)
        // A new list is made on each bind. It stays empty when children is null or empty, which
        // gives an empty grid.
        var list = ArrayList<VideoCategoryBean>()
        if (item.children != null && item.children.isNotEmpty()) {
            if (item.children.size >= 0) {
                list.clear()
                list.addAll(item.children)
            }
        }
        // The layout manager and child adapter are recreated on every bind, so a recycled row
        // never shows another parent's children.
        rvChild.setLayoutManager(GridLayoutManager(context, 3))
        val childAdapter = VideoCategoryChildAdapter(list)
        rvChild.setAdapter(childAdapter)
        childAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Example: with title "A", parent "B" and child "C", the listener receives the
                // child's id and "A B C".
                listener.onResult(list.get(position).id, "${title} ${item.value} ${list.get(position).value}")
            }
        })
    }
}
