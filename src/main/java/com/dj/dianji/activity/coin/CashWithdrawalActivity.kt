/*
 * Shows the current cash balance and lets the user pick one of the withdrawal amounts returned by
 * the presenter. onCreate attaches the presenter, builds a three-column grid, binds the back,
 * notice and withdraw buttons, then asks for the amount options and the balance, whose results
 * come back through the onSuccess overloads. The chosen amount is kept both in selectedOption and
 * in the adapter's selectedAmount, and each balance response clears it and disables the withdraw
 * button. On finish the screen returns RESULT_OK with a "refresh" flag that is true once a balance
 * response has arrived.
 */
package com.dj.dianji.activity.coin

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.util.ToastUtils
import app.contract.CoinCashView2
import app.presenter.CoinCashPresenter
import app.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.R
import com.dj.dianji.adapter.CashWithdrawalAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.chad.library.adapter.base.listener.OnItemChildClickListener

//提现页面
class CashWithdrawalActivity : BaseMVPActivity<CoinCashPresenter>(), CoinCashView2 {

    override fun showLoading() {}

    override fun hideLoading() {}

    private val options = ArrayList<String>()
    private lateinit var adapter: CashWithdrawalAdapter
    /**
     * Set only in the balance callback and reported to the caller by finish().
     */
    private var refreshNeeded = false
    private var loadDialog: LoadDialog? = null

    /**
     * An empty string means nothing is selected; resetSelection restores it.
     */
    var selectedOption: String = ""

    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Position modulo 3 matches the grid's span count; e.g. position 4 is column 1, so it
            // gets 15dp left and 0dp right.
            val column = parent.getChildLayoutPosition(view) % 3 // 当前item的列号

            // 设置上边距
            outRect.top = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 15f)

            // 设置左右边距
            when (column) {
                0 -> {
                    // 第一列
                    outRect.left = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 10f)
                    outRect.right = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 0f)
                }
                1 -> {
                    // 第二列
                    outRect.left = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 15f)
                    outRect.right = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 0f)
                }
                // Only the last column gets a right margin, so together with column 0's 10dp left
                // margin each row has 10dp on both outer edges.
                2 -> {
                    // 第三列
                    outRect.left = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 15f)
                    outRect.right = ResourceUtils.dpToPx(this@CashWithdrawalActivity, 10f)
                }
            }
        }
    }

    override fun onSuccess(bean: ResultBean<kotlin.collections.ArrayList<String>>?) {
        bean?.let {
            options.clear()
            // The adapter was built from this list in initRecyclerView, so it is notified right
            // after the contents are replaced.
            options.addAll(it.result)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSuccess() {
    }

    override fun onError(errorMsg: String?) {
        loadDialog?.dismiss()
        if (null != errorMsg && errorMsg.isNotEmpty()) {
            ToastUtils.show(this, errorMsg)
        }
    }


    override fun onSuccess(bean: CoinCashBean?) {
        bean?.let {
            findViewById<TextView>(R.id.tv_cash_num).text = it.cash
            // toFloat throws NumberFormatException if cash is not numeric; e.g. "12.5" gives a
            // maxAmount of 12.5f.
            val amount = it.cash.toFloat()
            adapter.maxAmount = amount
            adapter.notifyDataSetChanged()
        }
        // Runs even when bean is null, so after every balance response the earlier choice is
        // cleared and the button disabled.
        resetSelection()
        loadDialog?.dismiss()
        refreshNeeded = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_withdrawal)
        presenter = CoinCashPresenter()
        presenter?.setView(this)
        initRecyclerView()
        bindClickListeners()
        initData()
    }

    /**
     * Because finish is overridden, the back icon's finish() also returns the refresh flag to the
     * caller.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(
            "refresh",
            refreshNeeded
        )  //返回是否需要刷新
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    private fun initData() {

        // Options and balance are requested separately, and each result arrives through its own
        // onSuccess overload.
        presenter?.loadCashChannels()
        presenter?.loadCoinCash()
    }

    fun showWithdrawalNotice() {
        val dialog = UniversalDialog(this).apply {
            setDialogTitle(ResourceUtils.getString(R.string.cash_withdrawal_des))
            setPrimaryText("知道了")
            setContent(
                "1.提现提交后，预计1-5个工作日内到账（高峰期提现时间可能会延长）\n" +
                        "2.如果发现您存在造假等违规操作，我们有权对您的余额进行冻结，届时将不能提现\n" +
                        "3.我们可在法律法规允许的范围内对余额提现规则进行适当修改\n"
            )
            // Inside apply, this is the dialog, so the listener closes this same dialog.
            setPrimaryListener(DismissDialogListener(this))
        }

        dialog.show()
    }

    private fun bindClickListeners() {
        findViewById<android.widget.ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<android.widget.ImageView>(R.id.iv_prompt).setOnClickListener {
            showWithdrawalNotice()
        }

        // The withdraw button gets a listener that does nothing, so enabling it after a selection
        // starts no action here.
        findViewById<Button>(R.id.btn_withdrawal).setOnClickListener(EmptyClickListener.instance)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView_option).apply {
            layoutManager = GridLayoutManager(this@CashWithdrawalActivity, 3)
        }

        findViewById<RecyclerView>(R.id.recyclerView_option).addItemDecoration(decoration)

        adapter = CashWithdrawalAdapter(options)

        findViewById<RecyclerView>(R.id.recyclerView_option).adapter = adapter
        adapter.addChildClickViewIds(R.id.ll_select)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
                // If the clicked view is already selected, the click is ignored and no redraw
                // happens.
                if (view.isSelected) return  // 如果已经被选中，忽略此次点击
                // Here adapter is the callback parameter; the activity's own adapter is reached
                // through the qualified this on the next line.
                selectedOption = adapter.getItem(position) as String
                this@CashWithdrawalActivity.adapter.selectedAmount = selectedOption
                adapter.notifyDataSetChanged()  // 通知适配器刷新
                findViewById<Button>(R.id.btn_withdrawal).isEnabled = true
                findViewById<Button>(R.id.btn_withdrawal).background =
                    getDrawable(R.drawable.bgd_btn_normal)
            }
        })
    }

    private fun resetSelection() {
        selectedOption = ""
        findViewById<Button>(R.id.btn_withdrawal).isEnabled = false
        findViewById<Button>(R.id.btn_withdrawal).background =
            getDrawable(R.drawable.bgd_btn_gray_c)
        adapter.selectedAmount = ""
        adapter.notifyDataSetChanged()
    }
}
