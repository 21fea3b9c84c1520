/*
 * Runs a form for entering one goods item: a title, a three-level category chosen from a tree the
 * presenter loads, a price, a freight fee, a stock count and three image sets. On save, submit
 * checks the fields in a fixed order and stops at the first failure. finishWithResult then packs
 * the values into a string map, returns it as the "goodsInfo" result extra and finishes. A
 * "goodsInfo" map in the launching intent refills the form through restoreFromIntent. Leaving
 * through the back icon or back key always goes through a confirmation dialog, guarded by the
 * exiting flag.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AttachmentBean
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.GrabTreasureGoodsAddBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.widget.camera.CameraView
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.core.common.util.ToastUtils
import app.contract.CategoryView
import app.presenter.CategoryPresenter
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.widget.PriceInputFilter
import app.ui.select.GoodsCategoryPicker
import java.math.BigInteger
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the presenter's view: loadCategories answers through onSuccess(CategoryBean?) or
 * onError.
 */
class GoodsAddActivity : BaseMVPActivity<CategoryPresenter>(), CategoryView {

    /**
     * Holds only the most recently created load dialog, because showLoadDialog replaces it on each
     * call; hideLoading dismisses that one.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Set when the cancel dialog opens and cleared only by its secondary button, so repeated back
     * presses while it is pending don't open more dialogs.
     */
    private var exiting = false

