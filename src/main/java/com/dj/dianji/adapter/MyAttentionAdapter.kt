/*
 * Binds followed accounts to item_my_attention rows: nickname, ID, name, follow button, a circular
 * avatar fetched through a presigned OSS URL, and a type icon. The full convert draws everything,
 * while the payload overload redraws only the follow button. A caller that changes isAttention can
 * therefore notify the item with a payload to refresh just that button. The button styling appears
 * in both overloads, and the two must stay identical.
 */
package com.dj.dianji.adapter

import android.widget.Button
import android.widget.ImageView
import app.image.ImageLoader
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.MyAttentionBean
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 我的模块中的我的关注适配器
 */
class MyAttentionAdapter constructor(list: ArrayList<MyAttentionBean>) :
    BaseQuickAdapter<MyAttentionBean, BaseViewHolder>(R.layout.item_my_attention, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MyAttentionBean) {
        // The view_line divider is hidden at adapter position 0 and shown again for every other
        // position, which matters for recycled rows.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }
        holder.setText(R.id.tv_attention_name, item.nickname)
        holder.setText(R.id.tv_attention_id, "ID：" + item.id)
        holder.setText(R.id.tv_attention_des, item.name)
        // Followed accounts get the gray hollow background with 已关注 in the sub-text colour; others
        // get the hollow background with 关注 in orange.
        if (item.isAttention) {
            holder.getView<Button>(R.id.btn_attention).background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow)
            holder.getView<Button>(R.id.btn_attention).text = "已关注"
            holder.getView<Button>(R.id.btn_attention).setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
        } else {
            holder.getView<Button>(R.id.btn_attention).background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow)
            holder.getView<Button>(R.id.btn_attention).text = "关注"
            holder.getView<Button>(R.id.btn_attention).setTextColor(ResourceUtils.getColor2(R.color.orange))
        }
        // authorImgUrl is used as an object key in the dianji-app bucket and signed into a URL
        // valid for 30 * 60 = 1800 seconds, that is thirty minutes, each time the row is bound.
        val url = AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app", item.authorImgUrl, 30 * 60L)
        // CircleCrop crops the loaded avatar into a circle; the avatar icon stays as placeholder
        // until it loads.
        ImageLoader.withCustomContext(AppGl.getAppContext())
            .load(url)
            .placeholder(R.mipmap.icon_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView<ImageView>(R.id.iv_avatar))
        // Type 1 shows the company icon and type 2 the supermarket icon; type 4 and every other
        // value fall back to the user icon.
        when (item.type) {
            1 -> holder.getView<ImageView>(R.id.iv_type_icon).setImageResource(R.mipmap.icon_company)
            2 -> holder.getView<ImageView>(R.id.iv_type_icon).setImageResource(R.mipmap.icon_supermarket)
            4 -> holder.getView<ImageView>(R.id.iv_type_icon).setImageResource(R.mipmap.icon_user)
            else -> holder.getView<ImageView>(R.id.iv_type_icon).setImageResource(R.mipmap.icon_user)
        }
    }

    /**
     * Used for partial updates that carry payloads; it re-applies only the follow-button state
     * from isAttention and leaves text, avatar and type icon as they were.
     */
    override fun convert(holder: BaseViewHolder, item: MyAttentionBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item.isAttention) {
            holder.getView<Button>(R.id.btn_attention).background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow)
            holder.getView<Button>(R.id.btn_attention).text = "已关注"
            holder.getView<Button>(R.id.btn_attention).setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
        } else {
            holder.getView<Button>(R.id.btn_attention).background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow)
            holder.getView<Button>(R.id.btn_attention).text = "关注"
            holder.getView<Button>(R.id.btn_attention).setTextColor(ResourceUtils.getColor2(R.color.orange))
        }
    }
}
