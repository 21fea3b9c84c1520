/*
 * Renders the viewer list. Each PersonBean row shows nickname, mobile, "ID: " plus userId, and the
 * sequence, along with a circular avatar fetched through a presigned object URL. Rows are
 * independent of each other, and LoadMoreModule adds paging.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.PersonBean
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.ArrayList

/**
 * @describe 观众列表适配器
 */
class PublishViewerAdapter(list: ArrayList<PersonBean>) :
    BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.item_publish_viewer, list), LoadMoreModule {

    private var list: ArrayList<PersonBean> = ArrayList<PersonBean>()

    override fun convert(holder: BaseViewHolder, item: PersonBean) {
        // Only position 0 hides view_line. Both branches are needed because a recycled holder
        // would otherwise keep the visibility of the row it last showed.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }
        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_phone, item.mobile)
        holder.setText(R.id.tv_id, "ID: ${item.userId}")
        holder.setText(R.id.tv_serial_num, item.sequence)

        // Bucket 名称
        val bucket = "example-bucket"
        // 头像对象 key
        val objectKey: String = item.avatar
        // 签名的有效时间（以秒为单位）为 1800s
        val expiration: Long = 1800
        // 生成头像的签名 URL
        val url: String = AppGl.getOSSClient().presignConstrainedObjectURL(bucket, objectKey, expiration)

        // The URL loaded here is signed on each bind from the bucket and avatar key and lasts 1800
        // seconds. The image is circle-cropped, and icon_avatar shows while it loads.
        ImageLoader.withCustomContext(context).load(url)
            .placeholder(R.mipmap.icon_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView<ImageView>(R.id.iv_head))
    }
}