    /**
     * Names and codes of the chosen category path. It stays null until the picker returns a full
     * three-level path or restoreFromIntent reads one, and buildParams sends it as JSON.
     */
    private var selectedCategory: GrabTreasureGoodsAddBean? = null
    /**
     * Top-level children of the last loaded category tree. They are replaced on each load and
     * handed to the picker.
     */
    private var categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * Id of the third-level category; an empty value means nothing is chosen, and submit refuses
     * to continue.
     */
    private var categoryCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_add)
        // The presenter is attached before listeners are bound because the category label's click
        // handler calls it.
        mPresenter = CategoryPresenter()
        mPresenter?.setView(this)

        // Filters and watchers are installed before initData, so values restored from the intent
        // pass through the same filters and watchers as typed input.
        bindListeners()
        initData()
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (!exiting) {
                exiting = true
                showCancelDialog()
            }
        }

        findViewById<TextView>(R.id.tv_goods_classify).setOnClickListener {
            // The picker does not open here. onSuccess opens it once the category tree arrives.
            showLoadDialog("")
            mPresenter?.loadCategories()
        }

        // The filters apply to setText calls as well as typing, and the length is capped at 10
        // characters.
        findViewById<EditText>(R.id.et_goods_price).filters = arrayOf(PriceInputFilter(), InputFilter.LengthFilter(10))
        findViewById<EditText>(R.id.et_goods_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A lone "¥" clears the field. Text without "¥" is set again in trimmed form. Text
            // with "¥" after its first character has every "¥" removed, so "12¥" becomes "12". A
            // leading "¥" is left for getPrice to strip.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val trimmed = s.toString().trim()
                val processedForCheck = trimmed.replace("¥".toRegex(), "")
                if (trimmed.length == 1 && trimmed == "¥") {
                    findViewById<EditText>(R.id.et_goods_price).setText("")
                } else if (!trimmed.contains("¥") && trimmed.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_goods_price).setText(trimmed)
                } else if (trimmed.contains("¥") && trimmed.indexOf("¥") > 0) {
                    findViewById<EditText>(R.id.et_goods_price).setText(processedForCheck)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Editing s here runs the watchers again, so formatPrice applies one rule per pass
                // until none matches.
                formatPrice(s)
            }
        })
        // When the field loses focus, a non-empty price under 150 is raised to 150 ("99.5" becomes
        // "150") and the cursor moves to the end.
        findViewById<EditText>(R.id.et_goods_price).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val price = getPrice()
                if (price.isNotEmpty() && price.toFloat() < 150) {
                    findViewById<EditText>(R.id.et_goods_price).setText("150")
                    findViewById<EditText>(R.id.et_goods_price)
                        .setSelection(findViewById<EditText>(R.id.et_goods_price).text.toString().trim().length)
                }
            }
        }


        // The freight field uses the same filters, watcher cases and formatPrice as the price
        // field but has no minimum.
        findViewById<EditText>(R.id.et_goods_freight).filters = arrayOf(PriceInputFilter(), InputFilter.LengthFilter(10))
        findViewById<EditText>(R.id.et_goods_freight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val trimmed = s.toString().trim()
                val processedForCheck = trimmed.replace("¥".toRegex(), "")
                if (trimmed.length == 1 && trimmed == "¥") {
                    findViewById<EditText>(R.id.et_goods_freight).setText("")
                } else if (!trimmed.contains("¥") && trimmed.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_goods_freight).setText(trimmed)
                } else if (trimmed.contains("¥") && trimmed.indexOf("¥") > 0) {
                    findViewById<EditText>(R.id.et_goods_freight).setText(processedForCheck)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                formatPrice(s)
            }
        })

        findViewById<EditText>(R.id.et_goods_stock).addTextChangedListener(object : StockTextWatcher() {

        })
        // Raises any stock below 5 to 5 on focus loss. Like submit(), it compares with BigInteger
        // and has no upper bound.
        findViewById<EditText>(R.id.et_goods_stock).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val stock = getStock()
                if (stock.isNotEmpty() && BigInteger(stock).compareTo(BigInteger.valueOf(5)) < 0) {
                    findViewById<EditText>(R.id.et_goods_stock).setText("5")
                    findViewById<EditText>(R.id.et_goods_stock)
                        .setSelection(findViewById<EditText>(R.id.et_goods_stock).text.toString().trim().length)
                }
            }
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            submit()
        }
    }

    /**
     * Normalises a money string one step at a time: ".5" becomes "0.5", "00" becomes "0", a
     * leading zero before digits is dropped ("05" becomes "5", "012.3" becomes "12.3" but "0.5"
     * stays), and a fourth character after the dot is removed ("1.234" becomes "1.23"). Each
     * branch returns after a single edit because that edit runs the watchers again.
     */
    fun formatPrice(s: Editable?) {
        val processedForCheck = s.toString().replace("¥".toRegex(), "")
        val dotIndex = processedForCheck.indexOf(".")
        if (dotIndex == 0) {
            s?.insert(0, "0")
            return
        } else if (processedForCheck == "00") {
            s?.delete(1, 2)
            return
        } else if (processedForCheck.startsWith("0")
            && processedForCheck.length > 1
            && (dotIndex == -1 || dotIndex > 1)
        ) {
            s?.delete(0, 1)
            return
        } else if (processedForCheck.contains(".") && processedForCheck.length - dotIndex - 1 > 2) {
            s?.delete(dotIndex + 2 + 1, dotIndex + 2 + 2)
            return
        }
    }

    /**
     * Writes the keys that restoreFromIntent reads, so a returned map can be passed back in to
     * refill the form.
     */
    private fun buildParams(): HashMap<String, String> {
        val params: HashMap<String, String> = HashMap()
        params["name"] = getGoodsTitle()
        // The category key is written only when a path is chosen; categoryCode is always written,
        // even when empty.
        selectedCategory?.let {
            val categorySelectBean = Gson().toJson(it)
            params["categorySelectBean"] = categorySelectBean
        }
        params["categoryCode"] = categoryCode
        params["salePrice"] = getPrice()
        params["courierFee"] = getFreight()
        params["stock"] = getStock()

        // An image key is written only when its CameraView holds at least one file. Each list is
        // stored as a JSON array of attachments.
        findViewById<CameraView>(R.id.cv_goods_main_img).apply {
            if (fileList.size > 0) {
                val cv_goods_main_img = Gson().toJson(fileList)
                params["cv_goods_main_img"] = cv_goods_main_img
            }
        }
        findViewById<CameraView>(R.id.cv_goods_detail_img).apply {
            if (fileList.size > 0) {
                val cv_goods_detail_img = Gson().toJson(fileList)
                params["cv_goods_detail_img"] = cv_goods_detail_img
            }
        }
        findViewById<CameraView>(R.id.cv_goods_inspection_report_img).apply {
            if (fileList.size > 0) {
                val cv_goods_inspection_report_img = Gson().toJson(fileList)
                params["cv_goods_inspection_report_img"] = cv_goods_inspection_report_img
            }
        }
        return params
    }

    private fun getGoodsTitle(): String {
        return findViewById<EditText>(R.id.et_goods_title).text.toString().trim()
    }

    /**
     * Returns the raw trimmed text. The focus listener and submit parse it with BigInteger.
     */
    fun getStock(): String {
        return findViewById<EditText>(R.id.et_goods_stock).text.toString().trim()
    }

    /**
     * Strips only one leading "¥"; the freight field's getFreight does the same.
     */
    private fun getPrice(): String {
        var text = findViewById<EditText>(R.id.et_goods_price).text.toString().trim()
        if (text.startsWith("¥")) {
            text = text.substring(1)
        }
        return text
    }

    private fun getFreight(): String {
        var text = findViewById<EditText>(R.id.et_goods_freight).text.toString().trim()
        if (text.startsWith("¥")) {
            text = text.substring(1)
        }
        return text
    }

    /**
     * Collects the values before closing the load dialog that submit opened, then finishes with
     * RESULT_OK.
     */
    private fun finishWithResult() {
        val goodsInfo: HashMap<String, String> = buildParams()
        hideLoading()
        val data = Intent()
        // A HashMap of strings is Serializable, so it goes in as a single extra under "goodsInfo",
        // the key that restoreFromIntent reads.
        data.putExtra("goodsInfo", goodsInfo)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Opens a bottom sheet over the loaded category tree. The sheet closes on cancel and after
     * every selection callback.
     */
    private fun showCategoryPicker() {
        val categoryPickerView = GoodsCategoryPicker(this, categories)
        val sheetDialog = BottomDialog(this, categoryPickerView.getView())
        categoryPickerView.setCancelListener { sheetDialog.dismiss() }
        // Preselects the previously chosen three codes, so reopening shows the current choice.
        selectedCategory?.let {
            categoryPickerView.selectByIds(
                it.categoryFirstCode,
                it.categorySecondCode,
                it.categoryThirdCode
            )
        }
        categoryPickerView.setSelectListener(object : GoodsCategoryPicker.GoodsCategorySelectListener {
            override fun onSelect(
                first: CategoryBean,
                second: CategoryBean,
                third: CategoryBean?
            ) {
                // Only a full three-level path is accepted. With only two levels chosen, a hint
                // toast appears and the current selection stays unchanged.
                if (third != null) {
                    findViewById<TextView>(R.id.tv_goods_classify).text =
                        first.value + "-" + second.value + "-" + third.value
                    if (selectedCategory == null) {
                        selectedCategory = GrabTreasureGoodsAddBean()
                    }
                    selectedCategory?.apply {
                        setCategoryFirst(first.value)
                        setCategoryFirstCode(first.id)
                        setCategorySecond(second.value)
                        setCategorySecondCode(second.id)
                        setCategoryThird(third.value)
                        setCategoryThirdCode(third.id)
                    }
                    // The third-level id is what submit requires and what buildParams sends as
                    // categoryCode.
                    categoryCode = third.id
                } else {
                    ToastUtils.show(
                        this@GoodsAddActivity,
                        ResourceUtils.getString(R.string.goods_classify_hint)
                    )
                }
                // The sheet is dismissed in both branches, so an incomplete pick closes it too.
                sheetDialog.dismiss()
            }
        })
        sheetDialog.show()
    }

    /**
     * Each call creates a new dialog and replaces the stored reference.
     */
    fun showLoadDialog(message: String) {
        loadDialog = LoadDialog(this, message)
        loadDialog?.show()
    }

    /**
     * Asks for confirmation before leaving without saving. The exiting flag stays set until the
     * user answers.
     */
    private fun showCancelDialog() {
        val dialog: UniversalDialog = UniversalDialog(this)
        dialog.setDialogTitle("取消编辑商品信息")
        dialog.setContent("确定后将不保存已编辑内容")
        dialog.setSecondaryText("取消")
        dialog.setShowSecondary(true)
        dialog.setPrimaryText("确定")
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            // Confirming finishes with no result set, so nothing is returned to the caller.
            override fun onClick3() {
                finish()
                dialog.dismiss()
            }
        })
        dialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
            override fun onClick2() {
                // Cancelling clears the flag so the back icon or back key can open the dialog
                // again.
                exiting = false;
                dialog.dismiss()
            }
        })
        // Because the dialog cannot be cancelled, back or an outside touch cannot dismiss it
        // without clearing exiting.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Checks run in order: title, category, price and its minimum, freight, stock and its minimum,
     * then each image set. Each failure shows a toast and returns.
     */
    private fun submit() {
        if (getGoodsTitle().isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_title_hint))
            return
        }
        if (categoryCode.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_classify_hint))
            return
        }
        if (getPrice().isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_price_hint))
            return
        }
        // If the price field had focus, clearFocus runs its focus listener, which raises the value
        // to 150 for the next attempt.
        if (getPrice().toFloat() < 150) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_price_limit))
            findViewById<EditText>(R.id.et_goods_price).clearFocus()
            return
        }
        if (getFreight().isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_freight_hint))
            return
        }
        if (getStock().isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_stock_hint))
            return
        }
        // BigInteger compares stock of any length; clearing focus lets the focus listener raise a
        // value such as "3" to "5".
        if (BigInteger(getStock()).compareTo(BigInteger.valueOf(5)) < 0) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.goods_stock_limit))
            findViewById<EditText>(R.id.et_goods_stock).clearFocus()
            return
        }
        // Each of the three image views must hold at least one file.
        if (findViewById<CameraView>(R.id.cv_goods_main_img).fileList.size <= 0) {
            ToastUtils.show(this, "请选择商品主图")
            return
        }
        if (findViewById<CameraView>(R.id.cv_goods_detail_img).fileList.size <= 0) {
            ToastUtils.show(this, "请选择商品详图")
            return
        }
        if (findViewById<CameraView>(R.id.cv_goods_inspection_report_img).fileList.size <= 0) {
            ToastUtils.show(this, "请选择质检报告")
            return
        }
        val mainImages = findViewById<CameraView>(R.id.cv_goods_main_img).fileList as ArrayList<AttachmentBean>
        val detailImages = findViewById<CameraView>(R.id.cv_goods_detail_img).fileList as ArrayList<AttachmentBean>
        val reportImages = findViewById<CameraView>(R.id.cv_goods_inspection_report_img).fileList as ArrayList<AttachmentBean>
        // The load dialog shown here is closed at once by finishWithResult.
        showLoading()
        finishWithResult()
    }

    override fun showLoading() {
        showLoadDialog("正在保存")
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * A null bean is ignored. Otherwise the list is refilled with the root's children and the
     * picker opens.
     */
    override fun onSuccess(bean: CategoryBean?) {
        bean?.let {
            categories.clear()
            categories.addAll(it.children)
            showCategoryPicker()
        }
    }

    fun onSuccess() {

    }

    /**
     * Only a non-empty message is shown.
     */
    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this, msg)
        }
    }

    private fun initData() {
        val advertiserId: String = PreferenceUtils.get(this, "advertiserId", "") as String
        val supermarketId: String = PreferenceUtils.get(this, "supermarketId", "") as String
        val userInfoStr: String = PreferenceUtils.get(this, "user_info", "") as String
        if (userInfoStr.isNotEmpty()) {
            val userInfo: UserInfoBean = Gson().fromJson(userInfoStr, object : TypeToken<UserInfoBean>() {}.type)
            userInfo.user_id
        }
        restoreFromIntent()
    }

    /**
     * Refills the form from a "goodsInfo" map, which has the same keys buildParams writes. A
     * missing or empty map leaves the form untouched, and each empty value is skipped.
     */
    private fun restoreFromIntent() {
        val goodsInfo = intent.getSerializableExtra("goodsInfo") as HashMap<String, String>?
        if (goodsInfo.isNullOrEmpty()) return

        goodsInfo["name"]?.let {
            if (it.isNotEmpty()) findViewById<EditText>(R.id.et_goods_title).setText(it)
        }

        // The label is rebuilt from the stored names as "first-second-third", as the picker writes
        // it.
        goodsInfo["categorySelectBean"]?.let {
            if (it.isNotEmpty()) {
                selectedCategory =
                    Gson().fromJson(it, object : TypeToken<GrabTreasureGoodsAddBean>() {}.type)
                findViewById<TextView>(R.id.tv_goods_classify).text =
                    "${selectedCategory?.categoryFirst}-${selectedCategory?.categorySecond}-${selectedCategory?.categoryThird}"
            }
        }

        goodsInfo["categoryCode"]?.let {
            if (it.isNotEmpty()) categoryCode = it
        }

        // The stored price goes through the price field's filters and watchers like typed input.
        goodsInfo["salePrice"]?.let {
            if (it.isNotEmpty()) findViewById<EditText>(R.id.et_goods_price).setText(it)
        }

        goodsInfo["courierFee"]?.let {
            if (it.isNotEmpty()) findViewById<EditText>(R.id.et_goods_freight).setText(it)
        }

        goodsInfo["stock"]?.let {
            if (it.isNotEmpty()) findViewById<EditText>(R.id.et_goods_stock).setText(it)
        }

        goodsInfo["cv_goods_main_img"]?.let {
            if (it.isNotEmpty()) {
                val mainAttachments: ArrayList<AttachmentBean> =
                    Gson().fromJson(it, object : TypeToken<ArrayList<AttachmentBean>>() {}.type)
                // 删除不存在的图片，防止报错
                // 遍历主图列表，查看是否有已经不存在的图片，进行移除
                for (i in mainAttachments.size - 1 downTo 0) {
                    // Going from the last index down keeps removals from shifting entries not yet
                    // checked. With three files where index 1 is missing, indices 2, 1 and 0 are
                    // visited and two files remain.
                    if (!mainAttachments[i].file.exists()) {
                        mainAttachments.remove(mainAttachments[i])
                    }
                }
                // Only attachments whose files still exist reach the view, so submit's image
                // checks count just those.
                findViewById<CameraView>(R.id.cv_goods_main_img).setFileList(
                    2,
                    mainAttachments
                )
            }
        }
        goodsInfo["cv_goods_detail_img"]?.let {
            if (it.isNotEmpty()) {
                val detailAttachments: ArrayList<AttachmentBean> =
                    Gson().fromJson(it, object : TypeToken<ArrayList<AttachmentBean>>() {}.type)
                // 删除不存在的图片，防止报错
                // 遍历详情图列表，查看是否有已经不存在的图片，进行移除
                for (i in detailAttachments.size - 1 downTo 0) {
                    if (!detailAttachments[i].file.exists()) {
                        detailAttachments.remove(detailAttachments[i])
                    }
                }
                findViewById<CameraView>(R.id.cv_goods_detail_img).setFileList(2, detailAttachments)
            }
        }
        goodsInfo["cv_goods_inspection_report_img"]?.let {
            if (it.isNotEmpty()) {
                val inspectionAttachments: ArrayList<AttachmentBean> =
                    Gson().fromJson(it, object : TypeToken<ArrayList<AttachmentBean>>() {}.type)
                // 删除不存在的图片，防止报错
                // 遍历检测报告图列表，查看是否有已经不存在的图片，进行移除
                for (i in inspectionAttachments.size - 1 downTo 0) {
                    if (!inspectionAttachments[i].file.exists()) {
                        inspectionAttachments.remove(inspectionAttachments[i])
                    }
                }
                findViewById<CameraView>(R.id.cv_goods_inspection_report_img).setFileList(2, inspectionAttachments)
            }
        }
    }

    /**
     * The back key opens the cancel dialog instead of closing the screen. Once exiting is set, the
     * key falls through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
            exiting = true
            showCancelDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
