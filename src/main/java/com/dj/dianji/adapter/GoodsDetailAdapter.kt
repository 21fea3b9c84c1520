/*
 * Feeds a looping image carousel of goods-detail pictures. It reports an effectively unlimited
 * item count and maps each position onto the URL list by modulo, so scrolling wraps around the
 * images. Image taps go to an optional banner click listener with the real image index.
 */
package com.dj.dianji.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.dj.dianji.R
import com.dj.dianji.widget.recyclebanner.BannerLayout

/**
 * @description 商品详情图片适配器
 */
class GoodsDetailAdapter(private val context: Context, private val urlList: List<String>) : RecyclerView.Adapter<GoodsDetailAdapter.ViewHolder>() {
    private var itemClickListener: BannerLayout.OnBannerItemClickListener? = null

    fun setBannerItemClickListener(itemClickListener: BannerLayout.OnBannerItemClickListener) {
        this.itemClickListener = itemClickListener

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no URLs it returns before the modulo, which would otherwise divide by zero, and the
        // view keeps whatever it showed before.
        if (urlList.isEmpty()) return
        ImageLoader.withCustomContext(context)
                .load(urlList[position % urlList.size])
                .placeholder(R.mipmap.iv_goods_detail_null) //占位图
                .into(holder.imageView)
        holder.imageView.setOnClickListener {
            // The listener receives the image index, not the adapter position: with 3 URLs,
            // position 7 reports 1.
            itemClickListener?.onItemClick(position % urlList.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_detail_img, parent, false))
    }

    override fun getItemCount(): Int {
        // The near-unlimited count is what lets positions run on and wrap through the modulo in
        // onBindViewHolder.
        return Integer.MAX_VALUE
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_goods_img)

    }
}
