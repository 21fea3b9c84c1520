/*
 * Lets the user file a complaint against one order whose code and ID arrive as intent extras.
 * Tapping the type field shows a loader and asks ComplaintPresenter for the type list.
 * onComplaintListSuccess turns that list into complaintList and opens a bottom picker whose choice
 * fills complaintCode. The save button needs a type and non-blank text before it calls
 * submitComplaint. onSubmitSuccess closes the screen, and loadDialog is shared by the type request
 * and the presenter's showLoading and hideLoading calls.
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
import kotlinx.android.synthetic.main.activity_complaint.*
import app.core.common.util.ToastUtils
import app.contract.ComplaintView
import app.presenter.ComplaintPresenter
import app.ui.dialog.UniversalBottomDialog
import app.util.ResourceUtils

/**
 * 订单投诉页面
 *
 */
class ComplaintActivity : BaseMVPActivity<ComplaintPresenter>(), ComplaintView {

    /**
     * Holds at most one referenced loading dialog; showLoadingDialog dismisses and replaces it,
     * hideLoading dismisses it.
     */
    private var loadDialog: LoadDialog? = null

    /**
     * Stays empty until a type is picked in the bottom dialog, and submitComplaint refuses to send
     * while it is empty.
     */
    private var complaintCode = "" // 投诉原因类型
    private var orderCode = "" // 投诉的订单单号
    private var orderId = "" // 投诉的订单ID

    private var complaintList = ArrayList<UniversalBottomSelectBean>() // 投诉类型数据，自定义对象

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint)

        mPresenter = ComplaintPresenter()
        mPresenter?.setView(this)

        // Both extras must be present: a null from getStringExtra fails the cast to String and
        // throws inside onCreate.
        orderCode = intent.getStringExtra("orderCode") as String
        orderId = intent.getStringExtra("orderId") as String

        bindListeners()
        initData()
    }

    private fun initData() {
    }

    private fun bindListeners() {
        val tvOrderNum = findViewById<TextView>(R.id.tv_order_num)
        tvOrderNum.text = orderCode

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        val tvComplaintType = findViewById<TextView>(R.id.tv_complaint_type)
        tvComplaintType.setOnClickListener {
            // The empty-text loader covers the type request; the picker opens later from
            // onComplaintListSuccess once the presenter delivers the list.
            showLoadingDialog("")

            mPresenter?.loadComplaintList()
        }

        val btnSave = findViewById<Button>(R.id.btn_save)
        btnSave.setOnClickListener {
            submitComplaint()
        }
    }

    /**
     * 提交投诉
     */
    private fun submitComplaint() {
        // The type is checked before the description, so with both missing only the type hint is
        // shown.
        if (complaintCode.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.complaint_type_hint))
            return
        }

        val content = getDetailText()
        if (content.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.complaint_detail_hint))
            return
        }

        // The keys sent are orderId, complaintType (the picked dictionary key as text) and
        // description (the trimmed text).
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        params["complaintType"] = complaintCode
        params["description"] = getDetailText()

        mPresenter?.submitComplaint(params)
    }

    /**
     * 显示投诉类型对话框
     */
    private fun showComplaintTypeDialog() {
        val complaintTypeDialog = UniversalBottomDialog(this@ComplaintActivity)
        complaintTypeDialog.setItems(complaintList)

        val dialog = BottomDialog(this@ComplaintActivity, complaintTypeDialog.getView())
        complaintTypeDialog.setCancelListener(DismissListener(dialog))
        complaintTypeDialog.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
            override fun onItemClick(position: Int) {
                // position indexes complaintList, which is not rebuilt while this dialog is open,
                // so the id and name come from the same entry.
                complaintCode = complaintList[position].id
                tv_complaint_type.text = complaintList[position].name
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 获取投诉详情，去掉左右两边的空格
     *
     * @return 投诉详情
     */
    private fun getDetailText(): String {
        return et_complaint_detail.text.toString().trim()
    }

    /**
     * 设置投诉类型列表
     */
    private fun setComplaintList(complaintList: ArrayList<CommonDictBean>) {
        // Clearing first keeps repeated taps from appending duplicates; a response with keys 1 and
        // 2 leaves two items whose ids are "1" and "2".
        this.complaintList.clear()
        for (i in complaintList.indices) {
            val complaintTypeBean = UniversalBottomSelectBean()
            complaintTypeBean.id = complaintList[i].key.toString()
            complaintTypeBean.name = complaintList[i].value
            this.complaintList.add(complaintTypeBean)
        }

        showComplaintTypeDialog()
    }

    private fun showLoadingDialog(text: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, text)
        loadDialog?.show()
    }

    private class DismissListener(private val dialog: BottomDialog) : UniversalBottomDialog.UniversalCancelListener {
        override fun onCancel() {
            dialog.dismiss()
        }
    }

    override fun showLoading() {
        // Unlike the type request, this loader cannot be dismissed by the user because
        // setCancelable(false) follows.
        showLoadingDialog("正在提交")
        loadDialog?.setCancelable(false)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        // Null or empty messages are dropped without a toast.
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this, msg)
        }
    }

    override fun onSubmitSuccess(data: Any?) {
        finish()
    }

    override fun onComplaintListSuccess(data: ResultBean<ArrayList<CommonDictBean>>?) {
        if (data != null) {
            setComplaintList(data.result)
        }
    }
}
