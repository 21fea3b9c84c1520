/*
 * Drives a single-item buy-now checkout screen. It reads the goods id and type from the launching
 * intent, asks ShippingPresenter for the order details and the address list, and fills the layout
 * from the OrderSubmitView callbacks. The quantity lives only in the tv_goods_num text. Quantity
 * changes are sent through a stock check, and the stock callbacks recompute the subtotal, the
 * full-reduction discount and the amount payable. Address and invoice choices return through
 * onActivityResult, balance use through UseBalanceDialog, and address edits made elsewhere arrive
 * as ItemNameEvent on RxBus; submitting packs all of it into one order map for the presenter.
 */
package com.dj.dianji.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.ShippingAddressActivity
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.OrderSkuBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.widget.dialog.EditGoodsNumDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UseBalanceDialog

import autodispose2.ObservableSubscribeProxy

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.OrderSubmitView
import app.event.ItemNameEvent
import app.presenter.ShippingPresenter
import app.rx.RxBus
import app.util.ResourceUtils

import io.reactivex.rxjava3.functions.Consumer

import java.math.BigDecimal

/**
 * 立即购买
 */
class OrderEditActivity : BaseMVPActivity<ShippingPresenter>(), OrderSubmitView {
    /**
     * Request codes that onActivityResult uses to tell the address picker's result from the
     * invoice screen's result.
     */
    private val addressRequestCode = 10080
    private val invoiceRequestCode = 10081
    /**
     * Only one loading dialog is referenced at a time; showLoadDialog dismisses the old one before
     * replacing it.
     */
    var loadDialog: LoadDialog? = null
    /**
     * Empty until an address is picked or loaded; sent as deliveryAddressId and matched against
     * ItemNameEvent.itemName.
     */
    var addressId = ""
    var goodsId = ""
    /**
     * Balance the user chose to spend, set only when UseBalanceDialog confirms an amount within
     * both caps; subtracted in updateNeedPay.
     */
    private var balanceOffset = 0f
    var invoiceId: String? = ""

