/*
 * Shows a read-only view of one saved invoice and the amount due. onCreate reads invoiceId and an
 * optional totalPrice from the intent, shows the price and asks the presenter for the invoice.
 * onInvoiceDetailSuccess stores the result, and bindInvoiceDetail copies its fields into text
 * views. showLoading and hideLoading manage a single loading dialog for the presenter.
 */
package com.dj.dianji.activity.order

import android.os.Bundle
import android.view.View

import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.widget.dialog.LoadDialog

import app.core.common.util.ToastUtils

import app.contract.InvoiceDetailView
import app.presenter.InvoiceDetailPresenter

import kotlinx.android.synthetic.main.activity_invoice_detail.*

/**
 * 开票信息展示页面
 */
class InvoiceDetailActivity : BaseMVPActivity<InvoiceDetailPresenter>(), InvoiceDetailView {

    private var loadDialog: LoadDialog? = null
    private var invoiceId = ""
    // Nullable because the extra is optional; when it is absent the price label keeps its layout
    // text.
    private var totalPrice: String? = ""
    private var invoice = InvoiceBean()

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_detail)
        mPresenter = InvoiceDetailPresenter()
        mPresenter?.setView(this)
        // The invoiceId extra is required: a missing extra is null and the cast throws.
        invoiceId = intent.getStringExtra("invoiceId") as String
        totalPrice = intent.getStringExtra("totalPrice")
        initListeners()
        initData()
    }

    // ==================== 初始化 ====================

    private fun initData() {
        mPresenter?.loadInvoiceDetail(invoiceId)
    }

    private fun initListeners() {
        iv_back.setOnClickListener { finish() }
        if (!totalPrice.isNullOrEmpty()) {
            // For example, a totalPrice of "99.00" is shown as "¥99.00".
            tv_need_pay.text = "¥$totalPrice"
        }
    }

    // ==================== 业务逻辑 ====================

    private fun bindInvoiceDetail() {
        // Null fields leave the layout's default text in place.
        invoice.titleTypeName?.let { tv_invoice_head_type.text = it }
        invoice.title?.let { tv_invoice_head_title.text = it }
        invoice.email?.let { tv_invoice_email.text = it }
        // The enterprise section appears only for titleType "2", and its values are shown even
        // when null.
        if (invoice.titleType == "2") {
            ll_enterprise.visibility = View.VISIBLE
            tv_invoice_license_no.text = invoice.taxNumber
            tv_invoice_address.text = invoice.address
            tv_invoice_phone.text = invoice.phone
            tv_invoice_bank.text = invoice.bank
            tv_invoice_bank_account.text = invoice.bankAccount
        } else {
            ll_enterprise.visibility = View.GONE
        }
    }

    // ==================== MVP 回调 ====================

    /** InvoiceDetailView 回调 */
    override fun onInvoiceDetailSuccess(invoice: InvoiceBean?) {
        // A null response is ignored, keeping whatever was shown before.
        if (invoice != null) {
            this.invoice = invoice
            bindInvoiceDetail()
        }
    }

    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this@InvoiceDetailActivity, msg)
        }
    }

    override fun showLoading() {
        // The previous dialog is dismissed so only one loading dialog is ever open.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, "")
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }
}
