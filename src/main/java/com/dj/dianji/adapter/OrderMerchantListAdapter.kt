/*
 * Binds each order row of a paged list. It fills fixed text fields, shows a mark for orderType 2,
 * sets a status label with three action buttons, and loads a product image through a time-limited
 * signed URL. The full convert fills every view. The payload convert reapplies only the status
 * label and button visibility, so a partial refresh after a status change leaves the text and
 * image untouched. The status table is written out in both convert methods, and the two copies
 * must stay identical.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.OrderBean
import app.image.ImageLoader
import app.util.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.module.LoadMoreModule

class OrderMerchantListAdapter(orderList: ArrayList<OrderBean>) :
    BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_fragment_order_merchant, orderList),
    LoadMoreModule {

    /**
     * Full bind, run whenever a row gets an item without a payload. Each price is the currency
     * sign followed by the raw field value, with no formatting.
     */
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        holder.setText(R.id.tv_order_num, item.orderCode)
        holder.setText(R.id.tv_goods_name, item.name)
        holder.setText(R.id.tv_goods_price, "¥" + item.salePrice)
        holder.setText(R.id.tv_order_total, "¥" + item.totalPrice)
        holder.setText(R.id.tv_delivery_fee, "¥" + item.courierFee)
        holder.setText(R.id.tv_goods_quantity, item.count)

        // iv_grab_mark is visible only for orderType 2. Every other type hides it, which also
        // resets a recycled row.
        if (item.orderType == 2) {
            holder.setGone(R.id.iv_grab_mark, false)
        } else {
            holder.setGone(R.id.iv_grab_mark, true)
        }

        // Statuses 1 to 5 each set the label and show or hide btn_deliver_info, btn_cancel_order
        // and btn_click_delivery. btn_click_delivery is visible only in status 1, and that is also
        // the only status that hides btn_deliver_info. A status outside 1 to 5 matches no branch,
        // so these views keep whatever the holder showed last.
        when (item.status) {
            1 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_delivered))
                holder.setGone(R.id.btn_deliver_info, true)
                // Cancel is offered only in statuses 1 and 2, and never for orderType 2. For
                // example, status 1 with orderType 2 shows only btn_click_delivery.
                if (item.orderType == 2) {
                    holder.setGone(R.id.btn_cancel_order, true)
                } else {
                    holder.setGone(R.id.btn_cancel_order, false)
                }
                holder.setGone(R.id.btn_click_delivery, false)
            }

            2 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_received))
                holder.setGone(R.id.btn_deliver_info, false)
                if (item.orderType == 2) {
                    holder.setGone(R.id.btn_cancel_order, true)
                } else {
                    holder.setGone(R.id.btn_cancel_order, false)
                }
                holder.setGone(R.id.btn_click_delivery, true)
            }

            // Statuses 3, 4 and 5 differ only in their label, and in each of them btn_deliver_info
            // is the only visible button.
            3 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_evaluate))
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_click_delivery, true)
            }

            4 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.completed))
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_click_delivery, true)
            }

            5 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.cancelled))
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_click_delivery, true)
            }
        }

        // Signs item.skuImgUrl as an object key in a fixed bucket with an expiry of 30 * 60 = 1800
        // seconds. A new URL is made on every full bind.
        val presignedGetUrl = AppGl.getOSSClient().presignConstrainedObjectURL(
            "dianji-app",
            item.skuImgUrl, 30 * 60L
        )

        // The placeholder shows until the image arrives. The image is then center-cropped, and its
        // corners are rounded by 5 dp converted to pixels for this context.
        ImageLoader.withCustomContext(context)
            .load(presignedGetUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dp2px(context, 5f)))
            .into(holder.getView<ImageView>(R.id.iv_goods_img))

    }

    /**
     * Partial rebind, used when the row is refreshed with a payload. It repeats the full bind's
     * status table case for case without touching texts or the image, so any change to a status
     * rule needs the same edit in both places.
     */
    override fun convert(holder: BaseViewHolder, item: OrderBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        when (item.status) {
            1 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_delivered))
                holder.setGone(R.id.btn_deliver_info, true)
                if (item.orderType == 2) {
                    holder.setGone(R.id.btn_cancel_order, true)
                } else {
                    holder.setGone(R.id.btn_cancel_order, false)
                }
                holder.setGone(R.id.btn_click_delivery, false)
            }

            2 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_received))
                holder.setGone(R.id.btn_deliver_info, false)
                if (item.orderType == 2) {
                    holder.setGone(R.id.btn_cancel_order, true)
                } else {
                    holder.setGone(R.id.btn_cancel_order, false)
                }
                holder.setGone(R.id.btn_click_delivery, true)
            }

            3 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_evaluate))
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_click_delivery, true)
            }

            4 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.completed))
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_click_delivery, true)
            }

            5 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.cancelled))
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_click_delivery, true)
            }
        }
    }

}
