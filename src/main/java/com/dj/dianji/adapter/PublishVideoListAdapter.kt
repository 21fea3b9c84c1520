/*
 * Fills each row of the published-video list from a VideoBean: title, cooperation mode, duration,
 * start time, a state label and a rounded cover image. The integer yn selects the state text and
 * decides whether the selection icon iv_choose is shown. LoadMoreModule lets the list page.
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
import com.dj.dianji.bean.VideoBean
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.ArrayList

/**
 * @describe 视频
 */
class PublishVideoListAdapter(videoList: ArrayList<VideoBean>) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(
        R.layout.item_fragment_publish_video_list,
        videoList), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        holder.setText(R.id.tv_video_title, item.name)
        holder.setText(R.id.tv_cooperation_type, item.cooperationMode)
        // playTime is treated as milliseconds: it is divided by 1000 and given an "s" suffix, so
        // 15000 shows as 15s.
        holder.setText(R.id.tv_video_duration, "${item.playTime / 1000}s")
        holder.setText(R.id.tv_video_start_time, item.startTime)
        // Codes 10 and 4 hide iv_choose, while 3, 2 and 1 show it. A value outside these five
        // matches no branch, so the state text and iv_choose keep whatever the recycled holder
        // last showed.
        when (item.yn) {
            10 -> {
                holder.setText(R.id.tv_video_state, ResourceUtils.getString2(R.string.video_state_off))
                holder.setGone(R.id.iv_choose, true)
            }
            4 -> {
                holder.setText(R.id.tv_video_state, ResourceUtils.getString2(R.string.video_state_over))
                holder.setGone(R.id.iv_choose, true)
            }
            3 -> {
                holder.setText(R.id.tv_video_state, ResourceUtils.getString2(R.string.video_state_running))
                holder.setGone(R.id.iv_choose, false)
            }
            2 -> {
                holder.setText(R.id.tv_video_state, ResourceUtils.getString2(R.string.video_state_launched_pending))
                holder.setGone(R.id.iv_choose, false)
            }
            1 -> {
                holder.setText(R.id.tv_video_state, ResourceUtils.getString2(R.string.video_state_review_pending))
                holder.setGone(R.id.iv_choose, false)
            }
        }

        // The cover is center-cropped first, and then its corners are rounded with a 5dp radius
        // converted to pixels. Because of this order, the rounding applies to the already-cropped
        // image.
        ImageLoader.withCustomContext(context).load(item.videoCoverUrl)
            .placeholder(R.mipmap.icon_goods_default_narrow)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(context, 5f)))
            .into(holder.getView<ImageView>(R.id.imageView))
    }
}
