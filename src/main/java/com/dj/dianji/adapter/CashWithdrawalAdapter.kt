/*
 * Binds each withdrawal amount option, a numeric string shown with a "元" suffix, and sets the
 * option's enabled and selected state and text color. Each bind compares the option against
 * maxAmount and selectedAmount. Rows already on screen only reflect a change to these fields once
 * they are bound again.
 */
package com.dj.dianji.adapter

import android.widget.LinearLayout
import android.widget.TextView
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R

/**
 * 提现
 * @param list List<String> 选项列表
 * @property maxAmount Float 最大可提现金额
 * @property selectedAmount String 页面当前选择的可提现的金额
 */
class CashWithdrawalAdapter(list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cash_withdrawal, list) {
    var maxAmount=0f
    var selectedAmount=""
    override fun convert(holder: BaseViewHolder, item: String) {
        //金额选项控件
        val selectAmountLayout= holder.getView<LinearLayout>(R.id.ll_select)
        //金额
        val amountText=holder.getView<TextView>(R.id.tv_amount)
        amountText.text=item+"元"
        //如果选项金额大于可提现金额
        if (item.toFloat()>maxAmount){
            selectAmountLayout.isEnabled=false
            selectAmountLayout.isSelected=false
            amountText.setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
        }else{
            //如果是已经选定的选项
            if (selectedAmount==(item)){
                selectAmountLayout.isSelected=true
                // The chosen option is shown as selected but is also disabled; only the unchosen
                // options within the limit stay enabled.
                selectAmountLayout.isEnabled=false
                amountText.setTextColor(ResourceUtils.getColor2(R.color.white))
            }else{
                selectAmountLayout.isSelected=false
                selectAmountLayout.isEnabled=true
                amountText.setTextColor(ResourceUtils.getColor2(R.color.yellow_cash))
            }
        }
    }
}
