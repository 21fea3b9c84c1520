/*
 * Second step of creating a grab-treasure listing: it takes the first step's fields as a string
 * map from the intent, lets the user pick a district, a start date and time and a count, then
 * publishes. On publish it uploads the video through the VOD client and every image through the
 * OSS client at the same time. Each finished upload calls trySubmitPublish, which sends the
 * publish request once the video and all three image groups are done. The activity is the
 * presenter's view, so upload tokens, time lists, area children and publish results come back
 * through its onSuccess, onError and onAreaByProvinceSuccess overrides. Form state is saved as a
 * draft under "grab_add_second" when the user leaves, and restored in initData.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.DeleteObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AttachmentBean
import com.dj.dianji.bean.GrabTreasureGoodsAddBean
import com.dj.dianji.bean.GrabTreasureTimeSelectBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.contract.VideoPublishView
import app.mvp.picker.AddressSelectView
import app.presenter.VideoPublishPresenter
import app.ui.select.GrabTimePickerPopup
import app.util.AreaUtil
import app.core.common.util.LogUtil
import app.util.MediaUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import java.math.BigInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_grab_treasure_add_second.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements CoroutineScope through a MainScope, so the bare launch in handleArea runs on the main
 * thread and the bare cancel() in onDestroy stops it.
 */
