/*
 * Draws one second-level category cell: the value as its title and its image center-cropped, then
 * rounded at 5dp, with icon_goods_default as placeholder. VideoCategoryBottomAdapter creates one
 * per parent row and attaches the click handling itself.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import app.image.ImageLoader
import app.util.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.VideoCategoryBean
import java.util.ArrayList

class VideoCategoryChildAdapter(list: ArrayList<VideoCategoryBean>) :
    BaseQuickAdapter<VideoCategoryBean, BaseViewHolder>(R.layout.item_video_category_child, list) {


    override fun convert(holder: BaseViewHolder, item: VideoCategoryBean) {
        //二级标题
        holder.setText(R.id.tv_title, item.value)
        val imageView: ImageView = holder.getView(R.id.iv_img)
        ImageLoader.withCustomContext(context).load(item.image)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(context, 5f)))
            .into(imageView)
    }
}
