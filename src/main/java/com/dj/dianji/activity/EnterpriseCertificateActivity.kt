/*
 * Collects a company's certification form and submits it through the presenter. onCreate reads the
 * mode, binds the listeners, starts loading the province list, and in resubmit mode fetches the
 * earlier submission to prefill the form. licenseImg, categoryId, categoryParentKey and areaCode
 * are the values posted; they are set either by the pickers and upload, or by
 * onEnterpriseDetailSuccess. The industry categories are fetched on the first tap, and each
 * province's cities are fetched when that province is chosen and cached in areaList. On success
 * the screen returns RESULT_OK. When a submission fails, deleteImg removes the licence this page
 * uploaded, so the user must upload it again.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import app.contract.EnterpriseEditView
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.mvp.picker.AddressSelectView
import app.presenter.EnterprisePresenter
import app.ui.image.PictureImageLoader
import app.ui.select.IndustryCategoryPickerPopup
import app.util.AppUtils
import app.util.AreaUtil
import app.util.MediaUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.EnterpriseDetailBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_enterprise_certificate.*

/**
 * 企业认证: type 1 submits a new certification (advertiser/add), type 2 resubmits a rejected one
 * (advertiser/update) with the form filled from advertiser/detail and the rejection reason shown.
 * The licence image goes to OSS when it is picked; its key is posted with the form.
 */
class EnterpriseCertificateActivity : BaseMVPActivity<EnterprisePresenter>(), EnterpriseEditView {

