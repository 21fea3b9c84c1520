/*
 * Records shipping for one order whose ID arrives as an intent extra. The user picks a courier
 * company and enters a tracking number plus optional remarks, which CourierPresenter submits.
 * Tapping the company field shows a loader and requests the company list. onCourierCompanySuccess
 * rebuilds courierCompanyList and opens a CourierCompanyPicker preselected with the current
 * courierCompanyCode. Confirming checks the company and then the tracking number before
 * submitOrderDelivery. On success a ListPositionEvent labelled with the order ID is posted on
 * RxBus and the screen closes.
 */
package com.dj.dianji.activity.order

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import kotlinx.android.synthetic.main.activity_delivery_edit.*
import app.core.common.util.ToastUtils
import app.contract.DeliveryView
import app.event.ListPositionEvent
import app.presenter.CourierPresenter
import app.rx.RxBus
import app.ui.select.CourierCompanyPicker
import app.util.ResourceUtils

/**
 * 订单物流信息页面
 *
 */
class DeliveryEditActivity : BaseMVPActivity<CourierPresenter>(), DeliveryView {

    /**
     * Holds at most one referenced loading dialog; showLoadingDialog dismisses and replaces it,
     * hideLoading dismisses it.
     */
    private var loadDialog: LoadDialog? = null

    /**
     * Stays empty until a company is chosen, and is also passed to selectById so that reopening
     * the picker shows the last choice.
     */
    private var courierCompanyCode = "" // 快递公司编码
    private var courierCompanyList = ArrayList<UniversalBottomSelectBean>() // 快递公司数据，自定义对象
    private var orderId = "" // 待修改物流信息的订单ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_edit)

        mPresenter = CourierPresenter()
        mPresenter?.setView(this)

        // The extra must be present: a null result fails the cast to String and throws inside
        // onCreate.
        orderId = intent.getStringExtra("orderId") as String

        bindListeners()
        initData()
    }

    private fun initData() {
    }

    private fun bindListeners() {
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        val tvCourierCompany = findViewById<TextView>(R.id.tv_courier_company)
        tvCourierCompany.setOnClickListener {
            // The empty-text loader covers the list request; the picker opens from
            // onCourierCompanySuccess when the list arrives.
            showLoadingDialog("")

            mPresenter?.loadCourierCompanies()
        }

        val btnConfirm = findViewById<Button>(R.id.btn_confirm_delivery)
        btnConfirm.setOnClickListener {
            submitDelivery()
        }
    }

    /**
     * 确认发货
     */
    private fun submitDelivery() {
        // The company is checked before the tracking number, and remarks are never checked, so an
        // empty remarks string can be sent.
        if (courierCompanyCode.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.courier_company_hint))
            return
        }

        val courierNum = getExpressNumber()
        if (courierNum.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.courier_num_hint))
            return
        }

        // The keys sent are orderId, expressNum (the trimmed tracking number), expressCompany (the
        // company dictionary key as text) and remarks.
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        params["expressNum"] = getExpressNumber()
        params["expressCompany"] = courierCompanyCode
        params["remarks"] = getRemarks()

        mPresenter?.submitOrderDelivery(params)
    }

    /**
     * 显示快递公司对话框
     */
    private fun showCourierCompanyDialog() {
        val dialogCourier = CourierCompanyPicker(this, courierCompanyList)

        val dialog = BottomDialog(this, dialogCourier.getView())
        // This runs before the dialog is shown; on the first open the code is still empty.
        dialogCourier.selectById(courierCompanyCode)
        dialogCourier.setCancelListener(DismissListener(dialog))
        dialogCourier.setSelectListener(object : CourierCompanyPicker.CourierSelectListener {
            override fun onSelect(bean: UniversalBottomSelectBean?) {
                // A null selection closes the picker, leaves courierCompanyCode unchanged and
                // shows the choose-company hint again.
                if (bean != null) {
                    courierCompanyCode = bean.id
                    tv_courier_company.text = bean.name
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                    ToastUtils.show(this@DeliveryEditActivity, ResourceUtils.getString(R.string.courier_company_hint))
                }
            }
        })
        dialog.show()
    }

    /**
     * 获取快递单号，去掉左右两边的空格
     *
     * @return 快递单号
     */
    private fun getExpressNumber(): String {
        return et_courier_num.text.toString().trim()
    }

    /**
     * 获取备注信息，去掉左右两边的空格
     *
     * @return 备注信息
     */
    private fun getRemarks(): String {
        return et_order_remarks.text.toString().trim()
    }

    /**
     * 设置快递公司列表
     */
    private fun setCourierCompanyList(courierCompanyList: ArrayList<CommonDictBean>) {
        // Clearing first keeps repeated taps from appending duplicates; each dictionary key
        // becomes a text id, so key 5 becomes "5".
        this.courierCompanyList.clear()
        for (i in courierCompanyList.indices) {
            val courierCompanyBean = UniversalBottomSelectBean()
            courierCompanyBean.id = courierCompanyList[i].key.toString()
            courierCompanyBean.name = courierCompanyList[i].value
            this.courierCompanyList.add(courierCompanyBean)
        }

        showCourierCompanyDialog()
    }

    private fun showLoadingDialog(text: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, text)
        loadDialog?.show()
    }

    private class DismissListener(private val dialog: BottomDialog) : CourierCompanyPicker.CourierCancelListener {
        override fun onCancel() {
            dialog.dismiss()
        }
    }

    override fun showLoading() {
        // Submission uses a loader the user cannot dismiss, unlike the list request.
        showLoadingDialog("正在提交")
        loadDialog?.setCancelable(false)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        // Null or empty messages are dropped without a toast.
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this@DeliveryEditActivity, msg)
        }
    }

    override fun onOrderDeliverySuccess(data: Any?) {
        // RxBus subscribers get this event before finish() runs; its label carries the order's ID,
        // and index and count are both set to 2.
        val e = ListPositionEvent()
        e.index = 2
        e.count = 2
        e.label = orderId
        RxBus.getInstance().post(e)
        finish()
    }

    /**
     * A null response leaves the picker closed and courierCompanyList unchanged.
     */
    override fun onCourierCompanySuccess(data: ResultBean<ArrayList<CommonDictBean>>?) {
        if (data != null) {
            setCourierCompanyList(data.result)
        }
    }
}
