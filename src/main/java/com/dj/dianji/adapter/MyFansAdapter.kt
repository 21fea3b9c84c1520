/*
 * Binds each fan to an item_my_fans row with name, ID and a circular avatar. The avatar key is
 * turned into a presigned OSS URL on each bind, and the row at position 0 hides its divider.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.FansBean
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 我的模块中的我的粉丝适配器
 */
class MyFansAdapter constructor(list: ArrayList<FansBean>) :
    BaseQuickAdapter<FansBean, BaseViewHolder>(R.layout.item_my_fans, list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FansBean) {
        // view_line is hidden only at adapter position 0, and other positions show it again, so a
        // recycled row never keeps the hidden state.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_id, "ID：" + item.id)
        // A fresh URL valid for 1800 seconds (30 * 60) is signed for the authorImgUrl key in the
        // dianji-app bucket each time the row is bound, then circle-cropped with the avatar icon
        // as placeholder.
        val url = AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app", item.authorImgUrl, 30 * 60L)
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(url)
            .placeholder(R.mipmap.icon_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView<ImageView>(R.id.cv_icon))
    }
}
