/*
 * Screen for exchanging coins for cash. onCreate creates the presenter and gives it this view,
 * sets up the option grid and button listeners, then initData requests the option list and the
 * coin record. Results come back through the onSuccess overloads: the list overload refills the
 * grid, and the CoinCashBean overload shows the balance and clears any selection. Tapping a grid
 * cell selects that option and enables the withdraw button. The button opens a confirm dialog
 * whose primary action submits through the presenter behind a LoadDialog, and finish reports
 * refreshNeeded to the caller.
 */
package com.dj.dianji.activity.coin

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.dianji.R
import com.dj.dianji.adapter.WithdrawalToCashAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.AuspiciousRechargeBean as WithdrawalItemBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog

import kotlinx.android.synthetic.main.activity_withdrawal_to_cash.*

import app.core.common.util.ToastUtils
import app.contract.WithdrawalView
import app.presenter.CashWithdrawPresenter
import app.util.ResourceUtils

import java.util.ArrayList

/**
 * 金币兑换现金
 */
class WithdrawalToCashActivity : BaseMVPActivity<CashWithdrawPresenter>(), WithdrawalView{

    /**
     * No-op; progress is shown only through the LoadDialog that showLoadDialog creates.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Both requests are sent back to back, and each result arrives through its own onSuccess
     * overload, so no order between them is assumed.
     */
    fun initData() {
        mPresenter?.loadWithdrawalItems()
        mPresenter?.loadCoinCashRecord()
    }

    /**
     * The layout must be set before the synthetic views are touched, and the presenter needs its
     * view before initData. initRecyclerView must run first too, because the callbacks use the
     * lateinit adapter, and reading it unassigned throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_to_cash)
        mPresenter = CashWithdrawPresenter()
        mPresenter?.setView(this)
        initRecyclerView()
        bindClickListeners()
        initData()
    }

    /**
     * Always dismisses any open load dialog, but only shows a toast when the message is non-null
     * and non-empty.
     */
    override fun onError(error: String?) {
        loadDialog?.dismiss()
        if(!error.isNullOrEmpty()){
            ToastUtils.ToastError(this, error)
        }
    }

    /**
     * Clears and refills the list that was passed to the adapter, then redraws the grid; a null
     * result leaves the current options unchanged.
     */
    override fun onSuccess(result: ResultBean<ArrayList<WithdrawalItemBean>>?) {
        result?.apply {
            items.clear()
            items.addAll(this.result)
            adapter.notifyDataSetChanged()
        }
    }

