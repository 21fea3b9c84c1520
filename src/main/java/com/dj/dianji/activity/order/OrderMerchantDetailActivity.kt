/*
 * Shows one order's details on the merchant side. onCreate reads orderId and a status code from
 * the intent, sets the title from the status, and wires the back and invoice rows. It then asks
 * OrderDetailPresenter2 to load the order, whose results come back through the OrderDetailView
 * callbacks. A non-null result replaces orderDetailBean, and bindOrderDetail copies its fields
 * into the layout. Until that result arrives, orderDetailBean is a fresh OrderDetailBean, so the
 * invoice click handler reads its default values.
 */
package com.dj.dianji.activity.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import app.contract.OrderDetailView
import app.presenter.OrderDetailPresenter2
import app.util.ResourceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.OrderDetailBean
import com.dj.dianji.widget.dialog.LoadDialog
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.math.BigDecimal

class OrderMerchantDetailActivity : BaseMVPActivity<OrderDetailPresenter2>(), OrderDetailView{
    private var orderId = ""
    /*
    1待发货
    2待收货
    3待评价
    4已完成
    5已取消
     */
    private var status = 0
    /**
     * At most one dialog is kept; showLoading replaces any earlier one.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Starts as an empty bean so the click handler has something to read before loading ends; only
     * a non-null load result replaces it.
     */
    private var orderDetailBean = OrderDetailBean()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_merchant_detail)
        presenter = OrderDetailPresenter2()
        presenter?.setView(this)
        // Required extra: if orderId is missing, the cast throws.
        orderId = intent.getStringExtra("orderId") as String
        // A missing status defaults to 0, which shows the general order title in setupViews.
        status = intent.getIntExtra("status", 0)
        setupViews()
        // Views are wired before the request, so the title and the back button already work while
        // the order loads.
        initData()
    }
    fun initData(){
        presenter?.loadOrderDetail(orderId)
    }

    fun setupViews() {
        // Codes 1–5 follow the list above; any other value, including the default 0, shows the
        // general order title.
        when (status) {
            1 -> {
                findViewById<TextView>(R.id.tv_title)
                    .setText(ResourceUtils.getString2(R.string.to_be_delivered))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title)
                    .setText(ResourceUtils.getString2(R.string.to_be_received))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title)
                    .setText(ResourceUtils.getString2(R.string.to_be_evaluate))
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title)
                    .setText(ResourceUtils.getString2(R.string.completed))
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title)
                    .setText(ResourceUtils.getString2(R.string.cancelled))
            }
            else -> {
                findViewById<TextView>(R.id.tv_title)
                    .setText(ResourceUtils.getString2(R.string.user_order_title))
            }
        }
        findViewById<ImageView>(R.id.iv_address_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        //发票申请
        findViewById<LinearLayout>(R.id.ll_invoice).setOnClickListener {
            // Taps that ClickUtils reports as fast clicks are ignored, and nothing opens unless
            // the loaded order has an invoice; the invoice id and the order's totalPrice are
            // passed on.
            if (!ClickUtils.isFastClick()) {
                if(orderDetailBean.hasInvoice){
                    var intent = Intent(this, InvoiceDetailActivity::class.java)
                    intent.putExtra("invoiceId", orderDetailBean.invoiceId)
                    intent.putExtra("totalPrice", orderDetailBean.totalPrice)
                    startActivity(intent)
                }
            }
        }


    }

    override fun onError(errMsg: String?) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!errMsg.isNullOrEmpty()) {
            ToastUtils.showToast(this, errMsg)
        }
    }

    override fun onOrderDetailSuccess(orderDetail: OrderDetailBean?) {
        // A null result leaves the previous bean and the screen unchanged.
        if(orderDetail!=null){
            orderDetailBean= orderDetail
            bindOrderDetail()
        }
    }

    override fun showLoading() {
        // Dismissing any earlier dialog first means a second call does not leave an older dialog
        // on screen.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this,"")
        loadDialog?.show()
    }
    override fun hideLoading() {
        loadDialog?.dismiss()
    }
    fun calculateTotalPrice(): BigDecimal {
        // Goods subtotal is sale price × count; for example, a price parsed as 12.50 and a count
        // of 3 give 37.50. It is computed here, not read from the bean, and is shown apart from
        // totalPrice.
        val price = BigDecimal(orderDetailBean.salePrice)
        val quantity = BigDecimal(orderDetailBean.count)
        return price.multiply(quantity)
    }
    fun bindOrderDetail() {
        findViewById<TextView>(R.id.tv_name).text=orderDetailBean.userAddressVO.userName
        findViewById<TextView>(R.id.tv_phone_num).text=orderDetailBean.userAddressVO.phone
        findViewById<TextView>(R.id.tv_address).text="${orderDetailBean.userAddressVO.provinceName}" +
                "-${orderDetailBean.userAddressVO.cityName}-" +
                "${orderDetailBean.userAddressVO.townshipName}"
        //公司标志
        when(orderDetailBean.sellerType){
            // Seller types 2 and 1 pick different badges; any other type leaves the image view as
            // the layout set it.
            2 ->{
                findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_supermarket)
            }
            1 ->{
                findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_company)
            }
        }

        // skuImgUrl is used as the object key in the dianji-app bucket; a fresh signed URL, valid
        // for 1800 seconds, is built on each bind.
        val imgUrl =
            AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app",orderDetailBean.skuImgUrl, 1800)


        // CenterCrop runs before RoundedCorners, so the 5dp corners are cut from the already
        // cropped image.
        ImageLoader.withActivity(this)
            .load(imgUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(this, 5.0f))
            )
            .into(findViewById<ImageView>(R.id.iv_goods_img))
        findViewById<TextView>(R.id.tv_company_name).text= orderDetailBean.sellerName
        findViewById<TextView>(R.id.tv_goods_name).text= orderDetailBean.name
        findViewById<TextView>(R.id.tv_goods_price).text= "¥${orderDetailBean.salePrice}"
        findViewById<TextView>(R.id.tv_goods_num).text= "x${orderDetailBean.count}"
        findViewById<TextView>(R.id.tv_order_num).text= orderDetailBean.orderCode
        findViewById<TextView>(R.id.tv_order_time).text= orderDetailBean.createTime
        findViewById<TextView>(R.id.tv_total_price).text= "¥${calculateTotalPrice()}"
        findViewById<TextView>(R.id.tv_freight).text= "¥${orderDetailBean.courierFee}"
        // Reductions get a minus sign in front; the amounts themselves are shown as stored.
        findViewById<TextView>(R.id.tv_consume_reduce).text= "-¥${orderDetailBean.paymentRelief}"
        findViewById<TextView>(R.id.tv_balance_offset).text= "-¥${orderDetailBean.balanceOffset}"
        findViewById<TextView>(R.id.tv_need_pay).text= "¥${orderDetailBean.totalPrice}"
        // When an invoice exists, tv_pay_way shows the filled-in label and an arrow; otherwise the
        // text is blank and the arrow hidden. This matches whether the invoice row click does
        // anything.
        if (orderDetailBean.hasInvoice){
            findViewById<TextView>(R.id.tv_pay_way).text= "已填写"
            findViewById<ImageView>(R.id.iv_invoice_right).visibility= View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_pay_way).text= ""
            findViewById<ImageView>(R.id.iv_invoice_right).visibility= View.GONE
        }
    }


}
