/*
 * Binds each VideoPlayBean into an item_home_play row. Each row gets its cover, like and follow
 * state, author name and avatar, title, author-type icon, gold-coin badge and cart icon. A full
 * bind runs through convert(helper, item), which starts loadCoverImage. When the cover bitmap
 * arrives, its listener resizes img_thumb using the screen size captured once in init, either to
 * the full screen width or to the measured height of root_view. Payload updates go through the
 * three-argument convert and refresh only the like, follow and coin-badge views, while taps on the
 * avatar or author name open InformationEnterpriseActivity for the bound item.
 */
package com.dj.dianji.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.InformationEnterpriseActivity
import com.dj.dianji.bean.VideoPlayBean
import app.image.ImageLoader
import app.util.AppUtils
import app.util.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * 首页-品牌播放列表
 */
class HomeBrandPlayerAdapter(context: Context, playData: MutableList<VideoPlayBean>) :
    BaseQuickAdapter<VideoPlayBean, BaseViewHolder>(R.layout.item_home_play, playData) {

    // 手机屏幕的宽高
    private val screenSize = Point()

    /**
     * Screen size is read once here and later compared with each cover bitmap in loadCoverImage.
     * The constructor parameter context is visible only in init, so the members below use the
     * adapter's own context property instead.
     */
    init {
        val dm = context.resources.displayMetrics
        screenSize.x = dm.widthPixels
        screenSize.y = dm.heightPixels
    }

    /**
     * Full bind for a new or recycled row: it reassigns every view, so nothing from a previous
     * item survives recycling. The avatar is loaded from a signed URL for authorImgUrl in bucket
     * dianji-app that expires after 30 * 60 = 1800 seconds, circle-cropped, with icon_avatar as
     * the placeholder.
     */
    override fun convert(helper: BaseViewHolder, item: VideoPlayBean) {
        val coverUrl = item.videoCoverUrl ?: ""
        // 封面
        loadCoverImage(coverUrl, helper, helper.getView(R.id.img_thumb))
        // 点赞
        helper.getView<Button>(R.id.btn_awesome).isSelected = item.isAwesome
        helper.getView<TextView>(R.id.tv_awesome_num).text = AppUtils.formatCount(item.awesomeNum)
        // 关注
        helper.getView<Button>(R.id.btn_attention).isSelected = item.isAuthorFollow
        if (item.isAuthorFollow) {
            helper.getView<Button>(R.id.btn_attention).text = "已关注"
        } else {
            helper.getView<Button>(R.id.btn_attention).text = "关注"
        }
        // 作者名称
        helper.getView<TextView>(R.id.tv_name).text = item.authorName
        // 视频标题
        helper.getView<TextView>(R.id.tv_content_title).text = item.videoName
        //作者头像
        ImageLoader.withCustomContext(context)
            .load(
                AppGl.getOSSClient().presignConstrainedObjectURL(
                    "dianji-app",
                    item.authorImgUrl,
                    30 * 60L
                )
            )
            .placeholder(R.mipmap.icon_avatar)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )
            .into(helper.getView<View>(R.id.img_avatar) as ImageView)
        // 作者类型
        when (item.origin) {
            // Only origin 1 shows icon_supermarket; 0 and every other value show icon_company.
            0 -> helper.getView<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.icon_company)
            1 -> helper.getView<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.icon_supermarket)
            else -> helper.getView<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.icon_company)
        }
        // 金币
        if (item.isGoldCoin) {
            helper.setGone(R.id.tv_gold_coin, false)
        } else {
            helper.setGone(R.id.tv_gold_coin, true)
        }
        // The count text is set whether or not the badge ends up visible, e.g. goldCoinNum 5 shows
        // "5".
        helper.getView<TextView>(R.id.tv_gold_coin).text = item.goldCoinNum.toString() + ""
        // 购物车
        if (null != item.referType) {
            // The cart icon shows only for referType "1" to "4"; "0", any other string and null
            // (handled below) hide it.
            when (item.referType) {
                "0" -> helper.setGone(R.id.iv_shop, true)
                "1" -> helper.setGone(R.id.iv_shop, false)
                "2" -> helper.setGone(R.id.iv_shop, false)
                "3" -> helper.setGone(R.id.iv_shop, false)
                "4" -> helper.setGone(R.id.iv_shop, false)
                else -> helper.setGone(R.id.iv_shop, true)
            }
        } else {
            helper.setGone(R.id.iv_shop, true)
        }
        // 金币状态
        when (item.videoState) {
            // videoState gives the badge its final visibility: only states 1 and 2 leave it shown,
            // with 2 using the gray background. Every branch sets a background, so a recycled row
            // that last showed state 2 gets the normal drawable back.
            0 -> {
                helper.setGone(R.id.tv_gold_coin, true)
                helper.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            1 -> {
                helper.setGone(R.id.tv_gold_coin, false)
                helper.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            2 -> {
                helper.setGone(R.id.tv_gold_coin, false)
                helper.getView<TextView>(R.id.tv_gold_coin).setBackground(
                    ResourceUtils.getDrawable2(
                        R.mipmap.icon_gold_coin_gray
                    )
                )
            }
            3 -> {
                helper.setGone(R.id.tv_gold_coin, true)
                helper.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            4 -> {
                helper.setGone(R.id.tv_gold_coin, true)
                helper.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            else -> {
                helper.setGone(R.id.tv_gold_coin, true)
                helper.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
        }

        // A fresh listener per bind captures this item, so after recycling a tap opens the author
        // of the item shown now.
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                startEnterpriseActivity(item)
            }
        }

        helper.getView<View>(R.id.img_avatar).setOnClickListener(listener)
        helper.getView<View>(R.id.tv_name).setOnClickListener(listener)
    }

    /**
     * Handles partial updates that carry a payload. It re-applies only the like, follow and
     * videoState views, leaving the cover, avatar, texts and listeners as the full bind set them,
     * so no image is reloaded.
     */
    override fun convert(holder: BaseViewHolder, item: VideoPlayBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // 点赞
        holder.getView<Button>(R.id.btn_awesome).isSelected = item.isAwesome
        holder.getView<TextView>(R.id.tv_awesome_num).text = AppUtils.formatCount(item.awesomeNum)
        // 关注
        holder.getView<Button>(R.id.btn_attention).isSelected = item.isAuthorFollow
        if (item.isAuthorFollow) {
            holder.getView<Button>(R.id.btn_attention).text = "已关注"
        } else {
            holder.getView<Button>(R.id.btn_attention).text = "关注"
        }
        // 金币状态
        when (item.videoState) {
            // Same videoState mapping as the full bind; both must change together, or a payload
            // update and a rebind would show the badge differently.
            0 -> {
                holder.setGone(R.id.tv_gold_coin, true)
                holder.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            1 -> {
                holder.setGone(R.id.tv_gold_coin, false)
                holder.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            2 -> {
                holder.setGone(R.id.tv_gold_coin, false)
                holder.getView<TextView>(R.id.tv_gold_coin).setBackground(
                    ResourceUtils.getDrawable2(
                        R.mipmap.icon_gold_coin_gray
                    )
                )
            }
            3 -> {
                holder.setGone(R.id.tv_gold_coin, true)
                holder.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            4 -> {
                holder.setGone(R.id.tv_gold_coin, true)
                holder.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
            else -> {
                holder.setGone(R.id.tv_gold_coin, true)
                holder.getView<TextView>(R.id.tv_gold_coin)
                    .setBackground(ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin))
            }
        }

    }


    /**
     * 加载封面图片
     *
     * @param url        封面的图片链接
     * @param imageView  目标view
     */
    fun loadCoverImage(url: String, helper: BaseViewHolder, imageView: ImageView) {
        //设置监听器加载图片
        ImageLoader.withCustomContext(context)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                // Returning false lets Glide handle the failure itself; img_thumb keeps whatever
                // size it already had.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                // Runs with the decoded bitmap before Glide displays it and resizes img_thumb to
                // keep the cover's aspect ratio. Returning false at the end lets Glide still put
                // the bitmap into the view.
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 重点：在这里得到图片资源的宽和高
                    val imgWidth = resource!!.width.toFloat()
                    val imgHeight = resource!!.height.toFloat()
                    // 得到长宽的比例值
                    val scale = imgWidth / imgHeight

                    // 得到屏幕长宽的比例值
                    val scale2 = screenSize.x.toFloat() / screenSize.y.toFloat()
                    // The full-width branch is taken unless the cover ratio lies within
                    // 0.5525..0.5725 and the screen ratio is below 0.5525. Example: a 1080x2340
                    // screen gives scale2 ≈ 0.4615, and an 800x600 cover gives scale ≈ 1.333, so
                    // the view becomes 1080 wide and 600 * 1080 / 800 = 810 high.
                    if (scale > 0.5725 || scale < 0.5525 || scale2 >= 0.5525) {
                        val imgW = screenSize.x.toFloat()
                        // 得到图片容器的LayoutParams对象
                        val layoutParams = imageView.layoutParams
                        // 根据图片真实的长宽比值来重新设置图片容器的宽高
                        layoutParams.width = imgW.toInt()
                        layoutParams.height =
                            (resource!!.height.toFloat() * imgW / resource!!.width.toFloat()).toInt()
                        imageView.layoutParams = layoutParams
                    } else {
                        // 上下铺满 左右保持比例
                        val rootView = helper.getView<View>(R.id.root_view) as FrameLayout
                        // Example: a 1080x1920 cover gives scale 0.5625, inside the range. On that
                        // 1080x2340 screen with root_view 2100 high, the Runnable makes the view
                        // 2100 * 1080 / 1920 = 1181 wide and 2100 high, wider than the 1080-pixel
                        // screen.
                        val bmpW = resource!!.width.toFloat()
                        val bmpH = resource!!.height.toFloat()
                        val fit = Runnable {
                            // Height is read when the Runnable runs, so a posted run uses the
                            // laid-out height.
                            val imgH = rootView.height.toFloat()
                            // 得到图片容器的LayoutParams对象
                            val layoutParams = imageView.layoutParams
                            // 根据图片真实的长宽比值来重新设置图片容器的宽高
                            layoutParams.width = (imgH * bmpW / bmpH).toInt()
                            layoutParams.height = imgH.toInt()
                            imageView.layoutParams = layoutParams
                        }
                        // Uses the row root's measured height, which is 0 before the first layout
                        // pass, so sizing waits for layout in that case.
                        if (rootView.height > 0) fit.run() else rootView.post(fit)
                    }
                    return false
                }
            })
            .placeholder(android.R.color.black)
            .into(imageView)
    }


    /**
     * 查看企业信息
     */
    private fun startEnterpriseActivity(videoPlayBean: VideoPlayBean) {
        // Opens the author page in view mode (IS_EDIT false), passing authorId as ID.
        val intent = Intent(context, InformationEnterpriseActivity::class.java)
        intent.putExtra("IS_EDIT", false)
        intent.putExtra("ID", videoPlayBean.authorId)
        // origin 0 sends TYPE "1" and 1 sends "2"; any other origin adds no TYPE extra at all.
        when (videoPlayBean.getOrigin()) {
            0 -> intent.putExtra("TYPE", "1")
            1 -> intent.putExtra("TYPE", "2")
        }
        context.startActivity(intent)
    }

}