    fun bindClickListeners(){
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        //显示确认对话框
        btn_withdrawal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showWithdrawalDialog()
            }
        })
    }

    /**
     * Stays false until the balance callback runs once, then is sent back by finish.
     */
    private var refreshNeeded : Boolean = false
    fun showWithdrawalDialog() {
        val dialog = UniversalDialog(this)

        val content = ResourceUtils.getString(R.string.withdrawal_dialog)
        // Fills the dialog template with the selected coin and cash; if nothing is selected,
        // String.format prints "null" for both.
        val dialogContent = String.format(content, selectedItem?.coin, selectedItem?.cash)
        dialog.setDialogTitle(
            ResourceUtils.getString(R.string.withdrawal_title))
        dialog.setShowSecondary(true)
        dialog.setContent(dialogContent)
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setSecondaryListener(DismissHandler(dialog))
        dialog.setPrimaryListener(object :UniversalDialog.OnPrimaryClickListener{
            // Submits only when an option is selected, but the load dialog is shown and the
            // confirm dialog closed in every case.
            override fun onClick3() {
                selectedItem?.let { item ->
                    mPresenter?.submitCoinCash(item.cash,item.coin)
                }
                showLoadDialog("正在加载")
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * The secondary button only closes the dialog and submits nothing.
     */
    internal class DismissHandler internal constructor(private val dialog: UniversalDialog) : UniversalDialog.OnSecondaryClickListener {
        override fun onClick2() {
            dialog.dismiss()
        }
    }

    /**
     * Every exit, including the back arrow, returns RESULT_OK with the "refresh" extra.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("refresh",refreshNeeded)
        setResult(Activity.RESULT_OK,intent)
        super.finish()
    }

    private var loadDialog : LoadDialog? = null

    /**
     * The coin string is shown as is and parsed with toFloat for the adapter's balance, so a
     * non-numeric value throws NumberFormatException. The selection is then reset, the load dialog
     * closed and the refresh flag set.
     */
    override fun onSuccess(result: CoinCashBean?) {
        result?.apply {
            tv_gold_num.text = coin
            adapter.balance = coin.toFloat()
            adapter.notifyDataSetChanged()
        }
        resetSelection()
        loadDialog?.dismiss()
        refreshNeeded = true
    }

    /**
     * Kept in a field so that onError and the balance callback can dismiss it.
     */
    fun showLoadDialog(title: String?) {
        loadDialog = LoadDialog(this,title)
        loadDialog?.show()
    }

    private var selectedItem : WithdrawalItemBean? = null
    /**
     * Starts at 0, so the first tap clears the isSelect flag of item 0 as the "old" item.
     */
    private var selectedPosition = 0
    private val items = ArrayList<WithdrawalItemBean>()
    fun initRecyclerView(){
        recyclerView_option.layoutManager = GridLayoutManager(this,3)
        recyclerView_option.addItemDecoration(decoration)
        adapter = WithdrawalToCashAdapter(items)
        recyclerView_option.adapter = adapter
        adapter.addChildClickViewIds(R.id.rl_select)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, location: Int) {
                // A tap on an already selected cell is ignored. For example, tapping position 4
                // while 2 is selected clears item 2, marks item 4, sets selectedPosition to 4 and
                // fills both labels from item 4.
                if (view.isSelected) {
                    return
                }
                var newItem = adapter.getItem(location) as WithdrawalItemBean
                var oldItem = adapter.getItem(selectedPosition) as WithdrawalItemBean
                oldItem!!.isSelect = false
                newItem!!.isSelect = true
                selectedPosition = location
                selectedItem = newItem
                adapter.notifyDataSetChanged()
                btn_withdrawal.isEnabled = true
                btn_withdrawal.background = getDrawable(R.drawable.bgd_btn_normal)
                tv_deduction_gold_coin.text = "扣除金币：${newItem.coin}"
                tv_deduction_gold_coin.setTextColor(ResourceUtils.getColor(R.color.blue))
                tv_add_cash_num.text = "增加余额：${newItem.cash}元"
                tv_add_cash_num.setTextColor(ResourceUtils.getColor(R.color.blue))
            }
        })
    }

    /**
     * Spaces the three-column grid by position modulo 3; for example, position 5 gives column 2,
     * so left is 15dp and right is 10dp, and every cell gets 10dp on top and 5dp below.
     */
    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildLayoutPosition(view)
            val column = position % 3
            outRect.top = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,10f)
            outRect.bottom = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,5f)
            when (column) {
                0 -> {
                    outRect.left = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,10f)
                    outRect.right = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,0f)
                }
                1 -> {
                    outRect.left = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,15f)
                    outRect.right = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,0f)
                }
                2 -> {
                    outRect.left = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,15f)
                    outRect.right = ResourceUtils.dpToPx(this@WithdrawalToCashActivity,10f)
                }
            }
        }
    }
    /**
     * Assigned in initRecyclerView.
     */
    private lateinit var adapter : WithdrawalToCashAdapter

    /**
     * Disables the button, zeroes both labels and clears the flag at selectedPosition;
     * getItemOrNull returns null when the list is empty or the position is out of range, so an
     * empty grid is tolerated.
     */
    fun resetSelection() {
        selectedItem = null
        btn_withdrawal.isEnabled = false
        btn_withdrawal.background = getDrawable(R.drawable.bgd_btn_gray_c)
        tv_deduction_gold_coin.text = "扣除金币：0"
        tv_deduction_gold_coin.setTextColor(ResourceUtils.getColor(R.color.theme_color_sub_text_color))
        tv_add_cash_num.text = "增加余额：0元"
        tv_add_cash_num.setTextColor(ResourceUtils.getColor(R.color.theme_color_sub_text_color))
        val item = adapter.getItemOrNull(selectedPosition)
        item?.isSelect = false
        adapter.notifyDataSetChanged()
    }

    /**
     * Empty no-argument callback.
     */
    fun onSuccess() {}
}