class GrabTreasureAddGoodsSecondActivity :
    BaseMVPActivity<VideoPublishPresenter>(), VideoPublishView, CoroutineScope {

    private val scope = MainScope()

    /**
     * Delegates the scope contract to scope, so launch and cancel() inside the class act on that
     * MainScope.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Log tag for image upload failures and video callbacks; deleteObject logs under its own tags.
     */
    private val tag = "GrabTreasureAddGoodsSecondActivity"

    //最低抢宝数量
    private val minCount: Int = 5

    /**
     * 抢宝可选时间列表
     */
    private var timeSelectList: ArrayList<GrabTreasureTimeSelectBean> = ArrayList()

    /**
     * Holds the chosen province, city and district with their codes, plus the start date and time.
     * It stays null until the first area or time choice, or until a draft is restored. It is saved
     * in the draft as "selectBean".
     */
    private var goodsAddBean: GrabTreasureGoodsAddBean? = null

    /**
     * Only one loading dialog is tracked: showLoadDialog dismisses the current one before
     * replacing it, and every hide or error path dismisses whichever is current.
     */
    private var loadDialog: LoadDialog? = null

    /**
     * Set when the exit dialog opens from the back icon or the back key, so a second tap cannot
     * stack another dialog. Both dialog buttons finish the activity, so it is never cleared.
     */
    private var exiting: Boolean = false

    //阿里视频上传信息实体类
    private var videoUploadToken: VideoImgUploadTokenBean? = null

    //视频上传客户端
    private lateinit var uploader: VODUploadClientImpl

    /**
     * Set when the video upload succeeds and cleared at the start of each publish;
     * trySubmitPublish needs it to be non-null.
     */
    private var uploadFileInfo: UploadFileInfo? = null

    /**
     * 0 lets trySubmitPublish send; it becomes 1 just before publishVideo and returns to 0 only in
     * onPublishError.
     */
    private var publishState: Int = 0//发布状态(1-发布中)

    /**
     * Created in initData; loads the province list and reports it through AreaListener.
     */
    private lateinit var areaUtil: AreaUtil

    /**
     * Empty until a district is chosen or restored from the draft. The time picker and publish
     * both refuse to run while it is empty.
     */
    private var areaCode: String = ""

    //第一步界面组装的数据
    private var firstParams: HashMap<String, String> = HashMap()

    /**
     * Province tree filled by AreaUtil. handleArea later sets children on matching provinces in
     * place. While it is empty, the district picker does not open.
     */
    private var areaList = ArrayList<AreaBean>()

    //主图
    private var goodsMainImgList: ArrayList<AttachmentBean> = ArrayList()
    /**
     * Maps each main image's local absolute path to its uploaded object key. When its size equals
     * goodsMainImgList.size, every main image has been uploaded.
     */
    private var goodsMainImgUrlMap: HashMap<String, String> = HashMap()

    //详情图
    private var goodsDetailImgList: ArrayList<AttachmentBean> = ArrayList()
    /**
     * Same path-to-key record for detail images, compared with goodsDetailImgList in
     * trySubmitPublish.
     */
    private var goodsDetailImgUrlMap: HashMap<String, String> = HashMap()

    //检验报告图
    private var goodsInspectionReportImgList: ArrayList<AttachmentBean> = ArrayList()
    /**
     * Same path-to-key record for inspection report images, compared with
     * goodsInspectionReportImgList.
     */
    private var goodsInspectionReportImgUrlMap: HashMap<String, String> = HashMap()

    /**
     * Read from preferences in initData, empty when absent, and sent unchanged in the publish map;
     * the same holds for the next two fields.
     */
    private var advertiserId = ""
    private var supermarketId = ""
    private var userId = ""

    /**
     * Order matters here. The presenter must exist before initData, whose area callback calls it.
     * initListeners puts the default count in the field before initData runs restoreDraft, so a
     * restored count replaces the default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_treasure_add_second)
        mPresenter = VideoPublishPresenter()
        mPresenter?.setView(this)
        // The first step must pass this extra; if it is absent, casting null to a non-null HashMap
        // throws.
        firstParams = intent.getSerializableExtra("firstParams") as HashMap<String, String>
        initListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any handleArea coroutine still waiting on the area file write.
        cancel()
    }

    /**
     * One shared callback that ignores progress, set on every image put request.
     */
    private object NoOpProgressCallback : OSSProgressCallback<PutObjectRequest> {
        override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {}
    }

    /**
     * Returns the typed number without clamping, so "3" gives 3 and "150" gives 150. Only text
     * that does not parse as an Int, such as "" or "abc", gives minCount.
     */
    fun getGrabCount(): Int {
        // An empty or non-integer field is read as the minimum count.
        return et_grab_treasure_num.text.toString().toIntOrNull() ?: minCount
    }

    /**
     * Builds the draft map that restoreDraft reads back: areaCode, count, and selectBean only when
     * goodsAddBean exists.
     */
    fun buildParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["areaCode"] = areaCode
        goodsAddBean?.let {
            map["selectBean"] = Gson().toJson(it)
        }
        map["count"] = getGrabCount().toString()
        return map
    }

    fun restoreDraft() {
        // Missing preference returns the "" default, which the next line treats as no draft.
        val jsonStr = PreferenceUtils.get(this, "grab_add_second", "") as String
        if (jsonStr.isEmpty()) return

        val data = Gson().fromJson<HashMap<String, String>>(
            jsonStr,
            object : TypeToken<HashMap<String, String>>() {}.type
        )

        // Keys that are missing or empty leave the current value untouched, so a partial draft
        // restores only what it has.
        val code = data["areaCode"]
        if (!code.isNullOrEmpty()) areaCode = code

        val count = data["count"]
        if (!count.isNullOrEmpty()) et_grab_treasure_num.setText(count)

        val selectJson = data["selectBean"]
        if (!selectJson.isNullOrEmpty()) {
            // Replaces any goodsAddBean wholesale with the saved area and time choice.
            goodsAddBean = Gson().fromJson<GrabTreasureGoodsAddBean>(
                selectJson,
                object : TypeToken<GrabTreasureGoodsAddBean>() {}.type
            )
            // The restored start date and time are dropped. publish then rejects the form until a
            // time is picked again, and the picker opens with no restored selection.
            goodsAddBean?.beginDate = null
            goodsAddBean?.beginTime = null
        }
    }

    /**
     * Video title is the first-step name, null when that key is absent; the description is always
     * empty.
     */
    fun buildVodInfo(): VodInfo {
        val vodInfo = VodInfo()
        vodInfo.title = firstParams["name"]
        vodInfo.desc = ""
        return vodInfo
    }

    /**
     * Runs on the main thread through launch. It copies areaBean.children onto the first province
     * in areaList with the same code, passes the bean to the picker when one was given, and saves
     * the whole list. The loading dialog closes even when areaBean is null.
     */
    fun handleArea(areaBean: AreaBean?, addressSingleSelectView: AddressSelectView?) {
        launch {
            if (areaBean != null) {
                //存到list中
                for (areaItem in areaList) {
                    if (areaItem.code == areaBean.code) {
                        areaItem.children = areaBean.children
                        break
                    }
                }
                // The view is null on the restore path in initData, where only areaList is
                // updated.
                addressSingleSelectView?.setSelectedArea(areaBean)
                //存到sdcard
                val json = Gson().toJson(areaList)
                // Suspends while the IO write runs, so the dialog dismissal below waits for the
                // file save.
                saveAreaIdToSdcard(json)
            }
            loadDialog?.dismiss()
        }
    }

    //region 点击事件
    fun initListeners() {
        //返回键
        iv_back.setOnClickListener {
            // Same guard as onKeyDown, so the icon and the back key share one exit dialog.
            if (!exiting) {
                exiting = true
                this.showExitDialog()
            }
        }
        //抢宝地区
        tv_grab_treasure_district.setOnClickListener {
            // Does nothing until AreaUtil has delivered the provinces.
            if (areaList.size <= 0) return@setOnClickListener

            val areaSelectView = AddressSelectView(this, areaList)
            goodsAddBean?.let {
                // Preselects the previous choice when the user reopens the picker.
                areaSelectView.setInitialArea(it.provinceCode, it.cityCode, it.districtCode)
            }
            val bottomDialog = BottomDialog(this, areaSelectView.getContentView())

            areaSelectView.setOnCodeSelectedListener(object :
                AddressSelectView.OnCodeSelectedListener {
                override fun onCodeSelected(code: String) {
                    // Child areas load through the presenter and return in onAreaByProvinceSuccess
                    // with this same view, which handleArea then updates.
                    loadAreaChildren(code, areaSelectView)
                }
            })
            areaSelectView.setOnDismissListener(object : AddressSelectView.OnDismissListener {
                override fun onDismiss() {
                    bottomDialog.dismiss()
                }
            })
            areaSelectView.setOnAreaSelectedListener(object :
                AddressSelectView.OnAreaSelectedListener {
                override fun onAreaSelected(province: AreaBean, city: AreaBean, district: AreaBean?) {
                    //区
                    if (district != null) {
                        // Only a full district choice is accepted; choosing only up to city shows
                        // the hint and leaves the dialog open.
                        tv_grab_treasure_district.text = province.name + " " + city.name + " " + district.name

                        if (goodsAddBean == null) goodsAddBean = GrabTreasureGoodsAddBean()
                        goodsAddBean?.province = province.name
                        goodsAddBean?.provinceCode = province.code
                        goodsAddBean?.city = city.name
                        goodsAddBean?.cityCode = city.code
                        goodsAddBean?.district = district.name
                        goodsAddBean?.districtCode = district.code
                        // The district code is what the time list request, the draft and the
                        // publish map use.
                        areaCode = district.code
                        bottomDialog.dismiss()
                    } else {
                        ToastUtils.show(
                            this@GrabTreasureAddGoodsSecondActivity,
                            ResourceUtils.getString(R.string.grab_treasure_district_hint)
                        )
                    }
                }
            })

            bottomDialog.show()
        }
        //开始时间
        tv_grab_treasure_time.setOnClickListener {
            // Time slots depend on the area, so an area must be chosen first.
            if (areaCode.isEmpty()) {
                ToastUtils.show(
                    this,
                    ResourceUtils.getString(R.string.grab_treasure_district_hint)
                )
            } else {
                val map = HashMap<String, String>()
                map["areaCode"] = areaCode
                this.showLoadDialog("")
                // The result arrives in onSuccess(ArrayList), which stores the slots and opens the
                // picker.
                mPresenter?.loadGrabTreasureTimes(map)
            }
        }
        //抢宝数量
        et_grab_treasure_num.setText(minCount.toString())
        //减
        iv_subtraction.setOnClickListener {
            // At or below the minimum the field is reset, for example "3" becomes "5".
            if (getGrabCount() <= minCount) {
                et_grab_treasure_num.setText(minCount.toString())
            } else {
                // Stock must be integer text: a missing entry becomes "null", and toBigInteger
                // then throws NumberFormatException.
                val stock: BigInteger = firstParams["stock"].toString().toBigInteger()
                val newCount = BigInteger.valueOf((getGrabCount() - 1).toLong())
                // Example: count 8 and stock 6 give newCount 7, which is more than 6, so a toast
                // shows and the field stays at 8.
                if (newCount > stock) {
                    ToastUtils.show(this, getString(R.string.grab_low_stock_prompt))
                    return@setOnClickListener
                } else {
                    et_grab_treasure_num.setText((getGrabCount() - 1).toString())
                }
            }
            // Grey minus icon at the minimum, red above it; the plus handler repeats this check.
            if (getGrabCount() <= minCount)
                iv_subtraction.setImageResource(R.mipmap.icon_subtraction_edit)
            else
                iv_subtraction.setImageResource(R.mipmap.icon_subtraction_edit_red)
        }
        //加
        iv_addition.setOnClickListener {
            // Caps at 99, so "120" becomes "99" without checking stock.
            if (getGrabCount() >= 99) {
                et_grab_treasure_num.setText("99")
            } else {
                val stock: BigInteger = firstParams["stock"].toString().toBigInteger()
                val newCount = BigInteger.valueOf((getGrabCount() + 1).toLong())
                // Example: count 10 and stock 10 give 11, which is more than 10, so the toast
                // shows and the count stays at 10.
                if (newCount > stock) {
                    ToastUtils.show(this, getString(R.string.grab_low_stock_prompt))
                    return@setOnClickListener
                } else {
                    et_grab_treasure_num.setText((getGrabCount() + 1).toString())
                }
            }
            if (getGrabCount() <= minCount)
                iv_subtraction.setImageResource(R.mipmap.icon_subtraction_edit)
            else
                iv_subtraction.setImageResource(R.mipmap.icon_subtraction_edit_red)
        }
        //确认发布
        btn_confirm_publish.setOnClickListener {
            // Ignores rapid repeat taps, as ClickUtils.isFastClick decides, so one tap starts only
            // one publish.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            publish()
        }
    }
    //endregion

    /**
     * 保存抢宝草稿
     */
    fun saveDraft() {
        // Saved under the same key that restoreDraft reads and that the "不保存" choice and onSuccess
        // remove.
        val param = buildParams()
        PreferenceUtils.put(this, "grab_add_second", Gson().toJson(param))
    }

    //region 弹框
    fun showLoadDialog(title: String) {
        // Dismisses the previous dialog first, so no earlier dialog is left open behind the new
        // one.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, title)
        loadDialog?.show()
    }

    /**
     * Primary saves the draft and leaves; secondary deletes the draft and leaves. The dialog
     * cannot be cancelled, so one of the two must be chosen.
     */
    fun showExitDialog() {
        val dialog = UniversalDialog(this)
        dialog.setDialogTitle("确认保存")
        dialog.setContent("是否保存已填写信息")
        dialog.setSecondaryText("不保存")
        dialog.setShowSecondary(true)
        dialog.setPrimaryText("保存")
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            override fun onClick3() {
                saveDraft()
                finish()
                dialog.dismiss()
            }
        })
        dialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
            override fun onClick2() {
                // Removing the key makes the next visit start with an empty form.
                PreferenceUtils.remove(this@GrabTreasureAddGoodsSecondActivity, "grab_add_second")
                finish()
                dialog.dismiss()
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }
    //endregion

    //选择抢购时间
    fun showTimePicker() {
        // Built from timeSelectList, which onSuccess(ArrayList) has just refilled.
        val grabTimePickerPopup =
            GrabTimePickerPopup(this, timeSelectList)
        val bottomDialog = BottomDialog(this, grabTimePickerPopup.getRootView())
        grabTimePickerPopup.setOnCancelListener(object : GrabTimePickerPopup.CancelListener {
            override fun onCancel() {
                bottomDialog.dismiss()
            }
        })
        goodsAddBean?.let {
            // After a draft restore both values are null, so nothing is preselected.
            grabTimePickerPopup.restoreSelection(it.beginDate, it.beginTime)
        }
        grabTimePickerPopup.setOnConfirmListener(object : GrabTimePickerPopup.ConfirmListener {
            override fun onConfirm(
                first: GrabTreasureTimeSelectBean,
                timeSelect: GrabTreasureTimeSelectBean?
            ) {
                // A time inside the chosen date is required; without one a hint shows, and the
                // dialog still closes at the end.
                if (timeSelect != null) {
                    tv_grab_treasure_time.text = first.beginDate + " " + timeSelect.beginTime

                    if (goodsAddBean == null) goodsAddBean = GrabTreasureGoodsAddBean()
                    // Date comes from the first-level entry and time from the second; publish
                    // checks both are non-empty.
                    goodsAddBean?.beginDate = first.beginDate
                    goodsAddBean?.beginTime = timeSelect.beginTime
                } else {
                    ToastUtils.show(
                        this@GrabTreasureAddGoodsSecondActivity,
                        ResourceUtils.getString(R.string.grab_treasure_time_hint)
                    )
                }
                bottomDialog.dismiss()
            }
        })
        bottomDialog.show()
    }

    /**
     * 批量上传图片到阿里云
     */
    fun uploadImages() {
        // 上传主图
        for (goodsImg in goodsMainImgList) {
            val file = goodsImg.file
            // Each image gets a fresh key under the "image/" prefix. The type argument 0, 1 or 2
            // tells uploadImage which map records the result. All uploads start at once and may
            // finish in any order.
            val objectName = "image/" + MediaUtils.generateUniqueName(file.name)
            uploadImage(0, objectName, file.absolutePath)
        }
        // 上传详情图
        for (goodsImg in goodsDetailImgList) {
            val file = goodsImg.file
            val objectName = "image/" + MediaUtils.generateUniqueName(file.name)
            uploadImage(1, objectName, file.absolutePath)
        }
        // 上传校验报告图
        for (goodsImg in goodsInspectionReportImgList) {
            val file = goodsImg.file
            val objectName = "image/" + MediaUtils.generateUniqueName(file.name)
            uploadImage(2, objectName, file.absolutePath)
        }
    }

    /**
     * Checks run in order: area, start time, then count against stock. The first one that fails
     * shows its toast and stops, before any upload starts.
     */
    fun publish() {
        if (areaCode.isEmpty()) {
            //抢宝地区为空
            ToastUtils.show(
                this,
                ResourceUtils.getString(R.string.grab_treasure_district_hint)
            )
            return
        }

        val beginDate = goodsAddBean?.beginDate
        val beginTime = goodsAddBean?.beginTime
        if (beginDate.isNullOrEmpty() || beginTime.isNullOrEmpty()) {
            //抢宝时间为空
            ToastUtils.show(
                this,
                ResourceUtils.getString(R.string.grab_treasure_time_hint)
            )
            return
        }

        // Example: count 12 with stock 10 stops here; count 10 with stock 10 passes.
        val stock: BigInteger = firstParams["stock"].toString().toBigInteger()
        val newCount = BigInteger.valueOf(getGrabCount().toLong())
        if (newCount > stock) {
            ToastUtils.show(
                this,
                ResourceUtils.getString(R.string.grab_low_stock_prompt)
            )
            return
        }

        // The dialog cannot be cancelled, so it stays up until a success, error or failure
        // callback closes it.
        this.showLoading()
        // Clears the last attempt's results so they cannot satisfy trySubmitPublish for this
        // attempt; the old uploaded objects are not deleted here.
        uploadFileInfo = null
        goodsMainImgUrlMap.clear()
        goodsDetailImgUrlMap.clear()
        goodsInspectionReportImgUrlMap.clear()
        val map = HashMap<String, String>()
        map["title"] = firstParams["name"].toString()
        // The token arrives in onSuccess(0, bean), which starts the video upload; a null bean
        // starts nothing.
        mPresenter?.loadCoverUploadToken(map)

        // Images upload without waiting for the video token.
        uploadImages()
    }

    /**
     * 上传图片
     */
    fun uploadImage(type: Int, objectName: String, filePath: String) {
        // Object key from the caller, body from the local file path.
        val put = PutObjectRequest("dianji-app", objectName, filePath)

        //异步上传时可以设置进度回调
        put.progressCallback = NoOpProgressCallback

        // Callbacks arrive off the main thread, so success hops to the UI thread. The maps and
        // trySubmitPublish are then touched only from the main thread.
        val task = AppGl.getOSSClient().asyncPutObject(put, object :
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {

                runOnUiThread {
                    when (type) {
                        // Keyed by the same absolute path that trySubmitPublish uses to look up
                        // keys in list order.
                        0 -> goodsMainImgUrlMap[filePath] = objectName
                        1 -> goodsDetailImgUrlMap[filePath] = objectName
                        2 -> goodsInspectionReportImgUrlMap[filePath] = objectName
                    }

                    trySubmitPublish()
                }
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // Only service errors are logged. After either kind of failure this image never
                // enters its map, so trySubmitPublish cannot send for this attempt.
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e(tag, "ErrorCode" + serviceException.errorCode)
                    LogUtil.e(tag, "RequestId" + serviceException.requestId)
                    LogUtil.e(tag, "HostId" + serviceException.hostId)
                    LogUtil.e(tag, "RawMessage" + serviceException.rawMessage)
                }

                hideLoading()
            }
        })
    }

    /**
     * 开始上传视频文件
     */
    fun startVideoUpload() {
        // Adds the first-step video file with its title metadata before the callback is registered
        // and the upload starts.
        uploader.addFile(firstParams["videoPath"], buildVodInfo())

        val callback = object : VODUploadCallback() {
            override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) { //上传成功回调
                runOnUiThread {
                    LogUtil.d(tag, "onUploadSucceed")
                    // Qualified so the field is set, not the callback parameter of the same name.
                    this@GrabTreasureAddGoodsSecondActivity.uploadFileInfo = uploadFileInfo
                    trySubmitPublish()
                }
            }

            override fun onUploadFailed(
                uploadFileInfo: UploadFileInfo?,
                code: String?,
                message: String?
            ) { //上传失败回调
                LogUtil.d(tag, "onUploadFailed  code $code message $message")
                // Shows the SDK message and closes the loading dialog; uploadFileInfo stays null,
                // so nothing is sent.
                runOnUiThread {
                    ToastUtils.show(this@GrabTreasureAddGoodsSecondActivity, message)
                    hideLoading()
                }
            }

            override fun onUploadProgress(
                uploadFileInfo: UploadFileInfo?,
                uploadedSize: Long,
                totalSize: Long
            ) { //上传进度回调
                LogUtil.d(
                    tag,
                    "onUploadProgress ---" + uploadFileInfo?.filePath + " " + uploadedSize + " " + totalSize
                )
            }

            // Asks the presenter for a fresh token for the same videoId; it comes back as
            // onSuccess(1, bean), which resumes the upload. This relies on the type 0 token having
            // set videoUploadToken.
            override fun onUploadTokenExpired() { //上传凭证或者sts token过期时触发
                //重新获取上传凭证
                val map = HashMap<String, String>()
                map["videoId"] = videoUploadToken?.videoId!!
                mPresenter?.loadVideoUploadToken(map)
                LogUtil.d(tag, "onUploadTokenExpired")
            }

            override fun onUploadRetry(errorCode: String?, errorMessage: String?) {
                LogUtil.d(tag, "onUploadRetry")
            }

            override fun onUploadRetryResume() {
                LogUtil.d(tag, "onUploadRetryResume")
            }

            // The upload auth and address from the type 0 token are applied here, when the file
            // actually starts.
            override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) { //文件开始上传
                LogUtil.d(tag, "onUploadStarted")
                // 设置上传地址和凭证
                uploader.setUploadAuthAndAddress(
                    uploadFileInfo,
                    videoUploadToken?.uploadAuth,
                    videoUploadToken?.uploadAddress
                )
            }
        }

        // Registers the callback, then starts the queue containing the file added above.
        uploader.init(callback)
        uploader.start()
    }

    fun initData() {
        // Created first so any later publish has a client.
        uploader = VODUploadClientImpl(this)

        advertiserId = PreferenceUtils.get(this, "advertiserId", "") as String
        supermarketId = PreferenceUtils.get(this, "supermarketId", "") as String
        // userId stays empty when no stored user info exists.
        val userJson = PreferenceUtils.get(this, "user_info", "") as String
        if (userJson.isNotEmpty()) {
            val userInfoBean =
                Gson().fromJson<UserInfoBean>(userJson, object : TypeToken<UserInfoBean>() {}.type)
            userId = userInfoBean.user_id
        }

        val goodsMainImgJson = firstParams["cv_goods_main_img"]
        // Gson builds an ArrayList for a List type, which this cast relies on. If the key is
        // missing, fromJson returns null and the cast throws, so the first step must supply all
        // three image keys.
        goodsMainImgList = Gson().fromJson<List<AttachmentBean>>(
            goodsMainImgJson,
            object : TypeToken<List<AttachmentBean>>() {}.type
        ) as ArrayList<AttachmentBean>
        val goodsDetailImgJson = firstParams["cv_goods_detail_img"]
        goodsDetailImgList = Gson().fromJson<List<AttachmentBean>>(
            goodsDetailImgJson,
            object : TypeToken<List<AttachmentBean>>() {}.type
        ) as ArrayList<AttachmentBean>
        val goodsInspectionReportImgJson = firstParams["cv_goods_inspection_report_img"]
        goodsInspectionReportImgList = Gson().fromJson<List<AttachmentBean>>(
            goodsInspectionReportImgJson,
            object : TypeToken<List<AttachmentBean>>() {}.type
        ) as ArrayList<AttachmentBean>

        // Runs after initListeners has set the default count, so a saved count wins.
        restoreDraft()

        areaUtil = AreaUtil(this, false)
        areaUtil.setListener(object : AreaUtil.AreaListener {
            // Replaces areaList with the loaded provinces and closes the loading dialog opened
            // below.
            override fun onAreasLoaded(provinceList: ArrayList<AreaBean>) {
                this@GrabTreasureAddGoodsSecondActivity.areaList.clear()
                this@GrabTreasureAddGoodsSecondActivity.areaList.addAll(provinceList)
                loadDialog?.dismiss()
                // When a draft area was restored, its text is shown and its province's children
                // load with a null view. handleArea then only merges them into areaList and closes
                // this second dialog.
                if (null != goodsAddBean && null != goodsAddBean!!.province) {
                    tv_grab_treasure_district.text =
                        goodsAddBean?.province + " " + goodsAddBean?.city + " " + goodsAddBean?.district
                    this@GrabTreasureAddGoodsSecondActivity.showLoadDialog("")
                    val provinceCode = goodsAddBean?.provinceCode
                    if (provinceCode != null) {
                        mPresenter?.loadAreasByProvince(provinceCode, null)
                    }
                }
            }
        })
        // Shown before loading starts and dismissed in onAreasLoaded.
        this.showLoadDialog("")
        areaUtil.loadAreaList()
    }

    //region BaseView接口实现
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Takes over only the first back press, opening the exit dialog and consuming the event;
        // later presses go to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
            exiting = true
            this.showExitDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun showLoading() {
        // Dialog title shown while uploads and publishing run; showLoadDialog replaces any open
        // dialog.
        this.showLoadDialog("正在发布抢宝")
        loadDialog?.setCancelable(false)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * Closes the current loading dialog even when there is no message to show.
     */
    override fun onError(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(this, message)
        }

        loadDialog?.dismiss()
    }

    /**
     * Resets publishState so a later successful completion can send the request again.
     */
    override fun onPublishError(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(this, message)
        }

        publishState = 0
        loadDialog?.dismiss()
    }

    /**
     * Opens the third step, reports RESULT_OK, and clears both the first and second step drafts
     * before finishing.
     */
    override fun onSuccess(message: String?) {
        startActivity(Intent(this@GrabTreasureAddGoodsSecondActivity,
            GrabTreasureAddGoodsThirdActivity::class.java))
        setResult(RESULT_OK)
        PreferenceUtils.remove(this, "grab_add_first")
        PreferenceUtils.remove(this, "grab_add_second")
        finish()
    }

    /**
     * Type 0 is the first token and starts the video upload; type 1 is a refresh after expiry and
     * resumes the upload with the new auth. Other types are ignored, and a null bean is stored but
     * starts nothing.
     */
    override fun onSuccess(type: Int, bean: VideoImgUploadTokenBean?) {
        when (type) {
            0 -> {
                this.videoUploadToken = bean
                bean?.let {
                    startVideoUpload()
                }
            }
            1 -> {//视频过期
                this.videoUploadToken = bean
                bean?.let {
                    uploader.resumeWithAuth(bean.uploadAuth)
                }
            }
        }
    }

    /**
     * Replaces the slot list before opening the picker, so stale slots from another area are not
     * shown.
     */
    override fun onSuccess(bean: ArrayList<GrabTreasureTimeSelectBean>) {
        timeSelectList.clear()
        timeSelectList.addAll(bean)
        showTimePicker()
    }
    //endregion

    /**
     * 删除已上传的图片
     */
    override fun deleteImg() {
        // Deletes every object key recorded by successful image uploads of the current attempt;
        // the maps themselves are not cleared.
        for ((_, value) in goodsMainImgUrlMap) {
            deleteObject(value)
        }
        for ((_, value) in goodsDetailImgUrlMap) {
            deleteObject(value)
        }
        for ((_, value) in goodsInspectionReportImgUrlMap) {
            deleteObject(value)
        }
    }

    suspend fun saveAreaIdToSdcard(json: String): Boolean {
        // Runs the file write on the IO dispatcher and returns MediaUtils.saveAreas's result;
        // handleArea does not use it.
        return withContext(Dispatchers.IO) {
            MediaUtils.saveAreas(this@GrabTreasureAddGoodsSecondActivity, json)
        }
    }

    override fun onAreaByProvinceSuccess(provinceBean: AreaBean?, v: AddressSelectView?) {
        // Passes the view straight through; it is null for the restore load in initData.
        handleArea(provinceBean, v)
    }

    /**
     * 删除已上传的图片
     */
    fun deleteObject(key: String) {
        //根据对应的key创建DeleteObjectRequest对象
        val deleteObjectRequest =
            DeleteObjectRequest("dianji-app", key)
        // Asynchronous delete whose outcome is only logged; neither callback touches UI or state.
        val task = AppGl.getOSSClient().asyncDeleteObject(deleteObjectRequest,
            object : OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {
                override fun onSuccess(request: DeleteObjectRequest?, result: DeleteObjectResult?) {
                    //删除成功
                    LogUtil.d("asyncCopyAndDelObject", "success!")
                }

                override fun onFailure(
                    request: DeleteObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // 请求异常
                    // 本地异常，如网络异常等
                    clientException?.printStackTrace()
                    // Only service errors carry these fields; client errors are printed above.
                    if (serviceException != null) {
                        // 服务异常
                        LogUtil.e("ErrorCode", serviceException.errorCode)
                        LogUtil.e("RequestId", serviceException.requestId)
                        LogUtil.e("HostId", serviceException.hostId)
                        LogUtil.e("RawMessage", serviceException.rawMessage)
                    }
                }
            })
    }

    /**
     * 获取省份子集
     */
    fun loadAreaChildren(provinceCode: String, v: AddressSelectView?) {
        // The dialog closes in handleArea once the presenter's result arrives.
        this.showLoadDialog("")
        mPresenter?.loadAreasByProvince(provinceCode, v)
    }

    fun trySubmitPublish() {
        // Sends only once the video is done and each map holds as many keys as its list has
        // images. Example: 2 main, 3 detail and 0 inspection images need map sizes 2, 3 and 0; an
        // empty list counts as done.
        if (publishState == 0 && uploadFileInfo != null
            && goodsMainImgList.size == goodsMainImgUrlMap.size
            && goodsDetailImgList.size == goodsDetailImgUrlMap.size
            && goodsInspectionReportImgList.size == goodsInspectionReportImgUrlMap.size
        ) {
            // Raised before the request is built, so later completions in the same attempt fall
            // through.
            publishState++

            val map = HashMap<String, String>()
            map["userId"] = userId
            map["advertiserId"] = advertiserId
            map["supermarketId"] = supermarketId
            map["areaCode"] = areaCode
            map["category"] = firstParams["categoryCode"].toString()
            map["count"] = getGrabCount().toString()
            map["courierFee"] = firstParams["courierFee"].toString()
            map["name"] = firstParams["name"].toString()
            map["playTime"] = firstParams["playTime"].toString()
            // Publish fee is always sent as "0".
            map["publishFee"] = "0"
            map["salePrice"] = firstParams["salePrice"].toString()

            var detailImgUrl: String = ""
            var i = 0
            // Joins keys in list order with commas, looked up by absolute path; keys a and b give
            // "a,b", and an empty list gives "". The next two loops do the same for main and
            // inspection images.
            while (i < goodsDetailImgList.size) {
                val file = goodsDetailImgList[i].file
                detailImgUrl += goodsDetailImgUrlMap[file.absolutePath]
                if (i != goodsDetailImgList.size - 1) detailImgUrl += ","
                i++
            }
            map["skuDetailImgUrl"] = detailImgUrl

            var mainImgUrl: String = ""
            i = 0
            while (i < goodsMainImgList.size) {
                val file = goodsMainImgList[i].file
                mainImgUrl += goodsMainImgUrlMap[file.absolutePath]
                if (i != goodsMainImgList.size - 1) mainImgUrl += ","
                i++
            }
            map["skuImgUrl"] = mainImgUrl

            var qualityInspectionImgUrl: String = ""
            i = 0
            while (i < goodsInspectionReportImgList.size) {
                val file = goodsInspectionReportImgList[i].file
                qualityInspectionImgUrl += goodsInspectionReportImgUrlMap[file.absolutePath]
                if (i != goodsInspectionReportImgList.size - 1) qualityInspectionImgUrl += ","
                i++
            }
            map["skuQualityInspectionImgUrl"] = qualityInspectionImgUrl

            // Video object from the succeeded upload, and start date and time from goodsAddBean,
            // which publish has checked are non-empty.
            map["skuVideoUrl"] = uploadFileInfo?.getObject()!!
            map["startTime"] = goodsAddBean?.beginDate!!
            map["time"] = goodsAddBean?.beginTime!!
            map["stock"] = firstParams["stock"].toString()

            // The outcome arrives in onSuccess(message) or onPublishError.
            mPresenter?.publishVideo(map)
        }
    }
}
