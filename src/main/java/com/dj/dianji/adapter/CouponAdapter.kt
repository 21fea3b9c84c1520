/*
 * Binds each CouponBean to a coupon card. Every row gets its minimum-spend text, amount and expiry
 * text. The coupon's state then picks the rest of the card: whether the receive area and the usage
 * text are shown, the card's end margin, the background images and all text colors. State 0 draws
 * a grey card, -1 draws a shortened card that leaves room for the receive area, and 1 draws a
 * full-width card. For any other state those properties stay as the recycled holder last had them.
 */
package com.dj.dianji.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppUtils
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.CouponBean

/**
 * @description 领取的优惠券适配器
 */
class CouponAdapter(list: ArrayList<CouponBean>) : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_coupon, list) {

    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        //优惠券控件
        val couponLayout = holder.getView<RelativeLayout>(
                R.id.rl_coupon)
        //满减控件
        val fullReduceLayout = holder.getView<RelativeLayout>(
                R.id.rl_full_reduce)
        //分隔线图片
        val lineImage = holder.getView<ImageView>(R.id.iv_line)
        //优惠券价格
        val priceText = holder.getView<TextView>(
                R.id.tv_price)
        //单位
        val priceUnitText = holder.getView<TextView>(R.id.tv_price_unit)
        //使用方式
        val useWayText = holder.getView<TextView>(R.id.tv_use_way)
        //有效期时间
        val expireTimeText = holder.getView<TextView>(R.id.tv_expire_time)
        //适用范围
        val useRangeText = holder.getView<TextView>(R.id.tv_use_range)
        //满多少减的文本
        val fullReduceText = holder.getView<TextView>(R.id.tv_full_reduce)


        // This is the card's existing layout params object, so setting marginEnd below changes the
        // card's own params in place.
        val params = couponLayout.layoutParams as RelativeLayout.LayoutParams
        //满减
        holder.setText(R.id.tv_full_reduce, "满" + AppUtils.formatPrice(item.transactionMinimum) + "元可用")
        //获取价格
        holder.setText(
                R.id.tv_price,
                AppUtils.formatPrice(item.couponAmount)
        )
        //到期时间
        holder.setText(
                R.id.tv_expire_time,
                "到期时间：" + item.availableEndTime
        )
        // Each branch sets every state-dependent property, because holders are reused across
        // coupons in different states.
        when (item.state) {
            0 -> {//已过期
                // setGone(id, true) hides the view and false shows it, so an expired coupon has no
                // receive area but does show its usage text.
                holder.setGone(R.id.rl_receive, true)
                holder.setGone(
                        R.id.tv_use_way, false
                )
                // The text is set in every branch, even where the view is hidden, so a recycled
                // row never keeps different text.
                useWayText.text = "微信使用"
                ///优惠券需要约束到屏幕的尽头
                params.marginEnd = 0
                // The grey background, line and text colors together mark the coupon as unusable.
                couponLayout.background = ResourceUtils.getDrawable2(R.mipmap.iv_coupon_gray_bg)
                fullReduceLayout.background = ResourceUtils.getDrawable2(R.mipmap.iv_coupon_full_reduce_gray)
                lineImage.setImageResource(R.mipmap.iv_coupon_gray_line)
                //优惠券价格
                priceText.setTextColor(ResourceUtils.getColor2(R.color.gray))
                //单位
                priceUnitText.setTextColor(ResourceUtils.getColor2(R.color.gray))
                //使用方式
                useWayText.setTextColor(ResourceUtils.getColor2(R.color.gray))
                //有效期时间
                expireTimeText.setTextColor(ResourceUtils.getColor2(R.color.gray))
                //适用范围
                useRangeText.setTextColor(ResourceUtils.getColor2(R.color.gray))
                //满多少减的文本
                fullReduceText.setTextColor(ResourceUtils.getColor2(R.color.gray))
            }
            -1 -> {//领取
                //领取
                holder.setGone(R.id.rl_receive, false)
                //不显示使用方式
                holder.setGone(R.id.tv_use_way, true)
                useWayText.text = "微信使用"
                // The 41dp end margin leaves space at the end for the receive area, and the short
                // background image matches the narrower card.
                params.marginEnd = ResourceUtils.dpToPx(context, 41f)
                couponLayout.background = ResourceUtils.getDrawable2(R.mipmap.iv_coupon_short_bg)
                fullReduceLayout.background = ResourceUtils.getDrawable2(R.mipmap.iv_coupon_full_reduce)
                lineImage.setImageResource(R.mipmap.iv_coupon_line)
                //优惠券价格
                priceText.setTextColor(ResourceUtils.getColor2(R.color.orange))
                //单位
                priceUnitText.setTextColor(ResourceUtils.getColor2(R.color.orange))
                //使用方式
                useWayText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
                //有效期时间
                expireTimeText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
                //适用范围
                useRangeText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
                //满多少减的文本
                fullReduceText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
            }
            // A claimed coupon hides the receive area again, so the margin returns to 0 and the
            // long background fills the full width.
            1 -> {//已领取
                holder.setGone(R.id.rl_receive, true)
                holder.setGone(
                        R.id.tv_use_way, false
                )
                useWayText.text = "微信使用"
                ///优惠券需要约束到屏幕的尽头
                params.marginEnd = 0
                couponLayout.background = ResourceUtils.getDrawable2(R.mipmap.iv_coupon_long_bg)
                fullReduceLayout.background = ResourceUtils.getDrawable2(R.mipmap.iv_coupon_full_reduce)
                lineImage.setImageResource(R.mipmap.iv_coupon_line)
                //优惠券价格
                priceText.setTextColor(ResourceUtils.getColor2(R.color.orange))
                //单位
                priceUnitText.setTextColor(ResourceUtils.getColor2(R.color.orange))
                //使用方式
                useWayText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
                //有效期时间
                expireTimeText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
                //适用范围
                useRangeText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
                //满多少减的文本
                fullReduceText.setTextColor(ResourceUtils.getColor2(R.color.vip_coupon))
            }
        }

    }

}