    //订单详情
    var goodsOrderInfo = GoodsOrderInfo()
    /**
     * Recomputed by updateNeedPay; sent as totalPrice on submit and used to cap the balance entry.
     */
    var needPay = BigDecimal.valueOf(0) //实付额
    /**
     * The default is replaced in onCreate by the type extra, and the value is sent with every
     * stock, order-info and order request.
     */
    var goodsType = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_edit)
        // The presenter must be set before initData, because initData and the click handlers call
        // through mPresenter.
        mPresenter = ShippingPresenter()
        mPresenter?.setView(this)
        // Both extras are required: casting a missing (null) extra to non-null String throws.
        goodsId = intent.getStringExtra("id") as String
        goodsType = intent.getStringExtra("type") as String
        bindClickListeners()
        initData()
        observeOrderEvents()
    }

    private fun observeOrderEvents() {
        // The subscription goes through bindAutoDispose(), so it is disposed with the scope that
        // call supplies.
        RxBus.getInstance().toObservable(ItemNameEvent::class.java)
            .to<ObservableSubscribeProxy<ItemNameEvent>>(bindAutoDispose())
            .subscribe(object : Consumer<ItemNameEvent> {
                override fun accept(itemNameEvent: ItemNameEvent) {
                    // Only events naming the address currently in use are handled; itemId 2
                    // reloads that single address and 3 reloads the whole list.
                    if (itemNameEvent.itemName == addressId) {
                        when (itemNameEvent.itemId) {
                            2 -> {
                                //重新加载该地址
                                val param = HashMap<String, String?>()
                                param["id"] = addressId
                                mPresenter?.loadAddressByParams(param)
                            }

                            3 -> {
                                //重新加载地址列表
                                mPresenter?.loadAddressList()
                            }
                        }
                    }
                }
            })
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Both address rows open the same picker; its result is read in onActivityResult under
        // addressRequestCode.
        findViewById<View>(R.id.ll_address_unset).setOnClickListener {
            val intent = Intent(
                this@OrderEditActivity,
                ShippingAddressActivity::class.java
            )
            intent.putExtra("needResult", true)
            startActivityForResult(
                intent,
                addressRequestCode
            )
        }
        findViewById<View>(R.id.ll_address_set).setOnClickListener {
            val intent = Intent(
                this@OrderEditActivity,
                ShippingAddressActivity::class.java
            )
            intent.putExtra("needResult", true)
            startActivityForResult(
                intent,
                addressRequestCode
            )
        }
        findViewById<ImageView>(R.id.iv_subtraction).setOnClickListener {
            // At 1 or below the text is reset to 1 without a stock check; otherwise the lower
            // count goes to the stock check, whose callback writes the new number.
            if (getGoodsNum() <= 1) {
                findViewById<TextView>(R.id.tv_goods_num).text = "1"
            } else {
                changeGoodsNum(getGoodsNum() - 1)
            }
            // The icon is refreshed here too, because the clamped branches never reach the stock
            // callbacks.
            updateSubtractionIcon()
        }
        findViewById<ImageView>(R.id.iv_addition).setOnClickListener {
            // The buttons cap the quantity at 9999; at or above it the text is pinned to 9999 with
            // no stock check.
            if (getGoodsNum() >= 9999) {
                findViewById<TextView>(R.id.tv_goods_num).text = "9999"
            } else {
                changeGoodsNum(getGoodsNum() + 1)
            }
            updateSubtractionIcon()
        }
        findViewById<TextView>(R.id.tv_goods_num).setOnClickListener { showEditGoodsNumDialog() }
        findViewById<RelativeLayout>(R.id.rl_balance_offset).setOnClickListener { showUseBalanceDialog() }
        findViewById<LinearLayout>(R.id.ll_invoice).setOnClickListener {
            val intent = Intent(
                this@OrderEditActivity,
                InvoiceActivity::class.java
            )
            // tradeType 1 and the current invoiceId are passed on; the returned invoiceId is read
            // in onActivityResult under invoiceRequestCode.
            intent.putExtra("tradeType", 1)
            intent.putExtra("invoiceId", invoiceId)
            startActivityForResult(
                intent,
                invoiceRequestCode
            )
        }
        findViewById<Button>(R.id.btn_buy).setOnClickListener {
            // Rapid repeat taps are dropped, so one tap burst cannot submit the order twice.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // showLoading makes the loading dialog non-cancelable while the order is submitted.
            showLoading()
            submitOrder()
        }
    }

    private fun updateReduceAmount() {
        val totalPrice = calculateTotalPrice()
        val reduceAmount = goodsOrderInfo.reduceAmount
        // The threshold is inclusive: with reduceAmount 100, a subtotal of exactly 100 shows the
        // discount, while 99.99 shows -¥0.00.
        if (totalPrice >= BigDecimal(reduceAmount.toString())) {
            findViewById<TextView>(R.id.tv_consume_reduce).text =
                "-¥" + goodsOrderInfo.discountAmount
        } else {
            findViewById<TextView>(R.id.tv_consume_reduce).text = "-¥0.00"
        }
    }

    private fun updateSubtractionIcon() {
        // Grey minus icon at quantity 1, red once the quantity can go lower.
        if (getGoodsNum() <= 1) {
            findViewById<ImageView>(R.id.iv_subtraction).setImageResource(R.mipmap.icon_subtraction_edit)
        } else {
            findViewById<ImageView>(R.id.iv_subtraction).setImageResource(R.mipmap.icon_subtraction_edit_red)
        }
    }

    private fun submitOrder() {
        val order = HashMap<String, Any?>()
        // The float balance is sent as its string form; for example, 5.0f becomes "5.0".
        order["balanceOffset"] = balanceOffset.toString()
        order["courierFee"] = goodsOrderInfo.courierFee
        order["deliveryAddressId"] = addressId
        order["invoiceId"] = invoiceId
        order["paymentMethod"] = "1"
        // paymentRelief uses the same inclusive threshold as updateNeedPay, so the order carries
        // the discount exactly when needPay had it removed.
        if (calculateTotalPrice() >= BigDecimal(goodsOrderInfo.reduceAmount.toString())) {
            order["paymentRelief"] = goodsOrderInfo.discountAmount
        }
        order["sellerName"] = goodsOrderInfo.sellerName
        // totalPrice is the payable amount after freight, discount and balance, not the goods
        // subtotal.
        order["totalPrice"] = needPay.toString()
        // Each order holds one SKU: the count comes from the displayed quantity and the price from
        // the loaded order info.
        val orderSkuParamList: MutableList<OrderSkuBean?> = ArrayList()
        val orderSku = OrderSkuBean()
        orderSku.count = getGoodsNum().toString()
        orderSku.id = goodsId
        orderSku.type = goodsType
        orderSku.salePrice = goodsOrderInfo.salePrice
        orderSkuParamList.add(orderSku)
        order["orderSkuParamList"] = orderSkuParamList
        mPresenter?.submitOrder(order)
    }

    //达到满减金额时才扣除优惠金额
    private fun updateNeedPay() {
        // Example: salePrice 50 × 2 = 100 with reduceAmount 100 (reached), courierFee 8,
        // discountAmount 10 and balance 5 gives 100 + 8 − 10 − 5 = 93; below the threshold the
        // discount is not subtracted, giving 103.
        needPay = if (calculateTotalPrice() >= BigDecimal(goodsOrderInfo.reduceAmount.toString())) {
            calculateTotalPrice().add(BigDecimal(goodsOrderInfo.courierFee))
                .subtract(BigDecimal(goodsOrderInfo.discountAmount.toString()))
                .subtract(BigDecimal(balanceOffset.toString()))
        } else {
            calculateTotalPrice().add(BigDecimal(goodsOrderInfo.courierFee))
                .subtract(BigDecimal(balanceOffset.toString()))
        }
        findViewById<TextView>(R.id.tv_need_pay).text = "¥$needPay"
    }

    private fun showEditGoodsNumDialog() {
        val dialog = EditGoodsNumDialog(this)
        dialog.setContentText(getGoodsNum().toString())
        dialog.setTitleText(ResourceUtils.getString2(R.string.change_goods_num))
        dialog.setConfirmListener(object : EditGoodsNumDialog.ConfirmListener {
            override fun onConfirm(num: Int) {
                // Zero is rejected with a toast; any other number goes to the stock check. The
                // dialog closes in both cases.
                if (num == 0) {
                    ToastUtils.show(this@OrderEditActivity, "抱歉，无法修改数量哦")
                } else {
                    changeGoodsNum(num)
                    updateSubtractionIcon()
                }
                dialog.dismiss()
            }
        })
        dialog.setCancelListener(EditGoodsNumDismissListener(dialog))
        dialog.show()
    }

    private fun showLoadDialog(loadMsg: String) {
        // Dismissing first keeps a single loading dialog on screen and in loadDialog.
        if (loadDialog != null) loadDialog!!.dismiss()
        loadDialog = LoadDialog(this, loadMsg)
        if (loadDialog != null) loadDialog!!.show()
    }

    private fun showUseBalanceDialog() {
        val dialog = UseBalanceDialog(this)
        dialog.setDialogTitle(ResourceUtils.getString2(R.string.use_balance))
        // The dialog is primed with the user's cash from the loaded order info.
        dialog.setBalance(goodsOrderInfo.cash.toFloat())
        dialog.setConfirmListener(object : UseBalanceDialog.OnConfirmListener {
            override fun onConfirm(cash: Float) {
                // There are two caps. The entry may not exceed the available cash, nor needPay
                // plus the current offset, which is the payable amount before any balance: needPay
                // 93 with offset 5 caps the entry at 98. An entry over a cap is reset to that cap
                // and the dialog stays open.
                if (cash > goodsOrderInfo.cash.toFloat()) {
                    dialog.setBalanceValue(goodsOrderInfo.cash.toFloat())
                    ToastUtils.show(this@OrderEditActivity, "使用金额不能超过余额")
                } else if (BigDecimal(cash.toString()) > needPay.add(BigDecimal(balanceOffset.toString()))) {
                    dialog.setBalanceValue(needPay.add(BigDecimal(balanceOffset.toString())).toFloat())
                    ToastUtils.show(this@OrderEditActivity, "使用金额不能超过应付金额")
                } else {
                    // A valid amount replaces the previous offset rather than adding to it, then
                    // needPay is recomputed.
                    findViewById<TextView>(R.id.tv_balance_offset).text = "-¥$cash"
                    balanceOffset = cash
                    updateNeedPay()
                    dialog.dismiss()
                }
            }
        })
        dialog.setCancelListener(UseBalanceDismissListener(dialog))
        dialog.show()
    }

    private fun changeGoodsNum(num: Int) {
        // An empty-message loading dialog covers the stock check, which is keyed by count, id and
        // type.
        showLoadDialog("")
        val map = HashMap<String, String?>()
        map["count"] = num.toString()
        map["id"] = goodsId
        map["type"] = goodsType
        mPresenter?.checkStock(num, map)
    }

    override fun onError(msg: String?) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (null == msg || msg.isEmpty()) return
        ToastUtils.show(this, msg)
    }

    override fun showLoading() {
        showLoadDialog("正在提交订单")
        if (loadDialog != null) loadDialog!!.setCancelable(false)
    }

    override fun hideLoading() {
        if (null != loadDialog) {
            loadDialog!!.dismiss()
        }
    }

    fun initData() {
        // The address list and the order info are requested together; each result arrives through
        // its own callback.
        showLoadDialog("")
        mPresenter?.loadAddressList()
        loadGoodsOrderInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or invoice screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == addressRequestCode) {
            // The address arrives as a Serializable extra; when present, the row switches from the
            // unset to the set layout and addressId follows the pick.
            val address =
                data?.getSerializableExtra("address") as ShippingAddressBean?
            if (address != null) {
                findViewById<View>(R.id.ll_address_unset).visibility = View.GONE
                findViewById<View>(R.id.ll_address_set).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).text = address.userName
                findViewById<TextView>(R.id.tv_phone_num).text = address.phone
                findViewById<TextView>(R.id.tv_address).text =
                    address.provinceName + " " + address.cityName + " " + address.townshipName + " " + address.address
                addressId = address.id
            }
        } else if (requestCode == invoiceRequestCode) {
            // The local invoiceId shadows the field, hence this.invoiceId; a null result keeps the
            // previous invoice.
            val invoiceId = data?.getStringExtra("invoiceId")
            if (invoiceId != null) {
                this.invoiceId = invoiceId
                findViewById<TextView>(R.id.tv_pay_way).visibility = View.VISIBLE
            }
        }
    }

    override fun onAddressSuccess(loadType: Int, addressBean: ShippingAddressBean?) {
        if (null == addressBean) return
        // loadType 1 is a list load: the first address is shown by default, and an empty list
        // switches back to the unset row and clears addressId. loadType 2 refreshes the text of a
        // single address but leaves the rows' visibility as it is.
        when (loadType) {
            1 -> if (addressBean.addressList.size > 0) {
                val address = addressBean.addressList[0]
                findViewById<View>(R.id.ll_address_unset).visibility = View.GONE
                findViewById<View>(R.id.ll_address_set).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).text = address.userName
                findViewById<TextView>(R.id.tv_phone_num).text = address.phone
                findViewById<TextView>(R.id.tv_address).text =
                    address.provinceName + " " + address.cityName + " " + address.townshipName + " " + address.address
                addressId = address.id
            } else {
                findViewById<View>(R.id.ll_address_unset).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_address_set).visibility = View.GONE
                addressId = ""
            }

            2 -> {
                findViewById<TextView>(R.id.tv_name).text = addressBean.userName
                findViewById<TextView>(R.id.tv_phone_num).text = addressBean.phone
                findViewById<TextView>(R.id.tv_address).text =
                    addressBean.provinceName + " " + addressBean.cityName + " " + addressBean.townshipName + " " + addressBean.address
                addressId = addressBean.id
            }
        }
    }

    override fun onStockCheckSuccess(result: Int) {
        // The quantity text is written first, because calculateTotalPrice and the updates below
        // read it back through getGoodsNum.
        findViewById<TextView>(R.id.tv_goods_num).text = result.toString()
        findViewById<TextView>(R.id.tv_total_price).text = "¥" + calculateTotalPrice()
        updateReduceAmount()
        updateNeedPay()
        updateSubtractionIcon()
    }

    override fun onStockCheckFailure(resultBean: ResultBean<String?>?) {
        if (resultBean != null) {
            // When the result holds a number, 1 or less shows 1 and anything larger is shown as
            // given. With no number, the old quantity stays and the totals are recomputed from it.
            if (null != resultBean.result && resultBean.result!!.isNotEmpty()) {
                if (resultBean.result!!.toInt() <= 1) {
                    findViewById<TextView>(R.id.tv_goods_num).text = "1"
                } else {
                    findViewById<TextView>(R.id.tv_goods_num).text = resultBean.result
                }
            }
            findViewById<TextView>(R.id.tv_total_price).text = "¥" + calculateTotalPrice()
            updateReduceAmount()
            updateNeedPay()
            updateSubtractionIcon()
        }
    }

    override fun onSubmitSuccess(any: Any?) {
        // The edit screen finishes, so going back cannot return to an order already submitted.
        startActivity(Intent(this, OrderSuccessActivity::class.java))
        finish()
    }

    override fun onGoodsOrderInfoSuccess(info: GoodsOrderInfo?) {
        if (null != info) {
            // Null info keeps the previous GoodsOrderInfo, which starts empty.
            goodsOrderInfo = info
            bindGoodsInfo()
        }
    }

    private fun bindGoodsInfo() {
        val tvCompanyName = findViewById<TextView>(R.id.tv_company_name)
        tvCompanyName.text = goodsOrderInfo.sellerName
        // sellerType 1 and 2 get distinct icons; any other value leaves the layout's default
        // image.
        when (goodsOrderInfo.sellerType) {
            1 -> findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_company)
            2 -> findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_supermarket)
        }
        // The image link is signed with an expiry of 30 * 60 = 1800 seconds, that is, half an
        // hour.
        val signUrl = AppGl.getOSSClient().presignConstrainedObjectURL(
            "dianji-app",
            goodsOrderInfo.skuImgUrl,
            30 * 60L
        )
        ImageLoader.withActivity(this).load(signUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(this, 5f)))
            .into(findViewById(R.id.iv_goods_img))
        val tvGoodsName = findViewById<TextView>(R.id.tv_goods_name)
        tvGoodsName.text = goodsOrderInfo.name
        val tvGoodsPrice = findViewById<TextView>(R.id.tv_goods_price)
        tvGoodsPrice.text = "¥" + goodsOrderInfo.salePrice
        // The subtotal is shown before updateReduceAmount and updateNeedPay, which recompute it
        // from the same displayed quantity.
        findViewById<TextView>(R.id.tv_total_price).text = "¥" + calculateTotalPrice()
        findViewById<TextView>(R.id.tv_freight).text = "¥" + goodsOrderInfo.courierFee
        updateReduceAmount()
        updateNeedPay()
    }

    private fun loadGoodsOrderInfo() {
        showLoadDialog("")
        val map = HashMap<String, String?>()
        map["id"] = goodsId
        map["type"] = goodsType
        mPresenter?.loadGoodsOrderInfo(map)
    }

    /**
     * The quantity has no field of its own: it is parsed from tv_goods_num, which must hold an
     * integer string or toInt throws.
     */
    fun getGoodsNum() =
        findViewById<TextView>(R.id.tv_goods_num).text.toString().trim().toInt()

    /**
     * Exact decimal product; for example, salePrice 12.50 × 3 = 37.50, with the scale following
     * salePrice.
     */
    private fun calculateTotalPrice() =
        BigDecimal(goodsOrderInfo.salePrice).multiply(BigDecimal.valueOf(getGoodsNum().toLong()))
}
