/*
 * Binds grab-treasure notice goods into a list that uses two layouts. Rows of item type 0 show the
 * entry requirements (category, price and quantity) from the item's tips. Rows of type 1 show one
 * goods entry: price, owner, name, stock, owner badge and a rounded image. The layouts are
 * registered in init, and convert branches on the holder's view type, so each row only touches
 * views that exist in its own layout. LoadMoreModule lets the host attach paging to the end of the
 * list.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.chad.library.adapter.base.module.LoadMoreModule
import app.image.ImageLoader
import app.util.ResourceUtils

class GrabTreasureNoticeGoodsAdapter(list: MutableList<GrabTreasureGoodsItemBean>)
    : BaseMultiItemQuickAdapter<GrabTreasureGoodsItemBean, BaseViewHolder>(list), LoadMoreModule {

    init {
        // These keys must match the values convert switches on: 0 is the requirements layout and 1
        // is the goods layout.
        addItemType(0, R.layout.item_grab_treasure_notice_prepare_goods)
        addItemType(1, R.layout.item_grab_treasure_notice_goods)
    }

    override fun convert(holder: BaseViewHolder, item: GrabTreasureGoodsItemBean) {
        when (holder.itemViewType) {
            0 -> {
                // tips is nullable, and when it is absent each text is set to null, so a recycled
                // row does not keep its previous requirement text.
                holder.setText(R.id.tv_classify_require, item.tips?.classifyRequire)
                holder.setText(R.id.tv_price_require, item.tips?.priceRequire)
                holder.setText(R.id.tv_num_require, item.tips?.numRequire)
            }

            1 -> {
                val skuPrice = item.skuPrice
                // The price gets a yen sign prefix; for example, a salePrice of 12.5 shows as
                // "¥12.5".
                holder.setText(R.id.tv_sale_price, "¥${skuPrice.salePrice}")

                holder.setText(R.id.tv_nickname, item.ownerName)

                val sku = item.sku
                holder.setText(R.id.tv_name, sku.name)
                val skuStock = item.skuStock
                holder.setText(R.id.tv_count, skuStock.count)

                val ivGoodsOwner = holder.getView<ImageView>(R.id.iv_origin)
                // Owner type 1 shows the company icon and 2 the supermarket icon. Type 4 and every
                // other value fall back to the user icon, so the badge is reset on every bind.
                when (item.ownerType) {
                    1 -> {
                        ivGoodsOwner.setImageResource(R.mipmap.icon_company)
                    }

                    2 -> {
                        ivGoodsOwner.setImageResource(R.mipmap.icon_supermarket)
                    }

                    4 -> {
                        ivGoodsOwner.setImageResource(R.mipmap.icon_user)
                    }

                    else -> {
                        ivGoodsOwner.setImageResource(R.mipmap.icon_user)
                    }
                }
                // The SKU image is fetched through a presigned URL with an expiry of 30 * 60 =
                // 1800 seconds. The URL is rebuilt on every bind.
                val signedUrl: String = AppGl.ossClient.presignConstrainedObjectURL("dianji-app", item.sku.skuImgUrl, 30 * 60L)
                // The image loads with the application context rather than the row's context, with
                // corners rounded by 5dp converted to pixels for the current density.
                ImageLoader.withCustomContext(AppGl.appContext)
                        .load(signedUrl)
                        .placeholder(R.mipmap.icon_goods_default)
                        .apply(bitmapTransform(RoundedCorners(ResourceUtils.dpToPx(context, 5f))))
                        .into(holder.getView<ImageView>(R.id.iv_icon))
            }
        }
    }
}
