/*
 * Lets the user pick a preset recharge tier from a three-column grid or type a custom amount, then
 * asks PaymentPresenter for a prepay order and hands the returned bean to WxPayHelper. The
 * presenter answers through the PrepayView callbacks: the tier list fills the adapter and prompts,
 * the prepay bean starts payment, and balance results update the balance text. The payment outcome
 * arrives separately as a CodeMessageEvent on RxBus, which reloads the balance and clears the
 * selection. The fields rechargeCash, previousIndex and selectBean carry the current choice
 * between the grid listeners, the text watcher and the recharge button, and refresh is returned to
 * the caller on finish.
 */
package com.dj.dianji.activity.coin

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.WebViewActivity
import com.dj.dianji.activity.order.InvoiceActivity
import com.dj.dianji.adapter.AuspiciousRechargeAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.DouDangWeiBean
import com.dj.dianji.bean.PrepayBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.PayConfirmDialog

import app.contract.PrepayView
import app.event.CodeMessageEvent
import app.presenter.PaymentPresenter
import app.rx.RxBus
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.util.WxPayHelper

import app.core.common.util.ToastUtils

/**
 * 充值吉当位
 *
 */
class AuspiciousRechargeActivity : BaseMVPActivity<PaymentPresenter>(), PrepayView {

