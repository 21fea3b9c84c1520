/*
 * Shows withdrawal amount options, each with a cash value in 元 and a coin cost. Each option is
 * styled by comparing its cost with balance and by checking its isSelect flag. An option is
 * enabled only when it is affordable and not already selected. balance must be set before rows
 * bind, and rows need rebinding after it changes.
 */
package com.dj.dianji.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.AuspiciousRechargeBean as WithdrawalItemBean
import java.util.ArrayList

/**
 * @describe 金币提现列表
 */
class WithdrawalToCashAdapter(list: ArrayList<WithdrawalItemBean>) : BaseQuickAdapter<WithdrawalItemBean, BaseViewHolder>(R.layout.item_withdrawal_to_cash, list) {

    /**
     * This is the coin balance each cost is compared with. It starts at 0, so until it is set,
     * every option with a positive cost renders grayed and disabled.
     */
    var balance: Float = 0F
    override fun convert(holder: BaseViewHolder, item: WithdrawalItemBean) {
        val rlSelect: RelativeLayout = holder.getView(R.id.rl_select)
        val tvAmount: TextView = holder.getView(R.id.tv_amount)
        val tvCost: TextView = holder.getView(R.id.tv_cost)
        val ivGoldCoin: ImageView = holder.getView(R.id.iv_gold_coin)

        tvAmount.setText("${item.cash}元")
        tvCost.setText("${item.coin}")

        // Only a strictly larger cost disables an option. With balance 500, a 600-coin option is
        // grayed even if isSelect is true, while a 500-coin option stays available.
        if (item.coin.toFloat() > balance) {
            rlSelect.isEnabled = false
            rlSelect.isSelected = false
            tvAmount.setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
            tvCost.setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
            ivGoldCoin.setBackgroundResource(R.mipmap.icon_gold_gray)
        } else {
            // A selected affordable option is drawn selected but disabled, with white text and a
            // blue coin. An unselected affordable option is enabled, with blue cost text and a
            // yellow coin.
            if (item.isSelect) {
                rlSelect.isSelected = true
                rlSelect.isEnabled = false
                tvAmount.setTextColor(ResourceUtils.getColor2(R.color.white))
                tvCost.setTextColor(ResourceUtils.getColor2(R.color.white))
                ivGoldCoin.setBackgroundResource(R.mipmap.icon_gold_blue)
            } else {
                rlSelect.isSelected = false
                rlSelect.isEnabled = true
                tvAmount.setTextColor(ResourceUtils.getColor2(R.color.theme_color_main_text_color))
                tvCost.setTextColor(ResourceUtils.getColor2(R.color.blue))
                ivGoldCoin.setBackgroundResource(R.mipmap.icon_gold_yellow)
            }
        }
    }
}
