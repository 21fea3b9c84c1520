/*
 * Shows a list with two row kinds, and each bean's item type picks the kind. Type 0 rows show
 * three requirement texts from the bean's tips. Type 1 rows show a goods card: price, owner name,
 * title, stock, an owner-kind icon, and an image loaded through a time-limited signed
 * object-storage URL. The item's state then shows exactly one of four action buttons.
 * LoadMoreModule adds the adapter library's load-more paging support.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import app.image.ImageLoader
import app.util.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.module.LoadMoreModule

class GrabTreasureGoodsAdapter(list: MutableList<GrabTreasureGoodsItemBean>) : BaseMultiItemQuickAdapter<GrabTreasureGoodsItemBean, BaseViewHolder>(list), LoadMoreModule {
    init {
        // Registers one layout per type value, and convert switches on the same 0 and 1.
        addItemType(0, R.layout.item_grab_treasure_prepare_goods)
        addItemType(1, R.layout.item_grab_treasure_goods)
    }

    override fun convert(holder: BaseViewHolder, item: GrabTreasureGoodsItemBean) {
        when (holder.itemViewType) {
            0 -> {
                val tips = item.tips
                // tips may be null; then all three requirement texts are set to null.
                holder.setText(
                    R.id.tv_classify_require,
                    tips?.classifyRequire
                )
                holder.setText(
                    R.id.tv_price_require,
                    tips?.priceRequire
                )
                holder.setText(
                    R.id.tv_num_require,
                    tips?.numRequire
                )
            }
            1 -> {
                val skuPrice = item.skuPrice
                // The sale price is shown with a "¥" prefix.
                holder.setText(R.id.tv_price, "¥" + skuPrice.salePrice)
                holder.setText(
                    R.id.tv_owner_name,
                    item.ownerName
                )
                val sku = item.sku
                holder.setText(R.id.tv_goods_title, sku.name)
                //库存数量
                val skuStock = item.skuStock
                holder.setText(
                    R.id.tv_skt_stock,
                    skuStock.count
                )
                //商品名称签名的图标
                val iconImage = holder.getView<ImageView>(R.id.iv_note)

                // Owner type 1 uses the company icon and 2 the supermarket icon; 4 and any other
                // value use the user icon.
                when (item.ownerType) {
                    1 -> iconImage.setImageResource(R.mipmap.icon_company)
                    2 -> iconImage.setImageResource(R.mipmap.icon_supermarket)
                    4 -> iconImage.setImageResource(R.mipmap.icon_user)
                    else -> iconImage.setImageResource(R.mipmap.icon_user)
                }

                //商品图像
                val ossClient = AppGl.getOSSClient()
                // A new URL is signed on every bind for object key skuImgUrl in the "dianji-app"
                // bucket, valid for 30 × 60 = 1800 seconds.
                val url =
                    ossClient.presignConstrainedObjectURL(
                        "dianji-app",
                        sku.skuImgUrl,
                        30 * 60L
                    )
                // CenterCrop runs before RoundedCorners, so the 5dp corners are cut on the already
                // cropped image.
                ImageLoader.withCustomContext(AppGl.getAppContext()).load(url)
                    .placeholder(R.mipmap.icon_goods_default)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(ResourceUtils.dpToPx(context, 5f))
                    )
                    .into(holder.getView<ImageView>(R.id.iv_goods_image))

                // Every branch sets all four buttons, so exactly one is visible: state 1 shows
                // btn_qualificate, 2 btn_enter_wait, 3 btn_free_treasure, 4 btn_winner_list.
                when (item.state) {
                    1 -> {
                        //查看抽中用户
                        holder.setGone(R.id.btn_qualificate, false)
                        //准备入场
                        holder.setGone(R.id.btn_enter_wait, true)
                        holder.setGone(R.id.btn_winner_list, true)
                        //免费去抓
                        holder.setGone(R.id.btn_free_treasure, true)

                    }
                    2 -> {
                        //查看抽中用户
                        holder.setGone(R.id.btn_qualificate, true)
                        //准备入场
                        holder.setGone(R.id.btn_enter_wait, false)
                        holder.setGone(R.id.btn_winner_list, true)
                        //免费去抓
                        holder.setGone(R.id.btn_free_treasure, true)

                    }
                    3 -> {
                        //查看抽中用户
                        holder.setGone(R.id.btn_qualificate, true)
                        //准备入场
                        holder.setGone(R.id.btn_enter_wait, true)
                        holder.setGone(R.id.btn_winner_list, true)
                        //免费去抓
                        holder.setGone(R.id.btn_free_treasure, false)

                    }
                    4 -> {
                        //查看抽中用户
                        holder.setGone(R.id.btn_qualificate, true)
                        //准备入场
                        holder.setGone(R.id.btn_enter_wait, true)
                        holder.setGone(R.id.btn_winner_list, false)
                        //免费去抓
                        holder.setGone(R.id.btn_free_treasure, true)

                    }
                    else -> {
                        // Any unlisted state is shown the same way as state 1.
                        holder.setGone(R.id.btn_qualificate, false)
                        //准备入场
                        holder.setGone(R.id.btn_enter_wait, true)
                        holder.setGone(R.id.btn_winner_list, true)
                        //免费去抓
                        holder.setGone(R.id.btn_free_treasure, true)
                    }
                }
            }
        }

    }
}
