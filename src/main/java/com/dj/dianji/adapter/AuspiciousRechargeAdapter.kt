/*
 * Shows a grid or list of recharge options built from DouDangWeiBean entries, plus one extra
 * footer row after the last entry. getItemCount reports one more row than the list holds, and
 * getItemViewType uses isFooterPosition to mark that last row as the footer. onBindViewHolder
 * reuses a single item layout for both row kinds, toggling which texts are visible. Taps go to
 * either the item listener or the footer listener, and each listener is optional until its setter
 * is called.
 */
package com.dj.dianji.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dj.dianji.R
import com.dj.dianji.bean.DouDangWeiBean

class AuspiciousRechargeAdapter(private val context: Context, private val list: ArrayList<DouDangWeiBean>) : RecyclerView.Adapter<AuspiciousRechargeAdapter.ViewHolder>() {

    //item的监听事件
    private var itemClickListener: OnItemClickListener? = null
    //其他的监听事件
    private var footerClickListener: OnFooterClickListener? = null

    companion object {
        //type区分
        val TYPE_NORMAL = 1
        val TYPE_FOOTER = 2
    }

    //判断是否是底部布局
    fun isFooterPosition(position: Int): Boolean {
        // The footer is the index just past the last bean: with 3 beans, position 3 is the footer,
        // and an empty list still yields one row, the footer at position 0.
        return position == list.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both kinds share one inflated layout, and holders are recycled between them, so each
        // branch sets the visibility of all three texts instead of relying on the layout defaults.
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.otherText.visibility = View.VISIBLE
            holder.cashText.visibility = View.INVISIBLE
            holder.coinNumText.visibility = View.INVISIBLE
            holder.selectLayout.setOnClickListener {
                footerClickListener?.onFooterClick(holder, holder.selectLayout, position)
            }
        } else {
            holder.otherText.visibility = View.GONE
            holder.cashText.visibility = View.VISIBLE
            holder.coinNumText.visibility = View.VISIBLE
            val coin = list[position].coin
            //除以一万-（但是要向下取整
            val coinFloorNum = coin.toInt() / 10000
            holder.coinNumText.text = "${coinFloorNum}w"
            val cash = list[position].cash
            holder.cashText.text = "¥" + cash
            holder.selectLayout.setOnClickListener {
                // The position passed out is the one captured at bind time.
                itemClickListener?.onItemClick(holder, holder.selectLayout, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auspicious_recharge, parent, false))
    }

    override fun getItemCount(): Int {
        // The extra row is the footer that isFooterPosition matches.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position))
            TYPE_FOOTER
        else
            TYPE_NORMAL
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //item的布局
        val selectLayout: RelativeLayout = view.findViewById(R.id.rl_select)
        //显示豆当位像数量的文本
        val coinNumText: TextView = view.findViewById(R.id.tv_auspicious_coin_num)
        //价格的文本
        val cashText: TextView = view.findViewById(R.id.tv_cash)
        //其他显示
        val otherText: TextView = view.findViewById(R.id.tv_other)
    }
    //item点击事件
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, itemView: View, postion: Int)
    }

    fun setFooterClickListener(footerClickListener: OnFooterClickListener) {
        this.footerClickListener = footerClickListener
    }

    interface OnFooterClickListener {
        fun onFooterClick(holder: RecyclerView.ViewHolder, itemView: View, postion: Int)
    }
}
