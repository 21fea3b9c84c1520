/*
 * Binds video entries for a home feed, each row showing a cover image, like and follow state,
 * author avatar, name and title, an origin badge, a shop marker and a gold-coin button. The full
 * convert draws everything. The payload overload redraws only the like, follow and gold-coin
 * parts, so partial updates do not reload images. The screen size is read once in init and used
 * when a cover finishes loading to size its image view. Covers in a narrow ratio band on narrow
 * screens are scaled to the row height, and all others are scaled to the screen width.
 */
package com.dj.dianji.adapter

import android.content.Context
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
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.bean.VideoPlayBean
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.image.ImageLoader
import app.util.AppUtils
import app.util.ResourceUtils

class HomeAttentionPlayerAdapter(context: Context, playData: MutableList<VideoPlayBean>)
    : BaseQuickAdapter<VideoPlayBean, BaseViewHolder>(R.layout.item_home_play, playData) {
    /**
     * Holds the screen width and height in pixels, captured in init from the constructor's context
     * and never written again.
     */
    private val screenSize = Point()

    init {
        val dm = context.resources.displayMetrics
        screenSize.x = dm.widthPixels
        screenSize.y = dm.heightPixels
    }

    override fun convert(holder: BaseViewHolder, item: VideoPlayBean) {
        // A null or empty cover URL is passed on as an empty string rather than null.
        loadCoverImage(if (item.getVideoCoverUrl().isNullOrEmpty()) "" else item.getVideoCoverUrl().toString(), holder, holder.getView<View>(R.id.img_thumb) as ImageView)

        holder.getView<Button>(R.id.btn_awesome).isSelected = item.isAwesome()
        holder.getView<TextView>(R.id.tv_awesome_num).setText(AppUtils.formatCount(item.getAwesomeNum()))
        holder.getView<Button>(R.id.btn_attention).isSelected = item.isAuthorFollow()
        // Followed authors show "已关注" (followed) and others show "关注" (follow). The selected state
        // also tracks the follow flag for styling.
        if (item.isAuthorFollow()) {
            holder.getView<Button>(R.id.btn_attention).setText("已关注")
        } else {
            holder.getView<Button>(R.id.btn_attention).setText("关注")
        }
        holder.getView<TextView>(R.id.tv_nickname).setText(item.getAuthorName())
        holder.getView<TextView>(R.id.tv_play_name).setText(item.getVideoName())

        // The author avatar comes through a presigned URL valid for 30 * 60 = 1800 seconds and is
        // cropped to a circle.
        val signedUrl: String = AppGl.ossClient.presignConstrainedObjectURL("dianji-app", item.getAuthorImgUrl(), 30 * 60L)
        ImageLoader.withCustomContext(context).load(signedUrl)
                .placeholder(R.mipmap.icon_avatar)
                .apply(bitmapTransform(CircleCrop()))
                .into(holder.getView<View>(R.id.iv_avatar) as ImageView)

        // Origin 1 shows the supermarket badge. Origin 0 and every other value show the company
        // badge.
        when (item.getOrigin()) {
            0 -> holder.getView<ImageView>(R.id.iv_origin).setImageResource(R.mipmap.icon_company)
            1 -> holder.getView<ImageView>(R.id.iv_origin).setImageResource(R.mipmap.icon_supermarket)
            else -> holder.getView<ImageView>(R.id.iv_origin).setImageResource(R.mipmap.icon_company)
        }

        // This visibility is provisional, because the video-state switch below sets the gold-coin
        // button's visibility again and its result is what the user sees.
        if (item.isGoldCoin()) {
            holder.setGone(R.id.btn_gold_coin, false)
        } else {
            holder.setGone(R.id.btn_gold_coin, true)
        }

        // The button's text is the coin count, for example 15 shows as "15".
        holder.getView<TextView>(R.id.btn_gold_coin).setText(item.getGoldCoinNum().toString() + "")

        // The shop icon shows for refer types "1" to "4". It is hidden for "0" and for any other
        // value.
        when (item.getReferType()) {
            "0" -> holder.setGone(R.id.iv_shop, true)

            "1" -> holder.setGone(R.id.iv_shop, false)

            "2" -> holder.setGone(R.id.iv_shop, false)

            "3" -> holder.setGone(R.id.iv_shop, false)

            "4" -> holder.setGone(R.id.iv_shop, false)

            else -> holder.setGone(R.id.iv_shop, true)
        }

        // Only states 1 and 2 show the gold-coin button, with state 2 using the gray background.
        // States 0, 3, 4 and any other value hide it. Every branch sets the background, so a
        // recycled row never keeps the gray one.
        when (item.getVideoState()) {
            0 -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            1 -> {
                holder.setGone(R.id.btn_gold_coin, false)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            2 -> {
                holder.setGone(R.id.btn_gold_coin, false)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin_gray)
            }

            3 -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            4 -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            else -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }
        }
    }

    /**
     * Handles partial updates: it refreshes the like count, follow label and gold-coin state
     * without reloading the cover or avatar. It repeats the full bind's rules for these views, so
     * a change in one must be mirrored in the other.
     */
    override fun convert(holder: BaseViewHolder, item: VideoPlayBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        holder.getView<Button>(R.id.btn_awesome).isSelected = item.isAwesome()
        holder.getView<TextView>(R.id.tv_awesome_num).setText(AppUtils.formatCount(item.getAwesomeNum()))
        holder.getView<Button>(R.id.btn_attention).isSelected = item.isAuthorFollow()
        if (item.isAuthorFollow()) {
            holder.getView<Button>(R.id.btn_attention).setText("已关注")
        } else {
            holder.getView<Button>(R.id.btn_attention).setText("关注")
        }

        when (item.getVideoState()) {
            0 -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            1 -> {
                holder.setGone(R.id.btn_gold_coin, false)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            2 -> {
                holder.setGone(R.id.btn_gold_coin, false)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin_gray)
            }

            3 -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            4 -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }

            else -> {
                holder.setGone(R.id.btn_gold_coin, true)
                holder.getView<TextView>(R.id.btn_gold_coin).background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin)
            }
        }
    }

    /**
     * 加载视频封面图
     */
    private fun loadCoverImage(url: String, holder: BaseViewHolder, iv: ImageView) {
        // The cover loads as a Bitmap so the listener can read its pixel size. Both callbacks
        // return false, so Glide still puts the result or failure into iv itself after the
        // resizing below.
        ImageLoader.withCustomContext(context)
                .asBitmap()
                .load(url)
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        val width = if (bitmap != null) bitmap.width.toFloat() else null
                        val picRadio = width!! / bitmap!!.height
                        // Both ratios are width divided by height. For example, a 720x1280 cover
                        // gives 0.5625 and a 1080x2340 screen gives about 0.4615.
                        val screenRadio = screenSize.x.toFloat() / screenSize.y

                        // A cover ratio between 0.5525 and 0.5725 on a screen ratio below 0.5525
                        // is fitted to the row height. Because the width keeps the cover's ratio,
                        // the image may end up narrower than the screen.
                        if (picRadio <= 0.5725 && picRadio >= 0.5525 && screenRadio < 0.5525) {
                            val rootView = holder.getView<View>(R.id.root_view) as FrameLayout
                            val fit = Runnable {
                                val height = rootView.height.toFloat()
                                // For example, a 720x1280 cover in a row 2000 px tall gets a width
                                // of 720 * 2000 / 1280 = 1125 px.
                                val newWidth = bitmap.width * height / bitmap.height

                                val params = iv.layoutParams
                                params.width = newWidth.toInt()
                                params.height = height.toInt()
                                iv.layoutParams = params
                            }
                            // The row root's height is 0 before the first layout pass, so sizing
                            // waits for layout in that case.
                            if (rootView.height > 0) fit.run() else rootView.post(fit)
                        } else {
                            // In every other case the view is as wide as the screen and its height
                            // follows the cover ratio. For example, a 1280x720 cover on a screen
                            // 1080 px wide gets 720 * 1080 / 1280 = 607.5, truncated to 607 px.
                            val newWidth = screenSize.x.toFloat()
                            val params = iv.layoutParams
                            val newHeight = bitmap.height * newWidth / bitmap.width
                            params.width = newWidth.toInt()
                            params.height = newHeight.toInt()
                            iv.layoutParams = params
                        }
                        return false
                    }
                }).placeholder(android.R.color.black)
                .into(iv)
    }
}