    private var loadDialog: LoadDialog? = null
    private var bottomDialog: BottomDialog? = null
    private var countDownTimer: CountDownTimer? = null
    // Any value other than 2 takes the add path in submit, because only 2 is tested.
    private var type = 1
    // Filled only by onEnterpriseDetailSuccess, and sent as "id" only on update.
    private var enterpriseId = ""
    //营业执照在OSS上的key，uploadedImg为本页上传的那张
    private var licenseImg = ""
    // Unlike licenseImg, this is never set from the loaded detail, so deleteImg cannot remove an
    // image submitted earlier.
    private var uploadedImg = ""
    private var categoryId = ""
    // Key of the first-level category. It is kept only to restore the picker's selection and is
    // not posted.
    private var categoryParentKey = ""
    // Empty until the first category tap fetches it. If that fetch returns nothing, the next tap
    // fetches again.
    private var categoryList = ArrayList<CategoryBean>()
    private var areaCode = ""
    // Holds the provinces from AreaUtil; a province's children are filled in only after the user
    // selects that province.
    private var areaList = ArrayList<AreaBean>()
    private lateinit var areaUtil: AreaUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_certificate)
        mPresenter = EnterprisePresenter()
        mPresenter?.setView(this)
        type = intent.getIntExtra(TYPE, 1)
        bindListeners()
        initData()
    }

    private fun initData() {
        areaUtil = AreaUtil(this, false)
        // The load is asynchronous. Until onAreasLoaded fires, areaList is empty and the area
        // picker will not open.
        areaUtil.setListener(object : AreaUtil.AreaListener {
            override fun onAreasLoaded(areaBeans: ArrayList<AreaBean>) {
                areaList.clear()
                areaList.addAll(areaBeans)
            }
        })
        areaUtil.loadAreaList()
        // 驳回后重新提交：显示驳回原因并回填已提交的资料
        if (type == 2) {
            tv_reject_reason.visibility = View.VISIBLE
            tv_reject_reason.text = getString(R.string.enterprise_reject_reason, intent.getStringExtra(REJECT_REASON) ?: "")
            showLoadDialog("")
            mPresenter?.loadEnterpriseDetail()
        }
    }

    private fun bindListeners() {
        iv_back.setOnClickListener { finish() }
        iv_license.setOnClickListener { openAlbum() }
        tv_category.setOnClickListener {
            // The first tap fetches the categories, and onIndustryCategorySuccess opens the
            // picker. Later taps reuse the cached list.
            if (categoryList.isEmpty()) {
                showLoadDialog("")
                mPresenter?.loadIndustryCategories()
            } else {
                showCategoryPicker()
            }
        }
        tv_area.setOnClickListener { showAreaPicker() }
        tv_send_code.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            // Only sends the request. Locking the button for 60 seconds is done in doCountdown.
            if (!AppUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, getString(R.string.enterprise_phone_hint))
                return@setOnClickListener
            }
            mPresenter?.sendSmsCode(phone)
        }
        btn_submit.setOnClickListener { submit() }
    }

    /**
     * 相册选择营业执照，选中后上传到OSS
     */
    private fun openAlbum() {
        // One image, no crop and no preview. The chosen file is uploaded immediately, not at
        // submit time.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(PictureImageLoader.getInstance())
            .theme(R.style.picture_white_style)
            .isEnableCrop(false)
            .maxSelectNum(1)
            .imageSpanCount(3)
            .selectionMode(1)
            .isPreviewImage(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    if (result.isNotEmpty()) {
                        uploadLicense(result[0])
                    }
                }

                override fun onCancel() {}
            })
    }

    private fun uploadLicense(media: LocalMedia) {
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) media.realPath else media.path
        // The key is "image/" followed by a unique name made from the picked file's name. This
        // same key is later posted and deleted.
        val objectKey = "image/" + MediaUtils.generateUniqueName(media.fileName)
        showLoadDialog("正在上传")
        val put = PutObjectRequest(BUCKET, objectKey, path)
        put.setProgressCallback(EmptyProgressCallback.instance)
        // Both callbacks switch to the UI thread with runOnUiThread before they touch fields or
        // views.
        AppGl.getOSSClient().asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                runOnUiThread {
                    // Both fields point at the new key: licenseImg is what gets submitted, and
                    // uploadedImg marks it as removable by deleteImg.
                    licenseImg = objectKey
                    uploadedImg = objectKey
                    // The preview loads the local file path, not the OSS object.
                    ImageLoader.withCustomContext(this@EnterpriseCertificateActivity).load(path).into(iv_license)
                    hideLoading()
                }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                runOnUiThread {
                    hideLoading()
                    // On failure licenseImg keeps its previous value, so an image loaded from the
                    // earlier submission is still valid.
                    ToastUtils.show(this@EnterpriseCertificateActivity, "营业执照上传失败")
                }
            }
        })
    }

    private fun showCategoryPicker() {
        val picker = IndustryCategoryPickerPopup(this, categoryList)
        // Restores the saved keys, so reopening the picker shows the last choice, including one
        // prefilled from the detail.
        picker.restoreSelection(categoryParentKey, categoryId)
        val dialog = BottomDialog(this, picker.rootView)
        picker.setOnCancelListener { dialog.dismiss() }
        picker.setOnConfirmListener { first, second ->
            // 行业分类选到第二级
            if (first == null || second == null) {
                ToastUtils.show(this, getString(R.string.enterprise_category_hint))
                return@setOnConfirmListener
            }
            // The second-level key is what gets posted; the first-level key is kept only for
            // restoring the picker.
            categoryParentKey = first.key
            categoryId = second.key
            tv_category.text = "${first.value}/${second.value}"
            dialog.dismiss()
        }
        bottomDialog = dialog
        dialog.show()
    }

    private fun showAreaPicker() {
        // 省份还没加载完时不弹出
        if (areaList.isEmpty()) {
            return
        }
        val selectView = AddressSelectView(this, areaList)
        val dialog = BottomDialog(this, selectView.contentView)
        selectView.setCodeCallback(object : AddressSelectView.CodeListener {
            // Called with a province code. The presenter receives selectView so that
            // onAreaByProvinceSuccess can push the loaded cities back into this same picker.
            override fun onCodeSelected(code: String) {
                showLoadDialog("")
                mPresenter?.loadAreaByProvince(code, selectView)
            }
        })
        selectView.setDismissListener(DismissBottomDialogCallback(dialog))
        selectView.setAreaSelectedListener(object : AddressSelectView.AreaSelectedListener {
            override fun onAreaSelected(province: AreaBean, city: AreaBean, district: AreaBean?) {
                // When no district exists, the city code is used. Example: province P and city C
                // with no district give areaCode = C.code and the text "P C".
                val last = district ?: city
                areaCode = last.code
                tv_area.text = listOfNotNull(province.name, city.name, district?.name).joinToString(" ")
                dialog.dismiss()
            }
        })
        bottomDialog = dialog
        dialog.show()
    }

    private fun text(view: android.widget.TextView) = view.text.toString().trim()

    private fun submit() {
        // The list is in form order, and only the first failing rule is shown. shortName and
        // introducerPhone are not checked, so they may be empty. Example: a name is filled in but
        // the licence number is blank, so only the licence-number hint is shown.
        val checks = listOf(
            text(et_name).isEmpty() to R.string.enterprise_name_hint,
            text(et_license_no).isEmpty() to R.string.enterprise_license_no_hint,
            licenseImg.isEmpty() to R.string.enterprise_license_img_hint,
            categoryId.isEmpty() to R.string.enterprise_category_hint,
            areaCode.isEmpty() to R.string.enterprise_area_hint,
            text(et_address).isEmpty() to R.string.enterprise_address_hint,
            !AppUtils.isPhoneNumber(text(et_phone)) to R.string.enterprise_phone_hint,
            text(et_code).isEmpty() to R.string.enterprise_code_hint,
            text(et_leader_name).isEmpty() to R.string.enterprise_leader_hint,
            text(et_id_card).isEmpty() to R.string.enterprise_id_card_hint
        )
        // The return inside the inline let leaves submit itself, so nothing is posted.
        checks.firstOrNull { it.first }?.let {
            ToastUtils.show(this, getString(it.second))
            return
        }
        val params = hashMapOf(
            "name" to text(et_name),
            "shortName" to text(et_short_name),
            "businessLicenseNo" to text(et_license_no),
            "businessLicenseImg" to licenseImg,
            "categoryId" to categoryId,
            "areaCode" to areaCode,
            "address" to text(et_address),
            "phone" to text(et_phone),
            "code" to text(et_code),
            "leaderName" to text(et_leader_name),
            "idCardNo" to text(et_id_card),
            "introducerPhone" to text(et_introducer_phone)
        )
        showLoadDialog("正在提交")
        if (type == 2) {
            // Only the update call carries the id of the earlier submission.
            params["id"] = enterpriseId
            mPresenter?.updateEnterprise(params)
        } else {
            mPresenter?.saveEnterprise(params)
        }
    }

    override fun onEnterpriseDetailSuccess(bean: EnterpriseDetailBean?) {
        // A null detail leaves the form empty and enterpriseId blank.
        bean ?: return
        enterpriseId = bean.id ?: ""
        et_name.setText(bean.name)
        et_short_name.setText(bean.shortName)
        et_license_no.setText(bean.businessLicenseNo)
        // The stored key is reused as it is, so submitting without a new upload posts the earlier
        // image.
        licenseImg = bean.businessLicenseImg ?: ""
        if (licenseImg.isNotEmpty()) {
            // The object is shown through a presigned URL that expires after 30 × 60 = 1800
            // seconds.
            val url = AppGl.getOSSClient().presignConstrainedObjectURL(BUCKET, licenseImg, 30 * 60L)
            ImageLoader.withCustomContext(this).load(url).into(iv_license)
        }
        categoryId = bean.categoryId ?: ""
        // categoryPath is comma-separated and its first element is the parent key. Example:
        // "12,1203" gives "12". A null path gives an empty key.
        categoryParentKey = bean.categoryPath?.split(",")?.firstOrNull() ?: ""
        tv_category.text = bean.categoryPathName
        areaCode = bean.areaCode ?: ""
        // Slashes become spaces, matching the format the area picker writes.
        tv_area.text = bean.areaCodePathName?.replace("/", " ")
        et_address.setText(bean.address)
        et_phone.setText(bean.phone)
        et_leader_name.setText(bean.leaderName)
        et_id_card.setText(bean.idCardNo)
        et_introducer_phone.setText(bean.introducerPhone)
    }

    override fun onIndustryCategorySuccess(result: ResultBean<ArrayList<CategoryBean>>?) {
        categoryList.clear()
        // A null result leaves the list empty, and no picker is shown.
        result?.result?.let { categoryList.addAll(it) }
        if (categoryList.isNotEmpty()) {
            showCategoryPicker()
        }
    }

    override fun onAreaByProvinceSuccess(bean: AreaBean?, picker: AddressSelectView?) {
        bean?.let {
            // The children are copied into the cached province with the same code, so reopening
            // the picker does not need that province fetched again.
            for (item in areaList) {
                if (item.code == it.code) {
                    item.children = it.children
                    break
                }
            }
            picker?.updateArea(it)
        }
        // Runs even when the bean is null, so the dialog opened in onCodeSelected always closes.
        hideLoading()
    }

    override fun onSuccess(s: String?) {
        if (!s.isNullOrEmpty()) {
            ToastUtils.show(this, s)
        }
        // RESULT_OK tells the caller that the submission went through.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showToasts(message: String, duration: Int) {
        ToastUtils.show(this, message)
    }

    /**
     * 发送验证码后60秒内不能再次发送
     */
    override fun doCountdown() {
        tv_send_code.isEnabled = false
        // Cancelling first stops an older timer from also writing to the button.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates. Example: 59_999 ms left shows "59s".
                tv_send_code.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                tv_send_code.isEnabled = true
                tv_send_code.text = getString(R.string.enterprise_send_code)
            }
        }.start()
    }

    /**
     * 提交失败时删除本页上传的营业执照，需重新上传
     */
    override fun deleteImg() {
        // Nothing to delete when this page has not uploaded an image.
        if (uploadedImg.isEmpty()) {
            return
        }
        AppGl.getOSSClient().asyncDeleteObject(DeleteObjectRequest(BUCKET, uploadedImg), DeleteObjectCallback())
        // The preview is reset only if the form still points at the deleted key, forcing a new
        // upload before the next submit.
        if (licenseImg == uploadedImg) {
            licenseImg = ""
            iv_license.setImageResource(R.mipmap.iv_upload_default_large)
        }
        // Cleared so that a second call cannot delete the same key again.
        uploadedImg = ""
    }

    private fun showLoadDialog(text: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, text)
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(error: String?) {
        if (!error.isNullOrEmpty()) {
            ToastUtils.show(this, error)
        }
    }

    override fun onDestroy() {
        // The timer, the area loading and any open picker are stopped before super.onDestroy, so
        // their callbacks no longer reach this screen's views.
        countDownTimer?.cancel()
        areaUtil.cancel()
        bottomDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        const val TYPE = "type"
        const val REJECT_REASON = "rejectReason"
        /**
         * The same bucket is used for upload, preview URLs and deletion.
         */
        private const val BUCKET = "dianji-app"
    }
}
