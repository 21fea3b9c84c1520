/*
 * Binds each record row of a paged list. Name, price, stock, area and start time are shown as
 * text, alongside an image from a time-limited signed URL and a state label chosen by yn. yn also
 * decides whether btn_copy_share is visible. The payload convert rewrites only the stock text, so
 * a partial refresh can update stock without re-signing the URL or reloading the image.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.GrabRecordBean
import app.image.ImageLoader
import app.util.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.module.LoadMoreModule

class PublishGrabListAdapter(grabList: ArrayList<GrabRecordBean>) :
    BaseQuickAdapter<GrabRecordBean, BaseViewHolder>(R.layout.item_fragment_publish_grab_list, grabList),
    LoadMoreModule {

    /**
     * Full bind. The price is the currency sign followed by the raw value, and the stock, area and
     * start time are set as they come.
     */
    override fun convert(holder: BaseViewHolder, item: GrabRecordBean) {
        holder.setText(R.id.tv_grab_goods_name, item.name)
        holder.setText(R.id.tv_grab_goods_price, "¥" + item.salePrice)
        holder.setText(R.id.tv_grab_stock, item.stock)
        holder.setText(R.id.tv_grab_district,item.areaName)
        holder.setText(R.id.tv_grab_time, item.startTime)

        // Signs item.skuImgUrl with an expiry of 30 * 60 = 1800 seconds. The URL is made again on
        // each full bind.
        val presignedGetUrl = AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app", item.skuImgUrl, 30 * 60L)

        ImageLoader.withCustomContext(context)
            .load(presignedGetUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dp2px(context, 5f)))
            .into(holder.getView<ImageView>(R.id.iv_grab_goods))

        // yn values 1 to 4 each set their own state label and show btn_copy_share. yn 10 sets its
        // label and hides the button. Any other value matches no branch and leaves the label and
        // button as the recycled row had them.
        when (item.yn) {
            1 -> {
                holder.setText(R.id.tv_grab_state, ResourceUtils.getString2(R.string.grab_state_review_pending))
                holder.setGone(R.id.btn_copy_share,false)
            }
            2 -> {
                holder.setText(R.id.tv_grab_state, ResourceUtils.getString2(R.string.grab_state_publish_pending))
                holder.setGone(R.id.btn_copy_share,false)
            }
            3 -> {
                holder.setText(R.id.tv_grab_state, ResourceUtils.getString2(R.string.grab_state_running))
                holder.setGone(R.id.btn_copy_share,false)
            }
            4 -> {
                holder.setText(R.id.tv_grab_state, ResourceUtils.getString2(R.string.grab_state_over))
                holder.setGone(R.id.btn_copy_share,false)
            }
            10 -> {
                holder.setText(R.id.tv_grab_state, ResourceUtils.getString2(R.string.grab_state_off))
                holder.setGone(R.id.btn_copy_share,true)
            }
        }

    }

    /**
     * Partial rebind for payload refreshes. Only tv_grab_stock is rewritten from the item, while
     * the text, image and state views keep their full-bind values.
     */
    override fun convert(holder: BaseViewHolder, item: GrabRecordBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        holder.setText(R.id.tv_grab_stock, item.stock)
    }


}
