/*
 * Binds each order row of a paged list. Each row shows the seller name and a seller-type icon, the
 * orderType 2 mark, a status label with five action buttons, and a product image loaded through a
 * time-limited signed URL. The full convert fills every view. The payload convert reapplies only
 * the status label and the five buttons, leaving the seller name, prices, icon and image as they
 * were. Both convert methods carry the same status table and must be changed together.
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

class OrderUserListAdapter(orderList: ArrayList<OrderBean>) :
    BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_fragment_order_user, orderList),
    LoadMoreModule {

    /**
     * Full bind. Each price is the currency sign followed by the raw field value, with no
     * formatting.
     */
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        holder.setText(R.id.tv_supermarket_name, item.sellerName)
        holder.setText(R.id.tv_goods_name, item.name)
        holder.setText(R.id.tv_goods_price, "¥" + item.salePrice)
        holder.setText(R.id.tv_order_total, "¥" + item.totalPrice)
        holder.setText(R.id.tv_delivery_fee, "¥" + item.courierFee)
        holder.setText(R.id.tv_goods_quantity, item.count)

        // iv_grab_mark shows only for orderType 2 and is hidden for every other type.
        if (item.orderType == 2) {
            holder.setGone(R.id.iv_grab_mark, false)
        } else {
            holder.setGone(R.id.iv_grab_mark, true)
        }

        // sellerType 1 and 2 each pick their own icon. Every other value falls to the avatar icon,
        // so a recycled row always has its icon replaced.
        when (item.sellerType) {
            1 -> {
                holder.getView<ImageView>(R.id.iv_business_icon).setImageResource(R.mipmap.icon_company)
            }

            2 -> {
                holder.getView<ImageView>(R.id.iv_business_icon).setImageResource(R.mipmap.icon_supermarket)
            }

            else -> {
                holder.getView<ImageView>(R.id.iv_business_icon).setImageResource(R.mipmap.icon_avatar)
            }
        }

        // Each status maps to one label and a set of visible buttons. Status 1 shows cancel unless
        // the order is orderType 2. Status 2 shows btn_deliver_info and btn_confirm_receipt,
        // status 3 shows btn_deliver_info and btn_to_evaluate, status 4 shows btn_deliver_info and
        // btn_evaluate_info, and status 5 shows none. A status outside 1 to 5 matches no branch
        // and leaves the previous label and buttons in place.
        when (item.status) {
            1 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_delivered))
                // orderType 2 never offers cancel, so status 1 with orderType 2 shows no button at
                // all.
                if (item.orderType == 2) {
                    holder.setGone(R.id.btn_cancel_order, true)
                } else {
                    holder.setGone(R.id.btn_cancel_order, false)
                }
                holder.setGone(R.id.btn_deliver_info, true)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, true)
            }

            // Status 2 is the only state with btn_confirm_receipt visible. Likewise,
            // btn_to_evaluate appears only in status 3 and btn_evaluate_info only in status 4.
            2 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_received))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, false)
                holder.setGone(R.id.btn_to_evaluate, true)
            }

            3 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_evaluate))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, false)
            }

            4 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.completed))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_evaluate_info, false)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, true)
            }

            5 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.cancelled))
                holder.setGone(R.id.btn_cancel_order, true)
                // In the full bind a cancelled order hides delivery info. The partial refresh
                // below hides it for status 5 as well.
                holder.setGone(R.id.btn_deliver_info, true)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, true)
            }
        }

        // Signs item.skuImgUrl for a fixed bucket with an expiry of 30 * 60 = 1800 seconds. Each
        // full bind creates a new URL.
        val presignedGetUrl = AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app", item.skuImgUrl, 30 * 60L)

        // The placeholder shows until the image loads. The image is then center-cropped and given
        // 5 dp rounded corners, converted to pixels for this context.
        ImageLoader.withCustomContext(context)
            .load(presignedGetUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dp2px(context, 5f)))
            .into(holder.getView<ImageView>(R.id.iv_goods_img))

    }

    /**
     * Partial rebind for payload refreshes. It sets the same label and five buttons as the full
     * bind, case for case, and leaves the seller, price, quantity, icon and image views alone.
     */
    override fun convert(holder: BaseViewHolder, item: OrderBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        when (item.status) {
            1 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_delivered))
                if (item.orderType == 2) {
                    holder.setGone(R.id.btn_cancel_order, true)
                } else {
                    holder.setGone(R.id.btn_cancel_order, false)
                }
                holder.setGone(R.id.btn_deliver_info, true)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, true)
            }

            2 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_received))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, false)
                holder.setGone(R.id.btn_to_evaluate, true)
            }

            3 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.to_be_evaluate))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, false)
            }

            4 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.completed))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, false)
                holder.setGone(R.id.btn_evaluate_info, false)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, true)
            }

            5 -> {
                holder.setText(R.id.tv_order_state, ResourceUtils.getString2(R.string.cancelled))
                holder.setGone(R.id.btn_cancel_order, true)
                holder.setGone(R.id.btn_deliver_info, true)
                holder.setGone(R.id.btn_evaluate_info, true)
                holder.setGone(R.id.btn_confirm_receipt, true)
                holder.setGone(R.id.btn_to_evaluate, true)
            }
        }
    }

}
