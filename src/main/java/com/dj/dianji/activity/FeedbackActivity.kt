/*
 * Collects a feedback form and sends it through DictPresenter: a category chosen from a
 * server-supplied list, a subject and a description. Tapping the category field opens a loading
 * dialog and asks the presenter for types. onTypeListSuccess turns them into picker items and
 * opens a bottom sheet, whose selection sets the label and feedbackTypeCode. Submit checks the
 * three fields in order and passes a map to submitType; onSubmitSuccess shows any returned message
 * and clears the form. The type load and the submit progress share loadDialog, and
 * showLoadingDialog replaces any dialog already open.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog

import app.core.common.util.ToastUtils
import app.contract.TypeSubmitView
import app.presenter.DictPresenter
import app.ui.dialog.UniversalBottomDialog

class FeedbackActivity : BaseMVPActivity<DictPresenter>(), TypeSubmitView {

    /**
     * Holds the single progress dialog in use; showLoadingDialog dismisses and replaces it, and
     * hideLoading dismisses whatever it holds.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Picker items, rebuilt on each successful type load; the item listener reads from this list
     * using the clicked position.
     */
    private val feedbackTypeList = ArrayList<UniversalBottomSelectBean>()
    /**
     * Key of the chosen category. Empty means nothing is chosen and blocks submitFeedback;
     * resetForm sets it back to empty.
     */
    private var feedbackTypeCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // The presenter is created and bound before any listener is attached, so no click can run
        // before mPresenter exists.
        mPresenter = DictPresenter()
        mPresenter?.setView(this)
        setClickListeners()
        initData()
    }

    fun setClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // 问题分类选择
        findViewById<TextView>(R.id.tv_feedback_question_type).setOnClickListener {
            // The dialog has an empty message and opens before the request, so progress shows
            // while the types load.
            showLoadingDialog("")
            mPresenter?.loadTypes()
        }

        // 提交按钮
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submitFeedback()
        }
    }

    override fun showLoading() {
        showLoadingDialog("正在提交")
        // Made non-cancelable for the submit, unlike the dialog used for loading types.
        loadDialog?.setCancelable(false)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(content: String?) {
        if (!content.isNullOrEmpty()) {
            ToastUtils.show(this, content)
        }
    }

    override fun onTypeListSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
        // A null or empty result opens no picker and leaves the previous list as it was.
        if (bean != null && bean.result.isNotEmpty()) {
            populateTypeList(bean.result)
        }
    }

    /**
     * The message is shown only when it is non-empty, but the form is reset in every case.
     */
    override fun onSubmitSuccess(error: String?) {
        if (!error.isNullOrEmpty()) {
            ToastUtils.show(this, error)
        }
        resetForm()
    }

    fun initData() {
    }

    fun submitFeedback() {
        // 校验问题分类
        if (feedbackTypeCode.isEmpty()) {
            ToastUtils.show(this, getString(R.string.feedback_question_type_hint))
            return
        }

        // 校验问题主题
        val questionText = getQuestionText()
        if (questionText.isEmpty()) {
            ToastUtils.show(this, getString(R.string.feedback_question_toast))
            return
        }

        // 校验问题描述
        val remarksText = getRemarksText()
        if (remarksText.isEmpty()) {
            ToastUtils.show(this, getString(R.string.feedback_detail_toast))
            return
        }

        // 提交数据
        val params = hashMapOf(
            "type" to feedbackTypeCode,
            "title" to questionText,
            "description" to remarksText
        )
        // The keys are type, title and description, and both text values are already trimmed.
        mPresenter?.submitType(params)
    }

    fun getQuestionText(): String {
        // Trimmed, so input made only of spaces counts as empty and fails validation.
        return findViewById<EditText>(R.id.et_feedback_question).text.toString().trim()
    }

    fun getRemarksText(): String {
        return findViewById<EditText>(R.id.et_order_remarks).text.toString().trim()
    }

    fun showLoadingDialog(message: String) {
        // Dismissing first keeps at most one loading dialog on screen if a type load and a submit
        // overlap.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, message)
        loadDialog?.show()
    }

    fun populateTypeList(result: ArrayList<CommonDictBean>) {
        feedbackTypeList.clear()
        result.forEach {
            feedbackTypeList.add(UniversalBottomSelectBean().apply {
                // The key goes through a string template, so a key of 3 becomes the id "3"
                // whatever its type.
                id = "${it.key}"
                name = it.value
            })
        }
        // The picker opens only after the list has been fully rebuilt.
        showFeedbackTypeDialog()
    }

    fun showFeedbackTypeDialog() {
        val dialog = UniversalBottomDialog(this)
        dialog.setItems(feedbackTypeList)
        // The picker view is hosted in BottomDialog, and both listeners below close this host.
        val bottomDialog = BottomDialog(this, dialog.view)

        dialog.setCancelListener(object : UniversalBottomDialog.UniversalCancelListener {
            override fun onCancel() {
                bottomDialog.dismiss()
            }
        })

        dialog.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
            override fun onItemClick(position: Int) {
                // The label and the code come from the same position, so what is shown and what is
                // submitted stay in step.
                findViewById<TextView>(R.id.tv_feedback_question_type).text = 
                    feedbackTypeList[position].name
                feedbackTypeCode = feedbackTypeList[position].id
                bottomDialog.dismiss()
            }
        })

        bottomDialog.show()
    }

    fun resetForm() {
        // The label and the code are cleared together, so an old code can't be submitted behind a
        // blank label.
        findViewById<TextView>(R.id.tv_feedback_question_type).text = ""
        feedbackTypeCode = ""
        findViewById<EditText>(R.id.et_feedback_question).setText("")
        findViewById<EditText>(R.id.et_feedback_question).clearFocus()
        findViewById<EditText>(R.id.et_order_remarks).setText("")
        findViewById<EditText>(R.id.et_order_remarks).clearFocus()
    }
}