    private lateinit var layoutManager: GridLayoutManager
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private var auspiciousCoinList = ArrayList<DouDangWeiBean>() //吉当位
    private lateinit var adapter: AuspiciousRechargeAdapter
    /**
     * Position of the highlighted grid cell, or -1 when none; selectIndex reads it to restore the
     * old cell's look before storing the new position.
     */
    private var previousIndex = -1
    /**
     * Sent as "cash" in the prepay request; an empty value means nothing is chosen, and the
     * recharge button then only shows a toast.
     */
    private var rechargeCash = ""              //充值金额
    /**
     * Built on first use, so every confirmation prompt reuses the same dialog instance.
     */
    private val payConfirmDialog by lazy { PayConfirmDialog(this) }
    /**
     * Read once in onCreate; when it is empty, requestBalance asks for the plain balance instead
     * of the supermarket balance.
     */
    private var supermarketId = ""             //超市id
    private var loadDialog: LoadDialog? = null
    private var selectBean: DouDangWeiBean? = null  //选中的对象
    /**
     * Set once a WeChat payment reports submission, and handed back to the caller as the "refresh"
     * extra in finish.
     */
    private var refresh = false                 //是否支付成功

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auspicious_recharge)
        // The presenter must be wired to this view before initData, because initData issues
        // requests right away and their callbacks land here.
        mPresenter = PaymentPresenter();
        mPresenter?.setView(this)
        supermarketId = PreferenceUtils.get(this, "supermarketId", "") as String
        initViews()
        observePayEvents()
        initData()
    }

    fun observePayEvents() {
        RxBus.getInstance().toObservable(CodeMessageEvent::class.java)
            .to(
                this@AuspiciousRechargeActivity
                    .bindAutoDispose()
            )
            .subscribe { dataBean ->
                if (dataBean?.message == "PAY_NAME_WX") {
                    // Only events with message "PAY_NAME_WX" reach this point. Code 1 means
                    // submitted, code 2 asks the user to confirm and code 3 only clears the
                    // selection. Any other code is ignored.
                    when (dataBean.code) {
                        1 -> { //充值申请已提交到账
                            ToastUtils.show(AppGl.appContext, "充值申请已提交，到账时间30s-60s，请稍后刷新查看")
                            refresh = true
                            reloadData()
                            resetRechargeState()
                        }

                        2 -> { //确认充值是否成功?
                            showPayConfirmDialog()
                            resetRechargeState()
                        }

                        3 -> { //重置支付状态
                            resetRechargeState()
                        }

                    }
                }
            }
    }


    fun onSuccess() {

    }

    /**
     * 初始化view
     */
    fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The three columns match the modulo-3 column spacing applied by decoration.
        layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView_option).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView_option).addItemDecoration(decoration)
        adapter = AuspiciousRechargeAdapter(this, auspiciousCoinList)
        findViewById<RecyclerView>(R.id.recyclerView_option).adapter = adapter

        //item 点击事件
        adapter.setOnItemClickListener(object : AuspiciousRechargeAdapter.OnItemClickListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, v: View, position: Int) {
                // Tapping the cell that is already selected does nothing, so its highlight and
                // amount are not set again.
                if (previousIndex == position) return
                // This must run before v is highlighted. It restores the previous cell's colors
                // and then records the new position.
                selectIndex(position)
                selectBean = auspiciousCoinList[position]
                v?.isSelected = true
                v?.findViewById<TextView>(R.id.tv_auspicious_coin_num)
                    ?.setTextColor(ResourceUtils.getColor2(R.color.white))
                v?.findViewById<TextView>(R.id.tv_cash)?.setTextColor(ResourceUtils.getColor2(R.color.white))

                // A preset choice shows the prompt row, hides the custom-amount field and enables
                // the recharge button.
                findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_custom_amount).visibility = View.GONE
                findViewById<Button>(R.id.btn_recharge).apply {
                    isEnabled = true
                    background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_normal)
                }
                findViewById<TextView>(R.id.tv_total).text = "合计：¥${auspiciousCoinList[position].cash}"
                // For example, a tier whose cash is "50" shows "合计：¥50" and sends "50" as the
                // amount.
                rechargeCash = auspiciousCoinList[position].cash
                findViewById<TextView>(R.id.tv_prompt).text = getString(R.string.pay_hint_selected)
            }
        })

        //footer 点击事件
        adapter.setFooterClickListener(object : AuspiciousRechargeAdapter.OnFooterClickListener {
            override fun onFooterClick(holder: RecyclerView.ViewHolder, v: View, position: Int) {
                // The footer is the custom-amount option. It clears selectBean and empties the
                // field, and that emptying runs onTextChanged with empty input, which resets
                // rechargeCash. A preset amount picked earlier is therefore not sent.
                if (previousIndex == position) return
                selectIndex(position)
                selectBean = null
                v?.isSelected = true
                v?.findViewById<TextView>(R.id.tv_other)
                    ?.setTextColor(ResourceUtils.getColor2(R.color.white))
                findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_custom_amount).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_recharge).apply {
                    isEnabled = true
                    background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_normal)
                }
                findViewById<TextView>(R.id.tv_total).text = "合计：¥0"
                findViewById<EditText>(R.id.et_custom_amount).setText("")
            }
        })

        //充值按钮点击事件
        findViewById<Button>(R.id.btn_recharge).setOnClickListener {
            // With no amount chosen or typed, only a toast is shown and no request is made.
            if (TextUtils.isEmpty(rechargeCash)) {
                ToastUtils.show(AppGl.appContext, "请选择或输入充值金额")
                return@setOnClickListener
            }
            showLoading()
            val hashMap =
                ResourceUtils.buildAdvertiserParams(
                    "ownerId", "ownerType"
                )
            // The invoice id is whatever text onActivityResult last put in tv_invoice, trimmed; it
            // may be empty.
            val invoiceId = findViewById<TextView>(R.id.tv_invoice).text.toString()
            hashMap.put("invoiceId", invoiceId.trim())
            hashMap.put("cash", rechargeCash)
            mPresenter?.loadPrepay(hashMap)
        }

        findViewById<EditText>(R.id.et_custom_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The trimmed text becomes the amount directly. Typing " 30 " gives cash "30", the
                // total "合计：¥30" and a recharge count formatted by ResourceUtils.formatCount.
                val input = s.toString().trim()
                if (input.isEmpty()) {
                    rechargeCash = ""
                    findViewById<TextView>(R.id.tv_total).text = "合计：¥0"
                    findViewById<TextView>(R.id.tv_recharge_num).text = "0"
                } else {
                    rechargeCash = input
                    findViewById<TextView>(R.id.tv_total).text = "合计：¥$input"
                    findViewById<TextView>(R.id.tv_recharge_num).text =
                        ResourceUtils.formatCount(input)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //发票抬头
        findViewById<LinearLayout>(R.id.ll_invoice).setOnClickListener {
            // Opens the invoice picker with tradeType 2 and request code 1; the chosen id comes
            // back through onActivityResult.
            val intent = Intent(this, InvoiceActivity::class.java)
            intent.putExtra("tradeType", 2)
            intent.putExtra("invoiceId", "")
            startActivityForResult(intent, 1)
        }

        //协议
        val protocol = getString(R.string.auspicious_recharge_protocol)
        // The protocol string is split on spaces and needs at least two parts. The first part is
        // shown as plain text and the second as a link. With "A B C", "A" is plain, "B" is the
        // link and "C" is not shown.
        val texts = protocol.split(" ")
        findViewById<TextView>(R.id.tv_protocol).text = texts.get(0)
        val text2 = SpannableString(texts.get(1))
        text2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {//协议
                val intent = Intent(
                    this@AuspiciousRechargeActivity,
                    WebViewActivity::class.java
                )
                intent.putExtra(
                    "url",
                    "https://app.example/docs/4fe5330f2d022346.html"
                )
                intent.putExtra("isShare", false)
                startActivity(intent)
            }

            // The link is drawn in orange with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.orange)
                ds.isUnderlineText = false
            }
        }, 0, text2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_protocol).append(" ")
        findViewById<TextView>(R.id.tv_protocol).append(text2)
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
    }


    override fun showLoading() {
        showLoadDialog("")
    }

    /**
     * Any dialog already showing is dismissed before a new one is created, so back-to-back calls,
     * such as a recharge click followed by requestBalance, leave only one dialog on screen.
     */
    fun showLoadDialog(msg: String) {
        if (loadDialog != null) {
            loadDialog?.dismiss()
        }
        loadDialog = LoadDialog(this, msg)
        loadDialog?.show()
    }

    /**
     * The reference is kept after dismissal; the next showLoadDialog replaces it.
     */
    override fun hideLoading() {
        if (loadDialog != null) {
            loadDialog?.dismiss()
        }
    }

    /**
     * Both buttons do the same thing: dismiss, show loading and reload the balance. The listeners
     * are set again on each call on the one lazy instance.
     */
    fun showPayConfirmDialog() {
        payConfirmDialog.setPrimaryListener(object : PayConfirmDialog.OnPrimaryClickListener {
            override fun onClick() {
                payConfirmDialog.dismiss()
                showLoading()
                reloadData()

            }
        })
        payConfirmDialog.setSecondaryListener(object : PayConfirmDialog.OnSecondaryClickListener {
            override fun onClick() {
                payConfirmDialog.dismiss()
                showLoading()
                reloadData()

            }
        })
        payConfirmDialog.show()
    }

    /**
     * Takes the view from layoutManager.getChildAt at previousIndex and restores the default
     * selection state and colors on rl_select, tv_auspicious_coin_num, tv_cash and tv_other. Each
     * lookup is null-safe, so a view without one of these children is skipped for that child. The
     * index is stored last, and passing -1 records that nothing is selected.
     */
    fun selectIndex(index: Int) {
        val view = layoutManager.getChildAt(previousIndex)
        view?.findViewById<RelativeLayout>(R.id.rl_select)?.isSelected = false
        view?.findViewById<TextView>(R.id.tv_auspicious_coin_num)
            ?.setTextColor(ResourceUtils.getColor2(R.color.theme_color_main_text_color))
        view?.findViewById<TextView>(R.id.tv_cash)?.setTextColor(ResourceUtils.getColor2(R.color.brown_auspicious))
        view?.findViewById<TextView>(R.id.tv_other)?.setTextColor(ResourceUtils.getColor2(R.color.brown_auspicious))
        previousIndex = index
    }


    /**
     * Spacing depends on the column. Positions 0, 3, 6 get 10dp on the left, positions 1, 4, 7 get
     * 15dp on the left, and positions 2, 5, 8 get 15dp on the left and 10dp on the right. Every
     * cell gets 15dp on top.
     */
    private val decoration =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.apply {
                    when (parent.getChildLayoutPosition(view) % 3) {
                        0 -> {
                            left = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 10f)
                            right = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 0f)
                        }

                        1 -> {
                            left = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 15f)
                            right = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 0f)
                        }

                        2 -> {
                            left = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 15f)
                            right = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 10f)
                        }
                    }
                    top = ResourceUtils.dpToPx(this@AuspiciousRechargeActivity, 15f)
                }
            }
        }


    /**
     * Two requests go out: the balance result comes back through onSuccess or
     * onSupermarketBalanceSuccess, and the tier list through onSuccessDouDangWei.
     */
    fun initData() {
        requestBalance()
        mPresenter?.loadDouDangWeiList()

    }

    /**
     * 重置状态
     */
    fun resetRechargeState() {
        // Setting previousIndex to -1 clears the highlight and lets the former cell be tapped
        // again, which the early return in the click listeners would otherwise block.
        selectIndex(-1)
        selectBean = null
        rechargeCash = ""

        // 重置UI
        findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_custom_amount).visibility = View.GONE
        findViewById<Button>(R.id.btn_recharge).apply {
            // The button stays disabled and gray until a new tier or custom option is chosen.
            isEnabled = false
            background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_c)
        }
        findViewById<TextView>(R.id.tv_total).text = "合计：¥0"
        // The range in the prompt uses the first and last tiers' cash, so it is set only once
        // tiers have loaded.
        if (auspiciousCoinList.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_prompt).text =
                getString(
                    R.string.pay_hint_not_selected,
                    auspiciousCoinList[0].cash,
                    auspiciousCoinList[auspiciousCoinList.size - 1].cash
                )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request or result code, overwrites the invoice text; a null
        // intent or a missing extra sets it to empty.
        findViewById<TextView>(R.id.tv_invoice).text = data?.getStringExtra("invoiceId") ?: ""
    }

    /**
     * A null or empty result leaves the current tiers as they are. Tiers whose first and last cash
     * are "10" and "500" give the hint "输入金额,10-500".
     */
    override fun onSuccessDouDangWei(bean: ResultBean<List<DouDangWeiBean>?>?) {
        bean?.result?.let {
            if (it.isNotEmpty()) {
                auspiciousCoinList.clear()
                auspiciousCoinList.addAll(it)
                adapter.notifyDataSetChanged()
                findViewById<EditText>(R.id.et_custom_amount).hint =
                    "输入金额," + auspiciousCoinList[0].cash + "-" + auspiciousCoinList[auspiciousCoinList.size - 1].cash
                findViewById<TextView>(R.id.tv_prompt).text =
                    getString(
                        R.string.pay_hint_not_selected,
                        auspiciousCoinList[0].cash,
                        auspiciousCoinList[auspiciousCoinList.size - 1].cash
                    )
            }
        }
    }

    /**
     * A null bean is ignored. Otherwise payment is passed to the shared WxPayHelper instance, and
     * its outcome comes back through the RxBus event handled in observePayEvents.
     */
    override fun onSuccessPrepay(prepayBean: PrepayBean?) {
        Log.d("hwhw", "onSuccessPrepay")
        if (prepayBean != null) {
            val wxPayHelper = WxPayHelper.getInstance()
            wxPayHelper.setPrepayBean(prepayBean)
            wxPayHelper.pay()
        }
    }

    /**
     * Shows the plain balance requested when supermarketId is empty, converting the result with
     * toString.
     */
    override fun onSuccess(bean: ResultBean<String?>?) {
        if (bean != null) {
            findViewById<TextView>(R.id.tv_auspicious_num).text = bean.result.toString()
        }
    }

    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg)
        }
    }

    /**
     * Always reports RESULT_OK with the refresh flag, including when the user leaves by the back
     * arrow.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("refresh", refresh)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Shows the balance requested for the stored supermarketId, assigning the result text
     * directly.
     */
    override fun onSupermarketBalanceSuccess(balanceBean: ResultBean<String?>?) {
        if (balanceBean != null) {
            findViewById<TextView>(R.id.tv_auspicious_num).text = balanceBean.result
        }
    }

    fun reloadData() {
        requestBalance()
    }

    /**
     * The loading dialog is shown before either request, and supermarketId decides which balance
     * call is made.
     */
    fun requestBalance() {
        showLoadDialog("")
        if (TextUtils.isEmpty(supermarketId)) {
            mPresenter?.loadBalance()
        } else {
            mPresenter?.loadSupermarketBalance(supermarketId)
        }
    }
}
