/*
 * Runs the second step of publishing a video: the user picks paid or free delivery, regions, a
 * start time and, when paid, a promotion method with its link, text or goods, and the video is
 * then uploaded and published. checkAndPublish checks the form. For goods promotion it first
 * uploads each goods image to OSS and submits the goods through the presenter, and only
 * onGoodsAddSuccess moves on to submitTitle. submitTitle asks for an upload token, onSuccess with
 * code 0 starts the VOD upload, and onUploadSucceed calls publishVideo, whose true result opens
 * the third step and clears both drafts. The form state is held in fields that these callbacks
 * share with the draft code, which saves it under "video_publish_second" on exit and restores it
 * in initData.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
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
import com.dj.dianji.activity.coin.AuspiciousRechargeActivity
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AttachmentBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.bean.CommonDictBean as VideoPromoteMethodBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.contract.VideoPublishView2
import app.presenter.VideoPresenter
import app.util.AreaUtil
import app.util.AppUtils
import app.core.common.util.LogUtil
import app.util.MediaUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.mvp.picker.AddressPicker
import app.ui.dialog.UniversalBottomDialog
import kotlinx.android.synthetic.main.activity_video_publish_second.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the VideoPublishView2 for VideoPresenter, so the presenter's answers arrive through
 * the override methods below. Its coroutine scope is MainScope, so jobs started with launch run on
 * the main thread until onDestroy cancels them.
 */
class VideoPublishSecondActivity : BaseMVPActivity<VideoPresenter>(), CoroutineScope by MainScope(), VideoPublishView2 {
    /**
     * Log tag used by the upload callbacks and the area picker.
     */
    val tag = "VideoPublishSecondActivity"

    private var loadingDialog: LoadDialog? = null
    /**
     * The two request codes let onActivityResult tell a return from the recharge screen from a
     * return from the goods screen.
     */
    private val rechargeRequestCode = 10031
    private val goodsRequestCode = 10032
    /**
     * Values from the first step; this screen reads the keys name, playTime, categoryCode and
     * videoPath from it.
     */
    private var firstParams = HashMap<String, String>()

    /**
     * Province cache for the address picker. initData fills it, and handleArea adds children to a
     * province when the user opens it.
     */
    private var areaList: ArrayList<AreaBean> = ArrayList()
    /**
     * Regions from the last picker submit. The picker is reopened with them, and checkAndPublish
     * refuses to go on while the list is empty.
     */
    private var selectAreaList = ArrayList<AreaBean>()
    private lateinit var areaUtil: AreaUtil

    /**
     * Count passed by the picker's submit; it is kept for the label and the draft.
     */
    private var selectAreaCount = 0 // 已选地区个数

    private var startLocalTimeList = ArrayList<UniversalBottomSelectBean>() // 开始投放时间列表
    /**
     * Stays empty until an option is picked or a draft restores it, and checkAndPublish stops on
     * an empty value.
     */
    private var startTime = "" // 开始投放时间

    /**
     * Options for the promotion-method dialog, rebuilt from the presenter's answer on every tap of
     * the field.
     */
    private var videoPromoteMethodList = ArrayList<UniversalBottomSelectBean>()
    /**
     * Id of the chosen method as text. The when blocks in publishVideo, checkAndPublish,
     * buildDraftMap, restoreDraft and updateLinkVisibility compare it with "0" to "4", and it
     * stays empty until a method is picked or restored.
     */
    private var videoPromoteMethodId = ""

    private var isFree = 0// 0为付费,1为免费
    /**
     * Read from preferences. When it is non-empty, publishVideo sends it as advertiserId with
     * origin "0"; otherwise it sends supermarketId with origin "1".
     */
    private var advertiserId = ""
    private var supermarketId = ""
    private var userId = ""

    /**
     * Codes string given by the picker's submit, sent unchanged as areaCodes.
     */
    private var areaCodes = ""

    /**
     * Created at the start of initData, before the token callback in onSuccess uses it.
     */
    private lateinit var uploader: VODUploadClientImpl
    /**
     * Latest token from the presenter. Its videoId, uploadAuth and uploadAddress feed the VOD
     * upload and publishVideo, and every new token replaces it.
     */
    private var videoImgUploadTokenBean: VideoImgUploadTokenBean? = null
    /**
     * Set only in onUploadSucceed. publishVideo returns at once while it is null, so publishing
     * needs a finished upload.
     */
    private var uploadFileInfo: UploadFileInfo? = null

    // 商品推广
    private var goodsInfo: HashMap<String, String>? = null //商品信息缓存（支持序列化Key-Value）
    /**
     * Each of the three image lists holds local files decoded from JSON in goodsInfo. The url map
     * paired with a list maps a file's absolute path to the OSS object name it was uploaded as.
     */
    private var goodsMainImgList = ArrayList<AttachmentBean>() //商品主图
    /**
     * submitGoodsInfo compares the size of this map, and of the other two url maps, with its list
     * to tell when every image of that kind is recorded.
     */
    var goodsMainImgUrlMap = HashMap<String, String>()
    private var goodsDetailImgList = ArrayList<AttachmentBean>() //商品详情
    var goodsDetailUrlMap = HashMap<String, String>()
    private var goodsInspectionReportImgList = ArrayList<AttachmentBean>() //质检报告
    var goodsInspectionReportImgUrlMap = HashMap<String, String>()
    /**
     * Id returned for the saved goods, sent as spreadContent for goods promotion.
     */
    private var goodsId = ""

