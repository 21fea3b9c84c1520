/*
 * Lets the user fill in or edit invoice header details, saves them through the presenter and
 * returns the resulting invoice id to the caller. onCreate reads tradeType and invoiceId from the
 * intent. initData then asks the presenter for either the current invoice (empty id) or a specific
 * one, plus the list of header types. Answers arrive through the InvoiceEditView callbacks:
 * invoice callbacks copy values into the inputs via showInvoiceDetail, while the type callback
 * fills invoiceHeadList and either preselects the first type or opens the picker. invoiceTypeCode
 * drives both validation and the enterprise block: when it is "2" the extra tax fields are shown,
 * required and sent. Saving validates the input, builds a parameter map and calls add or update
 * depending on whether invoiceId is empty.
 */
package com.dj.dianji.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog

import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils

import app.contract.InvoiceEditView
import app.presenter.InvoiceManagePresenter
import app.ui.dialog.UniversalBottomDialog
import app.util.AppUtils
import app.util.ResourceUtils

import kotlinx.android.synthetic.main.activity_invoice.*

/**
 * 开票信息页面
 */
class InvoiceActivity : BaseMVPActivity<InvoiceManagePresenter>(), InvoiceEditView {

    // Only one loading dialog is kept at a time; showLoadDialog dismisses the previous one before
    // creating another.
    private var loadDialog: LoadDialog? = null
    // Picker items rebuilt from each header-type result; list positions match picker positions.
    private var invoiceHeadList = arrayListOf<UniversalBottomSelectBean>()
    // Empty until a type comes from the list default, the picker or the loaded invoice;
    // submitInvoice refuses to save while it is empty.
    private var invoiceTypeCode = ""
    private var invoiceTypeName = ""
    // Defaults to 1 when the intent has no tradeType extra; it is sent to the server as a string.
    private var tradeType = 1
    // Empty means a new invoice, which selects loadCurrentInvoice and addInvoice; after a save it
    // is replaced by any id the server returns.
    private var invoiceId = ""
    private var invoice = InvoiceBean()
    // Separates the type list fetched at startup, which applies a default, from later fetches
    // triggered by tapping the type field, which open the picker.
    private var isFirstLoad = true

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        mPresenter = InvoiceManagePresenter()
        mPresenter?.setView(this)
        tradeType = intent.getIntExtra("tradeType", 1)
        // Callers must supply the invoiceId extra, even if empty; without it getStringExtra
        // returns null and the cast to String throws.
        invoiceId = intent.getStringExtra("invoiceId") as String
        initListeners()
        initData()
    }

    // ==================== 初始化 ====================

    private fun initData() {
        // Both requests go out together, so their callbacks may arrive in either order;
        // loadInvoiceHeadTypes accounts for that.
        showLoadDialog("")
        if (invoiceId.isEmpty()) {
            mPresenter?.loadCurrentInvoice()
        } else {
            mPresenter?.loadInvoiceDetailById(invoiceId)
        }
        mPresenter?.loadInvoiceTitleTypes()
    }

    private fun initListeners() {
        iv_back.setOnClickListener { finish() }
        tv_invoice_head_type.setOnClickListener {
            // Rapid repeated taps are ignored by the isFastClick check.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            showLoadDialog("")
            // The list is fetched again on every tap, and the picker opens from the callback; an
            // empty result opens nothing.
            mPresenter?.loadInvoiceTitleTypes()
        }
        btn_save.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            submitInvoice()
        }
    }

    // ==================== 业务逻辑 ====================

    private fun submitInvoice() {
        // Checks run in order: type, title, enterprise fields for code "2", then email; the first
        // failure shows a toast and stops the save.
        if (invoiceTypeCode.isEmpty()) {
            ToastUtils.show(this@InvoiceActivity, ResourceUtils.getString2(R.string.invoice_head_type_hint))
            return
        }
        if (headTitle.isEmpty()) {
            ToastUtils.show(this@InvoiceActivity, ResourceUtils.getString2(R.string.invoice_head_title_hint))
            return
        }
        if (invoiceTypeCode == "2") {
            if (licenseNo.isEmpty()) {
                ToastUtils.show(this@InvoiceActivity, ResourceUtils.getString2(R.string.invoice_license_no_hint))
                return
            }
            // Phone is optional: it is validated only when something was typed.
            if (phone.isNotEmpty() && !AppUtils.isPhone(phone)) {
                ToastUtils.show(this@InvoiceActivity, ResourceUtils.getString2(R.string.invoice_phone_toast))
                return
            }
        }
        if (email.isEmpty()) {
            ToastUtils.show(this@InvoiceActivity, ResourceUtils.getString2(R.string.invoice_email_hint))
            return
        }
        if (!AppUtils.isEmail(email)) {
            ToastUtils.show(this@InvoiceActivity, ResourceUtils.getString2(R.string.invoice_email_toast))
            return
        }

        // type and content are fixed values, and id is sent even when empty for a new invoice.
        val params = HashMap<String, String>()
        params["title"] = headTitle
        params["titleType"] = invoiceTypeCode
        params["tradeType"] = tradeType.toString()
        params["type"] = "1"
        params["content"] = "明细"
        params["email"] = email
        params["id"] = invoiceId
        // Enterprise fields go into the request only for code "2"; other types omit them entirely.
        if (invoiceTypeCode == "2") {
            params["taxNumber"] = licenseNo
            params["address"] = address
            params["phone"] = phone
            params["bank"] = bank
            params["bankAccount"] = bankAccount
        }

        if (invoiceId.isEmpty()) {
            mPresenter?.addInvoice(params)
        } else {
            mPresenter?.updateInvoice(params)
        }
    }

    // The picker is built on demand from the current invoiceHeadList, and a cancel closes it
    // through DismissCallback.
    private fun showHeadTypePicker() {
        val universalBottomDialog = UniversalBottomDialog(this)
        universalBottomDialog.setItems(invoiceHeadList)
        val dialog = BottomDialog(this, universalBottomDialog.view)
        universalBottomDialog.setCancelListener(DismissCallback(dialog))
        universalBottomDialog.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
            override fun onItemClick(position: Int) {
                val item = invoiceHeadList[position]
                tv_invoice_head_type.text = item.name
                invoiceTypeName = item.name
                invoiceTypeCode = item.id
                // Visibility here follows the picked index: the second item shows the enterprise
                // fields, and any other index hides them.
                if (position == 1) {
                    ll_enterprise.visibility = View.VISIBLE
                } else {
                    ll_enterprise.visibility = View.GONE
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun showInvoiceDetail() {
        // Null fields of the loaded invoice leave current values untouched, so a default type
        // chosen from the list survives a null titleType.
        invoice.titleType?.let { invoiceTypeCode = it }
        invoice.titleTypeName?.let {
            invoiceTypeName = it
            tv_invoice_head_type.text = invoiceTypeName
        }
        invoice.title?.let { et_invoice_head_title.setText(it) }
        invoice.email?.let { et_invoice_email.setText(it) }
        // Enterprise values are written directly, so a null value from the invoice is set as-is.
        if (invoiceTypeCode == "2") {
            ll_enterprise.visibility = View.VISIBLE
            et_invoice_license_no.setText(invoice.taxNumber)
            et_invoice_address.setText(invoice.address)
            et_invoice_phone.setText(invoice.phone)
            et_invoice_bank.setText(invoice.bank)
            et_invoice_bank_account.setText(invoice.bankAccount)
        } else {
            ll_enterprise.visibility = View.GONE
        }
    }

    private fun loadInvoiceHeadTypes(result: ArrayList<CommonDictBean>) {
        invoiceHeadList.clear()
        for (bean in result) {
            val universalBean = UniversalBottomSelectBean()
            // The dictionary key is turned into a string so it can be compared with codes like
            // "2".
            universalBean.id = bean.key.toString()
            universalBean.name = bean.value
            invoiceHeadList.add(universalBean)
        }
        // The first load selects item 0 by default, unless the invoice detail arrived first and
        // already set its title type.
        if (isFirstLoad && invoiceTypeCode.isEmpty()) {
            // Index 0 is safe here because onInvoiceTitleTypeSuccess passes only non-empty
            // results.
            tv_invoice_head_type.text = invoiceHeadList[0].name
            invoiceTypeName = invoiceHeadList[0].name
            invoiceTypeCode = invoiceHeadList[0].id
        } else if (!isFirstLoad) {
            showHeadTypePicker()
        }
        // Cleared after the first non-empty result, whichever branch ran, even when the default
        // was skipped.
        isFirstLoad = false
    }

    // ==================== 工具方法 ====================

    private fun showLoadDialog(text: String) {
        // Dismissing first keeps dialogs from stacking when several requests show loading.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, text)
        loadDialog?.show()
    }


    private val headTitle: String get() = et_invoice_head_title.text.toString().trim()
    private val email: String get() = et_invoice_email.text.toString().trim()
    private val licenseNo: String get() = et_invoice_license_no.text.toString().trim()
    private val phone: String get() = et_invoice_phone.text.toString().trim()
    private val address: String get() = et_invoice_address.text.toString().trim()
    private val bank: String get() = et_invoice_bank.text.toString().trim()
    private val bankAccount: String get() = et_invoice_bank_account.text.toString().trim()

    // ==================== MVP 回调 ====================

    /** InvoiceEditView 回调 */

    override fun onInvoiceTitleTypeSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
        // A null or empty result is ignored, which also leaves isFirstLoad true.
        if (bean != null && bean.result.isNotEmpty()) {
            loadInvoiceHeadTypes(bean.result)
        }
    }

    // Loading the current invoice and loading by id are handled the same way.
    override fun onCurrentInvoiceSuccess(invoice: InvoiceBean?) {
        if (invoice != null) {
            this.invoice = invoice
            showInvoiceDetail()
        }
    }

    override fun onInvoiceDetailSuccess(invoice: InvoiceBean?) {
        if (invoice != null) {
            this.invoice = invoice
            showInvoiceDetail()
        }
    }

    // If the server returns no id, the existing invoiceId (empty for a new invoice) is still
    // returned with RESULT_OK.
    override fun onAddInvoiceSuccess(id: String?) {
        if (id != null) {
            this.invoiceId = id
        }
        val intent = Intent()
        intent.putExtra("invoiceId", invoiceId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Same as add: an existing invoice keeps its id when the server returns null.
    override fun onUpdateInvoiceSuccess(id: String?) {
        if (id != null) {
            this.invoiceId = id
        }
        val intent = Intent()
        intent.putExtra("invoiceId", invoiceId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Null or empty messages produce no toast.
    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this@InvoiceActivity, msg)
        }
    }

    override fun showLoading() {
        // Used while saving; the dialog cannot be cancelled and replaces any loading dialog
        // already open.
        showLoadDialog("正在保存")
        loadDialog?.setCancelable(false)
    }

    // Dismisses whichever dialog is current, including those opened by initData or a type tap.
    override fun hideLoading() {
        loadDialog?.dismiss()
    }
}
