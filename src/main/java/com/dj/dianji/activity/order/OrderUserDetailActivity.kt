/*
 * Shows the details of one order: onCreate reads orderId and status from the launching Intent,
 * sets the title from status, wires the click handlers and then asks OrderDetailPresenter to load
 * the order. The presenter reports back through showLoading, hideLoading, onError and
 * onOrderDetailSuccess; a non-null result replaces orderDetailBean, and bindOrderData copies its
 * fields into the views. orderDetailBean is the state shared by the binder, the total calculation
 * and the invoice click handler, and it holds a default bean until a load succeeds.
 */
package com.dj.dianji.activity.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.contract.OrderDetailPageView
import app.image.ImageLoader
import app.presenter.OrderDetailPresenter
import app.util.ResourceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.OrderDetailBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import java.math.BigDecimal

class OrderUserDetailActivity : BaseMVPActivity<OrderDetailPresenter?>(), OrderDetailPageView {
    /**
     * This is a required extra: the cast in onCreate throws if the Intent carries no "orderId".
     */
    private var orderId = ""
    /**
     * Only chooses the title text: 1 to 5 pick a status title, and any other value, including the
     * default 0, gives the general order title.
     */
    private var status = 0
    /**
     * Keeps the most recently shown dialog so that hideLoading can dismiss it.
     */
    private var loadDialog: LoadDialog? = null
    private var orderDetailBean = OrderDetailBean()
    fun initData() {
        // The call is a safe call, so with no presenter set the load is silently skipped; onCreate
        // therefore sets the presenter before calling this.
        getPresenter()?.loadOrderDetail(orderId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_user_detail)
        setPresenter(OrderDetailPresenter())
        getPresenter()?.setView(this)
        // getStringExtra returns null for a missing key, and the cast to String then throws, which
        // ends onCreate.
        orderId = intent.getStringExtra("orderId") as String
        status = intent.getIntExtra("status", 0)
        initViews()
        // The views are prepared before the request, so the title and the handlers exist while the
        // order loads.
        initData()

    }

    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showToast(this, msg)
        }
    }

    override fun showLoading() {
        // Dismissing any earlier dialog first stops repeated showLoading calls from stacking
        // dialogs that hideLoading could no longer reach.
        if (loadDialog != null) {
            loadDialog?.dismiss()
        }
        loadDialog = LoadDialog(this, "")
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onOrderDetailSuccess(bean: OrderDetailBean?) {
        // A null result is ignored, so the values bound earlier, or the layout defaults, stay on
        // screen.
        if (bean != null) {
            orderDetailBean = bean
            bindOrderData()
        }
    }

    /**
     * Multiplies unit price by quantity as BigDecimal values; a salePrice of 12.5 and a count of 3
     * give 37.5.
     */
    fun calculateTotalPrice(): BigDecimal {
        return BigDecimal(orderDetailBean.salePrice).multiply(
            BigDecimal(
                orderDetailBean.count
            )
        )
    }

    fun bindOrderData() {

        findViewById<TextView>(R.id.tv_name).text = orderDetailBean.userAddressVO.userName
        findViewById<TextView>(R.id.tv_phone_num).text = orderDetailBean.userAddressVO.phone
        findViewById<TextView>(R.id.tv_address).text =
            orderDetailBean.userAddressVO.provinceName + "-" +
                    orderDetailBean.userAddressVO.cityName + "-" +
                    orderDetailBean.userAddressVO.townshipName
        // 1 shows the company icon and 2 the supermarket icon; any other value leaves iv_company
        // showing whatever image it already has.
        when (orderDetailBean.sellerType) {
            1 -> {
                findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_company)
            }

            2 -> {
                findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_supermarket)
            }
        }

        ImageLoader.withActivity(this)
            .load(
                AppGl.getOSSClient().presignConstrainedObjectURL(
                    "dianji-app",
                    orderDetailBean.skuImgUrl,
                    60 * 30
                )
            )
            .placeholder(R.mipmap.icon_goods_default) // 默认显示的占位图
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(this, 5f)))
            .into(findViewById<ImageView>(R.id.iv_goods_img))

        findViewById<TextView>(R.id.tv_company_name).text = orderDetailBean.sellerName
        findViewById<TextView>(R.id.tv_goods_name).text = orderDetailBean.name
        findViewById<TextView>(R.id.tv_goods_price).text = "¥" + orderDetailBean.salePrice
        findViewById<TextView>(R.id.tv_goods_num).text = "x" + orderDetailBean.count
        findViewById<TextView>(R.id.tv_order_num).text = orderDetailBean.orderCode
        findViewById<TextView>(R.id.tv_order_time).text = orderDetailBean.createTime
        // This total is computed on the device from price times count, while tv_need_pay below
        // shows the bean's totalPrice exactly as received.
        findViewById<TextView>(R.id.tv_total_price).text = "¥" + calculateTotalPrice()
        findViewById<TextView>(R.id.tv_freight).text = "¥" + orderDetailBean.courierFee
        findViewById<TextView>(R.id.tv_consume_reduce).text = "-¥" + orderDetailBean.paymentRelief
        findViewById<TextView>(R.id.tv_balance_offset).text = "-¥" + orderDetailBean.balanceOffset
        findViewById<TextView>(R.id.tv_need_pay).text = "¥" + orderDetailBean.totalPrice
        val tvPayWay = findViewById<TextView>(R.id.tv_pay_way)
        val ivInvoiceRight = findViewById<ImageView>(R.id.iv_invoice_right)
        // hasInvoice sets both the label and the arrow; without an invoice, the row shows blank
        // text and no arrow.
        if (orderDetailBean.hasInvoice) {
            tvPayWay.text = "已填写"
            ivInvoiceRight.visibility = View.VISIBLE
        } else {
            tvPayWay.text = ""
            ivInvoiceRight.visibility = View.GONE
        }

    }

    fun initViews() {
        when (status) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    ResourceUtils.getString(R.string.to_be_delivered)
            }

            2 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    ResourceUtils.getString(R.string.to_be_received)
            }

            3 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    ResourceUtils.getString(R.string.to_be_evaluate)
            }

            4 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    ResourceUtils.getString(R.string.completed)
            }

            5 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    ResourceUtils.getString(R.string.cancelled)
            }

            else -> {
                findViewById<TextView>(R.id.tv_title).text =
                    ResourceUtils.getString(R.string.user_order_title)
            }
        }
        // The address row on this screen is for display only, so its arrow is hidden.
        findViewById<ImageView>(R.id.iv_address_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_invoice).setOnClickListener {
            // Taps that ClickUtils.isFastClick flags are dropped before any navigation.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Only orders with an invoice open InvoiceDetailActivity; before the details have
            // loaded, this check reads the default bean.
            if (orderDetailBean.hasInvoice) {
                startActivity(
                    Intent(
                        this,
                        InvoiceDetailActivity::class.java
                    ).apply {
                        putExtra("invoiceId", orderDetailBean.invoiceId)
                        putExtra("totalPrice", orderDetailBean.totalPrice)
                    })
            }
        }


    }


}