    /**
     * Set when the exit dialog opens. The dialog cannot be cancelled, and both of its buttons
     * finish the activity.
     */
    private var exitDialogShowing = false




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_publish_second)

        // The presenter is bound before initData, whose balance load calls it.
        mPresenter = VideoPresenter()
        mPresenter?.setView(this)
        // The first step must pass a "firstParams" HashMap extra; without it this cast throws.
        firstParams = intent.getSerializableExtra("firstParams") as HashMap<String, String>

        initListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops a pending handleArea job before it touches the picker or
        // the dialog of a destroyed screen.
        cancel()
    }

    private fun initListeners() {
        iv_back.setOnClickListener {
            // The back arrow and the hardware back key share exitDialogShowing, so only one exit
            // dialog opens.
            if(!exitDialogShowing){
                exitDialogShowing = true
                showExitDialog()
            }

        }
        iv_publish_info.setOnClickListener {
            // Single-button info dialog for this step.
            val dialog = UniversalDialog(this)
            dialog.setDialogTitle(ResourceUtils.getString2(R.string.video_dialog_title))
            dialog.setContent(ResourceUtils.getString2(R.string.video_second_info))
            dialog.setPrimaryText("知道了")
            dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        // 付费
        tv_paid.setOnClickListener {
            // Tapping the tab that is already selected does nothing. Otherwise the flag flips and
            // updatePaidFreeTabs redraws both tabs and shows or hides the coin and promotion rows.
            if (isFree == 0) {
                return@setOnClickListener
            }
            isFree = 0
            updatePaidFreeTabs()
        }
        // 免费
        tv_free.setOnClickListener {
            if (isFree == 1) {
                return@setOnClickListener
            }
            isFree = 1
            updatePaidFreeTabs()
        }
        // 地区投放
        tv_video_put_district.setOnClickListener {
            // ClickUtils.isFastClick drops quick repeat taps, so one tap opens one picker or
            // screen.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            showAddressPicker()
        }
        // 吉币充值
        tv_recharge.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val rechargeIntent = Intent(this, AuspiciousRechargeActivity::class.java)
            // The result comes back in onActivityResult, which reloads the balance only when the
            // recharge screen reports "refresh".
            startActivityForResult(rechargeIntent, rechargeRequestCode)
        }
        // 开始投放时间
        tv_start_time.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The options are fetched on every tap, and onVideoTimeOptionsSuccess turns them into
            // the list and opens the picker.
            showLoadingDialog("")
            mPresenter?.loadVideoTimeOptions()
        }
        // 推广方式
        tv_video_promote_method.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Fetched fresh on every tap; onPromoteMethodSuccess rebuilds the options and opens
            // the dialog.
            showLoadingDialog("")
            mPresenter?.loadPromoteMethods()
        }

        // 视频链接预览
        tv_video_link_preview.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Preview uses the same rules as checkAndPublish: empty text and an invalid URL each
            // get their own toast, and only a valid link opens WebViewActivity.
            if (getLink().isEmpty()) {
                ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_link_hint))
            } else if (!AppUtils.isValidUrl(getLink())) {
                ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_link_toast))
            } else {
                openWebView(getLink())
            }
        }


        // Same preview rules, applied to the Android link field.
        tv_video_android_link_preview.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (getAndroidLink().isEmpty()) {
                ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_android_link_hint))
            } else if (!AppUtils.isValidUrl(getAndroidLink())) {
                ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_android_link_toast))
            } else {
                openWebView(getAndroidLink())
            }
        }

        // 商品
        tv_video_goods.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the goods editor with the current goodsInfo, which is null until goods are
            // first chosen. The edited map comes back in onActivityResult under goodsRequestCode.
            val intent = Intent(this, GoodsAddActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("goodsInfo", goodsInfo)
            startActivityForResult(intent, goodsRequestCode)
        }

        // 立即发布
        btn_confirm_publish.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Validates the form and starts the chain that ends in publishVideo.
            checkAndPublish()
        }
    }

    /**
     * 视频上传成功后发布视频
     */
    private fun publishVideo(){
        // Reached from onUploadSucceed. Without an uploaded file there is no OSS object path to
        // send, so it returns.
        if(uploadFileInfo==null)return
        val param = mutableMapOf<String, String>()
        // Example: an empty advertiserId and a supermarketId of "s1" send advertiserId=s1 and
        // origin=1.
        if (advertiserId.isNotEmpty()) {
            // 广告主
            param["advertiserId"] = advertiserId
            param["origin"] = "0"
        } else {
            // 超市用户
            param["advertiserId"] = supermarketId
            param["origin"] = "1"
        }
        param["areaCodes"] = areaCodes
        // 是否免费：0为付费，1 免费
        param["isFree"] = isFree.toString()
        // 视频名称
        param["name"] = firstParams["name"].toString()
        // 视频总时长
        param["playTime"] = firstParams["playTime"].toString()
        // 期望开始时间
        param["startTime"] = startTime
        // 阿里云videoId
        param["videoId"] = videoImgUploadTokenBean?.videoId!!
        // 视频在OSS的地址
        param["videoUrl"] = uploadFileInfo?.`object`!!
        // category, like name and playTime, is taken from the first step's params.
        param["category"] = firstParams["categoryCode"].toString()
        // Free videos send no referType and no spread fields. Paid ones send the method id plus
        // the field that method's form row collects.
        if (isFree == 0) {
            // 付费
            // 推广方式：1.链接推广，2.APP推广,3.文字推广，4.商品推广
            param["referType"] = videoPromoteMethodId
            // "0", an empty id and any unknown id add only referType.
            when (videoPromoteMethodId) {
                "0" -> {
                }
                "1" -> {
                    // 链接推广传链接地址
                    param["spreadContent"] = getLink()
                }
                "2" -> {
                    // APP推广传app包url(spreadContent安卓，spreadOtherContent非安卓）
                    param["spreadContent"] = getAndroidLink()
                    param["spreadOtherContent"] = getIosLink()
                }
                "3" -> {
                    // 文字推广传文字内容
                    param["spreadContent"] = getTextDes()
                }
                "4" -> {
                    // 商品推广传商品id
                    param["spreadContent"] = goodsId
                }
            }
        }
        // checkResult submits the publish, and its answer arrives in
        // onSuccess(ResultBean<Boolean>).
        mPresenter?.checkResult(param)
    }


    /**
     * 地区投放
     */
    private fun showAddressPicker() {
        // The picker is built on the cached provinces and reopened with the previous selection, so
        // reopening keeps earlier choices.
        val addressPicker = AddressPicker(this, this.areaList)
        addressPicker.restoreSelection(selectAreaList)
        val addressDialog = BottomDialog(this, addressPicker.getRootView())
        addressPicker.setLeafListener(object : AddressPicker.OnLeafSelectedListener {
            // Each code from onLeafSelected is loaded through the presenter, and
            // onAreaByProvinceSuccess passes the answer and this picker to handleArea.
            override fun onLeafSelected(corCode: String) {
                loadAreaByCode(corCode, addressPicker)
            }
        })
        addressPicker.setCancelListener(object : AddressPicker.OnAddressCancelListener {
            override fun onCancel() {
                addressDialog.dismiss()
            }
        })
        addressPicker.setSubmitListener(object : AddressPicker.OnSubmitListener {
            // Submit replaces the whole selection. The count he goes to the label and the draft,
            // and corCodes becomes the areaCodes used when publishing.
            override fun onSubmit(selected: ArrayList<AreaBean>, corCodes: String, he: Int) {
                LogUtil.i(tag, "count $he")
                tv_video_put_district.text = "已选" + he + "个"
                selectAreaCount = he
                areaCodes = corCodes
                selectAreaList.clear()
                selectAreaList.addAll(selected)
                addressDialog.dismiss()
            }
        })
        addressDialog.show()
    }

    /**
     * 推广方式选择框
     */
    private fun showPromoteMethodDialog() {
        // The items come from videoPromoteMethodList, so this runs only after setPromoteMethods
        // has filled it.
        val universalPicker = UniversalBottomDialog(this)
        universalPicker.setItems(videoPromoteMethodList)
        val universalDialog = BottomDialog(this, universalPicker.getView())
        universalPicker.setCancelListener(object : UniversalBottomDialog.UniversalCancelListener {
            override fun onCancel() {
                universalDialog.dismiss()
            }
        })
        universalPicker.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
            // Picking stores the option's name and id, then updateLinkVisibility shows only the
            // input row that method needs.
            override fun onItemClick(index: Int) {
                tv_video_promote_method.text = videoPromoteMethodList[index].name
                videoPromoteMethodId = videoPromoteMethodList[index].id
                updateLinkVisibility()
                universalDialog.dismiss()
            }
        })
        universalDialog.show()
    }

    /**
     * 开始投放悬窗
     */
    private fun showStartTimeDialog() {
        // Picking sets both the label and startTime to the option's text, and that text is what
        // publishVideo sends.
        val universalPicker = UniversalBottomDialog(this)
        universalPicker.setItems(startLocalTimeList)
        universalPicker.setTitle("可选后天及之后两天的00点00分00秒")
        val universalDialog = BottomDialog(this, universalPicker.getView())
        universalPicker.setCancelListener(object : UniversalBottomDialog.UniversalCancelListener {
            override fun onCancel() {
                universalDialog.dismiss()
            }
        })
        universalPicker.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
            override fun onItemClick(index: Int) {
                tv_start_time.text = startLocalTimeList[index].name
                startTime = startLocalTimeList[index].name
                universalDialog.dismiss()
            }
        })
        universalDialog.show()
    }

    /**
     * Both buttons finish the activity. "Save" writes the draft first, and "don't save" deletes
     * only this step's draft. The dialog cannot be cancelled, so the user must choose one of the
     * two.
     */
    private fun showExitDialog(){
        val exitDialog = UniversalDialog(this)
        exitDialog.setDialogTitle("取消视频投放")
        exitDialog.setContent("是否保存已填写信息")
        exitDialog.setSecondaryText("不保存")
        exitDialog.setShowSecondary(true)
        exitDialog.setPrimaryText("保存")
        exitDialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            override fun onClick3() {
                saveDraft()
                finish()
                exitDialog.dismiss()

            }
        })
        exitDialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
            override fun onClick2() {
                // Only the second step's key is removed; "video_publish_first" is left in place.
                PreferenceUtils.remove(this@VideoPublishSecondActivity, "video_publish_second")
                finish()
                exitDialog.dismiss()
            }
        })
        exitDialog.setCancelable(false)
        exitDialog.show()
    }

    /**
     * 投放方式变化 ,视图隐藏显示
     */
    private fun updateLinkVisibility() {
        // Each known id shows its own rows: one row for "1", "3" and "4", the Android and iOS rows
        // for "2", and none for "0". Any other value, such as the empty initial id, leaves
        // visibility as it is.
        when (videoPromoteMethodId) {
            "0" -> {
                rl_video_link.visibility = View.GONE
                rl_video_android_link.visibility = View.GONE
                rl_video_ios_link.visibility = View.GONE
                rl_video_text_des.visibility = View.GONE
                rl_video_goods.visibility = View.GONE
            }
            "1" -> {
                rl_video_link.visibility = View.VISIBLE
                rl_video_android_link.visibility = View.GONE
                rl_video_ios_link.visibility = View.GONE
                rl_video_text_des.visibility = View.GONE
                rl_video_goods.visibility = View.GONE
            }
            "2" -> {
                rl_video_link.visibility = View.GONE
                rl_video_android_link.visibility = View.VISIBLE
                rl_video_ios_link.visibility = View.VISIBLE
                rl_video_text_des.visibility = View.GONE
                rl_video_goods.visibility = View.GONE
            }
            "3" -> {
                rl_video_link.visibility = View.GONE
                rl_video_android_link.visibility = View.GONE
                rl_video_ios_link.visibility = View.GONE
                rl_video_text_des.visibility = View.VISIBLE
                rl_video_goods.visibility = View.GONE
            }
            "4" -> {
                rl_video_link.visibility = View.GONE
                rl_video_android_link.visibility = View.GONE
                rl_video_ios_link.visibility = View.GONE
                rl_video_text_des.visibility = View.GONE
                rl_video_goods.visibility = View.VISIBLE
            }
        }
    }

    /**
     * WebViewActivity gets the URL with sharing turned off.
     */
    private fun openWebView(url: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("isShare", false)
        intent.setClass(this, WebViewActivity::class.java)
        startActivity(intent)
    }

    /**
     * All four getters trim the input, so text made only of spaces counts as empty in the checks.
     */
    private fun getLink():String{
        return et_video_link.text.toString().trim()
    }

    private fun getAndroidLink():String{
        return et_video_android_link.text.toString().trim()
    }

    private fun getIosLink():String{
        return et_video_ios_link.text.toString().trim()
    }

    private fun getTextDes():String{
        return et_video_text_des.text.toString().trim()
    }

    /**
     * isFree 1 hides the coin balance and promotion method rows; 0 shows them and highlights the
     * paid tab. Any other value changes nothing.
     */
    private fun updatePaidFreeTabs(){
        when (isFree) {
            1 -> {
                tv_paid.background = ResourceUtils.getDrawable2(R.color.transparent)
                tv_free.background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_normal)
                rl_video_auspicious_coin.visibility = View.GONE
                view_video_auspicious_coin.visibility = View.GONE
                ll_video_promote_method.visibility = View.GONE
            }
            0 -> {
                tv_paid.background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_normal)
                tv_free.background = ResourceUtils.getDrawable2(R.color.transparent)
                rl_video_auspicious_coin.visibility = View.VISIBLE
                view_video_auspicious_coin.visibility = View.VISIBLE
                ll_video_promote_method.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Supermarket users see the supermarket's balance and others their own. The answer lands in
     * onSupermarketBalanceSuccess or onAuspiciousBalanceSuccess.
     */
    private fun loadBalance(){
        showLoadingDialog("")
        if (supermarketId.isEmpty()) {
            mPresenter?.loadAuspiciousBalance()
        } else {
            mPresenter?.loadSupermarketBalance(supermarketId)
        }

    }

    /**
     * Deletes from the same bucket uploadImageToOss writes to. Both outcomes are ignored.
     */
    private fun removeObject(videoUrl: String){
        val request = DeleteObjectRequest(
            "media-bucket",
            videoUrl
        )
        AppGl.getOSSClient().asyncDeleteObject(request, object : OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {
            override fun onSuccess(request: DeleteObjectRequest?, result: DeleteObjectResult?) {
            }

            override fun onFailure(
                request: DeleteObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
            }
        })

    }
    /**
     * Code 0 stores the token and starts a new VOD upload. Code 1 stores it and passes its
     * uploadAuth to resumeWithAuth on the uploader already in use. A null token is stored but
     * starts nothing.
     */
    override fun onSuccess(result: Int, tokenBean: VideoImgUploadTokenBean?) {
        when (result) {
            0 -> {
                videoImgUploadTokenBean = tokenBean
                if (videoImgUploadTokenBean != null) {
                    startVodUpload()
                }
            }
            1 -> {
                videoImgUploadTokenBean = tokenBean
                if (videoImgUploadTokenBean != null) {
                    uploader.resumeWithAuth(tokenBean?.uploadAuth)
                }
            }
        }

    }

    /**
     * A true result opens the third step, reports RESULT_OK to the caller, deletes both step
     * drafts so they are not restored next time, and closes this screen. A false or null result
     * leaves the screen open.
     */
    override fun onSuccess(bean: ResultBean<Boolean>?) {
        bean?.let {
            if (it.result) {
                startActivity(Intent(this, VideoPublishThirdActivity::class.java))
                setResult(Activity.RESULT_OK)
                PreferenceUtils.remove(this@VideoPublishSecondActivity, "video_publish_first")
                PreferenceUtils.remove(this@VideoPublishSecondActivity, "video_publish_second")
                finish()
            }
        }
    }

    /**
     * Null or empty messages are not shown.
     */
    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showToast(this, msg)
        }
    }


    /**
     * Stores the goods id for spreadContent; a null id leaves the previous goodsId. The video flow
     * then continues with the upload token.
     */
    override fun onGoodsAddSuccess(result: String?) {
        result?.let {
            goodsId = it
        }
        submitTitle()
    }

    /**
     * The two balance callbacks differ only in which load they answer; both show the result text
     * as returned.
     */
    override fun onSupermarketBalanceSuccess(bean: ResultBean<String>?) {
        bean?.let {
            tv_video_auspicious_coin.text = it.result.toString()
        }
    }
    override fun onAuspiciousBalanceSuccess(bean: ResultBean<String>?) {
        bean?.let {
            tv_video_auspicious_coin.text = it.result.toString()
        }
    }

    /**
     * Passes the loaded province and the picker that asked for it to handleArea.
     */
    override fun onAreaByProvinceSuccess(area: AreaBean, addressPicker: AddressPicker) {
        handleArea(area, addressPicker)
    }

    /**
     * A null answer opens no dialog.
     */
    override fun onPromoteMethodSuccess(it: ResultBean<ArrayList<VideoPromoteMethodBean>>?) {
        it?.let { setPromoteMethods(it.result) }
    }

    /**
     * A null answer opens no picker.
     */
    override fun onVideoTimeOptionsSuccess(it: ResultBean<ArrayList<String>>?) {
        it?.let { setVideoTimeOptions(it.result) }
    }

    /**
     * The dialog shown here stays up while the presenter fetches one code's children, and
     * handleArea dismisses it.
     */
    private fun loadAreaByCode(corCode: String, addressPicker: AddressPicker){
        showLoadingDialog("正在加载")
        mPresenter?.loadAreaByProvince(corCode, addressPicker)
    }

    /**
     * Reads the account ids and the user id, restores the draft, then loads provinces and the
     * balance. loadBalance calls showLoadingDialog, which dismisses the province loading dialog
     * and shows its own, so one loading dialog covers both loads.
     */
    fun initData(){
        uploader = VODUploadClientImpl(this)
        advertiserId = PreferenceUtils.get(this, "advertiserId", "") as String
        supermarketId = PreferenceUtils.get(this, "supermarketId", "") as String
        val userInfo = PreferenceUtils.get(this, "user_info", "") as String
        if (userInfo.isNotEmpty()) {
            // user_info holds a UserInfoBean as JSON. Only user_id is taken, for the goods
            // submission.
            val userBean = Gson().fromJson<UserInfoBean>(userInfo, object : TypeToken<UserInfoBean>() {
            }.type)
            userId = userBean.user_id
        }
        // The draft is restored before any load starts, so the restored values set the first state
        // of the tabs and rows.
        restoreDraft()
        // 初始化地区
        areaUtil = AreaUtil(this, true)
        areaUtil.setListener(object : AreaUtil.AreaListener {
            // Replaces the province cache and dismisses whichever loading dialog is current.
            override fun onAreasLoaded(provinceList: ArrayList<AreaBean>) {
                areaList.clear()
                areaList.addAll(provinceList)
                loadingDialog?.dismiss()
            }
        })
        showLoadingDialog("")
        areaUtil.loadAreaList()
        loadBalance()

    }

    /**
     * Stops at the first missing field with a toast, checking region, start time and then the
     * field the chosen method needs. "0" and an empty id need nothing more, and goods only need a
     * goodsInfo. When every check passes, showLoading puts up the publish dialog. Goods go through
     * uploadGoodsImages; every other method goes straight to submitTitle.
     */
    private fun checkAndPublish() {
        if (selectAreaList.size <= 0) {
            ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_put_district_hint))
            return
        }
        if (startTime.isEmpty()) {
            ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_put_start_time_hint))
            return
        }
        when (videoPromoteMethodId) {
            "1" -> {
                if (getLink().trim().isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_link_hint))
                    return
                } else if (!AppUtils.isValidUrl(getLink())) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_link_toast))
                    return
                }
            }
            "2" -> {
                // App promotion needs both links, each non-empty and a valid URL.
                if (getAndroidLink().isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_android_link_hint))
                    return
                } else if (!AppUtils.isValidUrl(getAndroidLink())) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_android_link_toast))
                    return
                }
                if (getIosLink().isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_ios_link_hint))
                    return
                } else if (!AppUtils.isValidUrl(getIosLink())) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_ios_link_toast))
                    return
                }
            }
            "3" -> {
                if (getTextDes().isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_text_des_hint))
                    return
                }
            }
            "4" -> {
                if (goodsInfo == null) {
                    ToastUtils.showToast(this, ResourceUtils.getString2(R.string.video_goods_hint))
                    return
                }
            }
        }
        showLoading()
        // Goods are saved first so that goodsId is set before publishVideo sends it.
        if (videoPromoteMethodId == "4") {
            uploadGoodsImages()
        } else {
            submitTitle()
        }
    }

    /**
     * Queues the first step's video file with its VodInfo, registers the callback with init, then
     * calls start.
     */
    private fun startVodUpload(){
        val filePath = firstParams["videoPath"]
        val vodInfo = buildVodInfo()
        uploader.addFile(filePath, vodInfo)
        uploader.init(object : VODUploadCallback() {
            override fun onUploadSucceed(info: UploadFileInfo) {
                // publishVideo reads views and calls the presenter, so it runs on the UI thread.
                runOnUiThread {
                    LogUtil.d(tag, "onUploadSucceed")
                    uploadFileInfo = info
                    publishVideo()
                }

            }

            override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String, message: String?) {
                LogUtil.d(tag, "onUploadFailed  code $code message $message")
                // The SDK calls back off the main thread, so the toast and hideLoading run on the
                // UI thread.
                runOnUiThread {
                    ToastUtils.showToast(this@VideoPublishSecondActivity, message)
                    hideLoading()
                }
            }

            override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
                // Progress is only logged and is not shown to the user.
                LogUtil.d(tag, "onUploadProgress ---" + uploadFileInfo?.filePath + " " + uploadedSize + " " + totalSize)
            }

            // Asks for a new token for the same videoId. The code 1 branch of onSuccess is where
            // resumeWithAuth gives the uploader a new auth.
            override fun onUploadTokenExpired() {
                val param = mutableMapOf<String, String>()
                param["videoId"] = videoImgUploadTokenBean?.videoId!!
                mPresenter?.loadVideoUploadToken(param)
                LogUtil.d(tag, "onUploadTokenExpired")
            }

            override fun onUploadRetry(code: String?, message: String?) {
                LogUtil.d(tag, "onUploadRetry")
            }

            override fun onUploadRetryResume() {
                LogUtil.d(tag, "onUploadRetryResume")
            }

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {
                LogUtil.d(tag, "onUploadStarted")
                LogUtil.d(
                    tag, "file path:" + uploadFileInfo?.filePath + ", endpoint: "
                            + uploadFileInfo?.endpoint + ", bucket:"
                            + uploadFileInfo?.bucket + ", object:" + uploadFileInfo?.`object`
                            + ", status:" + uploadFileInfo?.status
                )
                // The VOD client needs the upload auth and address for each file it starts. Both
                // come from the token stored in onSuccess.
                uploader.setUploadAuthAndAddress(
                    uploadFileInfo,
                    videoImgUploadTokenBean?.uploadAuth,
                    videoImgUploadTokenBean?.uploadAddress
                )
            }
        })
        uploader.start()
    }


    /**
     * 保存草稿
     */
    private fun saveDraft() {
        // The dialog is shown and dismissed within this call around a synchronous write. The field
        // is reset to null afterwards, so hideLoading has nothing to dismiss until the next
        // showLoadingDialog.
        loadingDialog = LoadDialog(this, "正在保存")
        loadingDialog?.show()
        // 将草稿保存至本地
        val draftMap = buildDraftMap()
        // The draft is stored as one JSON string of string pairs, the format restoreDraft parses.
        PreferenceUtils.put(this, "video_publish_second", Gson().toJson(draftMap))
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * 构建草稿数据 Map
     */
    private fun buildDraftMap(): HashMap<String, String> {
        // "type" holds isFree. Regions are saved as the list JSON plus the count and codes, so the
        // picker, the label and publishing can all be restored. Promotion fields are saved only
        // when paid, and only the ones for the chosen method. Example: paid with method "3" and
        // text "hi" adds type=0, videoPromoteMethodId=3 and spreadContent=hi to the region and
        // time keys.
        val draftMap = HashMap<String, String>()
        draftMap["type"] = isFree.toString()
        val areaJson = Gson().toJson(selectAreaList)
        draftMap["selectAreaList"] = areaJson
        draftMap["selectAreaCount"] = selectAreaCount.toString()
        draftMap["areaCodes"] = areaCodes
        draftMap["startTime"] = startTime
        if (isFree == 0) {
            draftMap["videoPromoteMethodId"] = videoPromoteMethodId
            draftMap["videoPromoteMethodName"] = tv_video_promote_method.text.toString()
            when (videoPromoteMethodId) {
                "0" -> {
                }
                "1" -> {
                    draftMap["spreadContent"] = getLink()

                }
                "2" -> {
                    draftMap["spreadContent"] = getAndroidLink()
                    draftMap["spreadOtherContent"] = getIosLink()
                }
                "3" -> {
                    draftMap["spreadContent"] = getTextDes()
                }
                "4" -> {
                    val goodsInfoJson = Gson().toJson(goodsInfo)
                    draftMap["goodsInfo"] = goodsInfoJson
                }
            }
        }
        return draftMap
    }

    /**
     *恢复草稿
     */
    private fun restoreDraft(){
        // Empty when nothing was saved, or after a publish or a "don't save" removed the key.
        val draft = PreferenceUtils.get(this, "video_publish_second", "") as String
        if (draft.isEmpty()) {
            return
        }
        val draftMap = Gson().fromJson<HashMap<String, String>>(draft, object : TypeToken<HashMap<String, String>>() {}.type)
        // Each key is restored only when it is present and non-empty, so a partial draft leaves
        // defaults for the fields it lacks.
        if (!draftMap["selectAreaList"].isNullOrEmpty()) {
            val areaJson = draftMap["selectAreaList"]
            selectAreaList = Gson().fromJson<ArrayList<AreaBean>>(
                areaJson, object : TypeToken<ArrayList<AreaBean>>() {}.type
            )
        }
        if (!draftMap["selectAreaCount"].isNullOrEmpty()) {
            // The label changes only for a count above zero.
            selectAreaCount = (draftMap["selectAreaCount"]?:"0").toInt()
            if (selectAreaCount > 0) {
                tv_video_put_district.text = "已选${selectAreaCount}个"
            }
        }
        if (!draftMap["areaCodes"].isNullOrEmpty()) {
            areaCodes = draftMap["areaCodes"].toString()
        }
        if (!draftMap["startTime"].isNullOrEmpty()) {
            startTime = draftMap["startTime"].toString()
            // The options load only when the start time is tapped, so until then the saved time is
            // shown as it is. Once loaded, it is kept only if a matching option puts text into
            // tv_start_time; otherwise it is cleared, so checkAndPublish asks for it again.
            if (startLocalTimeList.isEmpty()) {
                tv_start_time.text = startTime
            }
            for (n in startLocalTimeList) {
                if (n.name == startTime) {
                    tv_start_time.text = n.name
                }
            }
            if (tv_start_time.text.toString().isEmpty()) {
                startTime = ""
            }
        }
        // Paid or free is restored after the start time, and the tabs are redrawn for it.
        if (!draftMap["type"].isNullOrEmpty()) {
            isFree = (draftMap["type"]?:"0").toInt()
            updatePaidFreeTabs()
        }

        // Promotion fields are restored only for paid drafts, mirroring buildDraftMap.
        // updateLinkVisibility runs before the texts are set, so the matching row is already
        // visible.
        if (isFree == 0) {
            if (!draftMap["videoPromoteMethodId"].isNullOrEmpty()) {
                videoPromoteMethodId = draftMap["videoPromoteMethodId"].toString()
            }
            if (!draftMap["videoPromoteMethodName"].isNullOrEmpty()) {
                tv_video_promote_method.text = draftMap["videoPromoteMethodName"]
            }
            updateLinkVisibility()
            when (videoPromoteMethodId) {
                "1" -> {
                    if (!draftMap["spreadContent"].isNullOrEmpty()) {
                        et_video_link.setText(draftMap["spreadContent"])
                    }
                }
                "2" -> {
                    if (!draftMap["spreadContent"].isNullOrEmpty()) {
                        et_video_android_link.setText(draftMap["spreadContent"])
                    }
                    if (!draftMap["spreadOtherContent"].isNullOrEmpty()) {
                        et_video_ios_link.setText(draftMap["spreadOtherContent"])
                    }
                }
                "3" -> {
                    if (!draftMap["spreadContent"].isNullOrEmpty()) {
                        et_video_text_des.setText(draftMap["spreadContent"])
                    }
                }
                "4" -> {
                    // Decodes goodsInfo, then each image list stored inside it as JSON, so
                    // publishing again can upload the same files. The label shows the goods name.
                    if (!draftMap["goodsInfo"].isNullOrEmpty()) {
                        goodsInfo = Gson().fromJson(
                            draftMap["goodsInfo"], object : TypeToken<HashMap<String, String>>() {}.type
                        )
                        goodsInfo?.get("cv_goods_main_img")?.let {
                            goodsMainImgList =
                                Gson().fromJson(it, object : TypeToken<ArrayList<AttachmentBean>>() {}.type)
                        }
                        goodsInfo?.get("cv_goods_detail_img")?.let {
                            goodsDetailImgList =
                                Gson().fromJson(it, object : TypeToken<ArrayList<AttachmentBean>>() {}.type)
                        }
                        goodsInfo?.get("cv_goods_inspection_report_img")?.let {
                            goodsInspectionReportImgList =
                                Gson().fromJson(it, object : TypeToken<ArrayList<AttachmentBean>>() {}.type)
                        }
                        tv_video_goods.text = goodsInfo?.get("name")
                    }
                }
            }
        }

    }

    /**
     * Results other than RESULT_OK are ignored. A return from recharge reloads the balance when
     * "refresh" is true. A return from goods replaces goodsInfo, the label and all three image
     * lists from the returned map.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == rechargeRequestCode && data?.getBooleanExtra("refresh", false)!!) {
            loadBalance()
        } else if (requestCode == goodsRequestCode) {
            goodsInfo = data?.getSerializableExtra("goodsInfo") as HashMap<String, String>?
            tv_video_goods.text = goodsInfo?.get("name").toString()
            goodsMainImgList = Gson().fromJson(
                goodsInfo?.get("cv_goods_main_img"), object : TypeToken<ArrayList<AttachmentBean>>() {}.type
            )
            goodsDetailImgList = Gson().fromJson(
                goodsInfo?.get("cv_goods_detail_img"), object : TypeToken<ArrayList<AttachmentBean>>() {}.type
            )
            goodsInspectionReportImgList = Gson().fromJson(
                goodsInfo?.get("cv_goods_inspection_report_img"), object : TypeToken<ArrayList<AttachmentBean>>() {}.type
            )
        }
    }

    /**
     * The title is the video name from the first step, and the token for it comes back in
     * onSuccess with code 0.
     */
    private fun submitTitle(){
        val param = mutableMapOf<String, String>()
        param["title"] = firstParams["name"].toString()
        mPresenter?.loadImgUploadToken(param)
    }



    /**
     * Copies the loaded children into the first province with the same code, refreshes the picker,
     * then saves the whole province list as JSON through saveAreaIdToSdcard. The loading dialog is
     * dismissed even when areaBean is null.
     */
    private fun handleArea(areaBean: AreaBean?, addressMultiSelectView: AddressPicker?){
        launch {
            areaBean?.let {
                for (n in areaList) {
                    if (n.code == it.code) {
                        n.children = it.children
                        break
                    }
                }
                addressMultiSelectView?.refreshChildren(it)
                val json = Gson().toJson(areaList)
                saveAreaIdToSdcard(json)
            }
            loadingDialog?.dismiss()
        }
    }

    /**
     * Runs MediaUtils.saveAreas on Dispatchers.IO and returns its result to the calling coroutine,
     * which ignores the Boolean.
     */
    private suspend fun saveAreaIdToSdcard(json: String): Boolean {
        return withContext(Dispatchers.IO) {
            MediaUtils.saveAreas(this@VideoPublishSecondActivity, json)
        }
    }



    /**
     * The VOD title is the first step's name, and the description is left empty.
     */
    private fun buildVodInfo(): VodInfo {
        val vodInfo = VodInfo()
        vodInfo.title = firstParams["name"]
        vodInfo.desc = ""
        return vodInfo
    }




    /**
     * 加载中动画
     */
    override fun showLoading(){
        // The publish dialog cannot be cancelled, so it stays through the goods, token, upload and
        // publish steps until hideLoading or the screen closes.
        showLoadingDialog("正在投放视频")
        loadingDialog?.setCancelable(false)
    }

    /**
     * Only one loading dialog is tracked. The previous one is dismissed before a new one replaces
     * it.
     */
    private fun showLoadingDialog(msg: String) {
        loadingDialog?.dismiss()
        loadingDialog = LoadDialog(this, msg)
        loadingDialog?.show()
    }

    override fun hideLoading(){
        loadingDialog?.dismiss()
    }

    /**
     * Back is consumed, and opens the exit dialog, only while exitDialogShowing is false. Once the
     * flag is set, the key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 监听Back键按下事件
        if (keyCode == KeyEvent.KEYCODE_BACK && !exitDialogShowing) {
            exitDialogShowing = true
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 商品主图，详情，质检报告
     * @param type     0,1,2 主图，详情,质检报告
     * @param fileName 文件名称
     * @param filePath 文件路径
     */
    private fun uploadImageToOss(type: Int, fileName: String, filePath: String) {
        // The object name is the "image/" name built in uploadGoodsImages, and the local file at
        // filePath is what is read.
        val putObjectRequest = PutObjectRequest(
            "media-bucket",
            fileName, filePath
        )
        // Upload progress is ignored.
        putObjectRequest.progressCallback = OSSProgressCallback<PutObjectRequest> { _, _, _ -> }
        // The upload's answer comes off the main thread: PutObjectCallback records the OSS path on the UI thread
        // and submits the goods once every image has one.
        AppGl.getOSSClient().asyncPutObject(putObjectRequest, PutObjectCallback(this, type, fileName, filePath))

    }

    /**
     * Deletes from the bucket every goods image recorded in the three url maps, using each map
     * value as the object name.
     */
    override fun deleteImg() {
        for ((_, value) in goodsMainImgUrlMap) {
            removeObject(value)
        }
        for ((_, value) in goodsDetailUrlMap) {
            removeObject(value)
        }
        for ((_, value) in goodsInspectionReportImgUrlMap) {
            removeObject(value)
        }
    }

    /**
     * .上传商品信息
     */
    fun submitGoodsInfo(){
        // Does nothing until each url map has as many entries as its list. Example: with 2 main, 1
        // detail and 0 report images, calls made before all three are recorded return early. Each
        // image field joins the stored names in list order with commas: detail files a and b give
        // "nameA,nameB", and an empty list gives "".
        if (goodsMainImgList.size == goodsMainImgUrlMap.size
            && goodsDetailImgList.size == goodsDetailUrlMap.size
            && goodsInspectionReportImgList.size == goodsInspectionReportImgUrlMap.size
        ) {
            val param = mutableMapOf<String, String>()
            param["userId"] = userId
            param["advertiserId"] = advertiserId
            param["supermarketId"] = supermarketId
            param["name"] = goodsInfo?.get("name").toString()
            param["category"] = goodsInfo?.get("categoryCode").toString()
            param["salePrice"] = goodsInfo?.get("salePrice").toString()
            param["courierFee"] = goodsInfo?.get("courierFee").toString()
            param["stock"] = goodsInfo?.get("stock").toString()
            var attachStr = ""
            // The lookup key is the file's absolute path, the same path uploadImageToOss received
            // for that file.
            for (i in goodsDetailImgList.indices) {
                attachStr += goodsDetailUrlMap[goodsDetailImgList[i].file.absolutePath]
                if (i != goodsDetailImgList.size - 1) {
                    attachStr += ","
                }
            }
            param["skuDetailImgUrl"] = attachStr
            attachStr = ""
            for (i in goodsMainImgList.indices) {
                attachStr += goodsMainImgUrlMap[goodsMainImgList[i].file.absolutePath]
                if (i != goodsMainImgList.size - 1) {
                    attachStr += ","
                }
            }
            param["skuImgUrl"] = attachStr
            attachStr = ""
            for (i in goodsInspectionReportImgList.indices) {
                attachStr += goodsInspectionReportImgUrlMap[goodsInspectionReportImgList[i].file.absolutePath]
                if (i != goodsInspectionReportImgList.size - 1) {
                    attachStr += ","
                }
            }
            param["skuQualityInspectionImgUrl"] = attachStr
            mPresenter?.addGoods(param)
        }
    }

    /**
     * .上传商品图片
     */
    private fun uploadGoodsImages(){
        // Each file gets a unique "image/" object name. Types 0, 1 and 2 mark main, detail and
        // report images, and the uploads run asynchronously. Their completion order does not
        // change the result, because submitGoodsInfo joins the names by list order.
        for (bean in goodsMainImgList) {
            val attachmentName = "image/" + MediaUtils.generateUniqueName(bean.file.name)
            uploadImageToOss(0, attachmentName, bean.file.absolutePath)
        }
        for (bean in goodsDetailImgList) {
            val attachmentName = "image/" + MediaUtils.generateUniqueName(bean.file.name)
            uploadImageToOss(1, attachmentName, bean.file.absolutePath)
        }
        for (bean in goodsInspectionReportImgList) {
            val attachmentName = "image/" + MediaUtils.generateUniqueName(bean.file.name)
            uploadImageToOss(2, attachmentName, bean.file.absolutePath)
        }
    }

    /**
     * .获取推广方式
     */
    private fun setPromoteMethods(methods: ArrayList<VideoPromoteMethodBean>) {
        // Each server entry becomes an option whose id is its key as text, the value the when
        // blocks compare against. The dialog opens once the list is rebuilt.
        videoPromoteMethodList.clear()
        for (i in methods.indices) {
            val bean = UniversalBottomSelectBean()
            bean.id = methods[i].key.toString()
            bean.name = methods[i].value
            videoPromoteMethodList.add(bean)
        }
        showPromoteMethodDialog()
    }

    /**
     * Option ids are list positions and names are the returned time texts. Only the name is used
     * after a pick.
     */
    private fun setVideoTimeOptions(times: ArrayList<String>) {
        startLocalTimeList.clear()
        for (i in 0 until times.size) {
            val bean = UniversalBottomSelectBean()
            bean.id = i.toString()
            bean.name = times[i]
            startLocalTimeList.add(bean)
        }
        showStartTimeDialog()
    }

}
