/*
 * Runs the first step of a form for listing a goods item: title, one video, a three-level
 * category, sale price, freight, stock and three groups of images. The price and freight fields
 * are kept in a money format by input filters and text watchers. When the price or stock field
 * loses focus, a value below 150 or 5 is raised to that minimum. The category list is loaded
 * through CategoryListPresenter, and its onSuccess callback opens the picker. A picked video goes
 * through loadVideoInfo, which reads its metadata on a background thread and rejects files over 40
 * MB or 30 s. goNext validates the form and hands collectFormData's map to the second step, and a
 * RESULT_OK from that step closes this page. Leaving through the back icon or back key can save
 * the same map as a JSON draft under "grab_add_first", which initData restores at startup.
 */
package com.dj.dianji.activity

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.image.ImageLoader
import app.contract.CategoryView2
import app.presenter.CategoryListPresenter
import app.widget.PriceInputFilter
import app.ui.dialog.UniversalBottomDialog
import app.ui.image.PictureImageLoader
import app.ui.select.GoodsCategoryPicker
import app.util.CompareUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils

import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AttachmentBean
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.GrabTreasureGoodsAddBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.widget.camera.CameraView
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions3.RxPermissions

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.listener.OnResultCallbackListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.math.BigInteger

/**
 * Acts as the presenter's CategoryView2, so category loading reports back through showLoading,
 * hideLoading, onError and the two onSuccess overloads below.
 */
class GrabTreasureAddGoodsFirstActivity : BaseMVPActivity<CategoryListPresenter?>(),
    CategoryView2 {
    /**
     * Tag passed to the CompareUtils calls made when the picker is cancelled or video reading
     * fails.
     */
    private val TAG = "GrabTreasureAddGoodsFirstActivity"
    /**
     * Marks the launch of the second step, so onActivityResult can tell its result apart from
     * others.
     */
    private val REQUEST_CODE = 10010
    /**
     * Holds the chosen category names and codes for all three levels. It stays null until the
     * picker returns a full selection or a draft restores it, and collectFormData stores it as
     * JSON under "categorySelectBean".
     */
    private var goodsAddBean: GrabTreasureGoodsAddBean? = null
    private var loadDialog: LoadDialog? = null
    /**
     * Keeps a second exit dialog from opening. Once set it stays true, and both buttons of the
     * exit dialog finish the activity.
     */
    private var isExiting = false
    /**
     * Duration of the accepted video in milliseconds, taken from METADATA_KEY_DURATION; it is 0
     * until a video passes loadVideoInfo.
     */
    private var playTime = 0
    /**
     * An empty value means no video. The delete icon clears it, and loadVideoInfo clears it when a
     * video breaks the size or length limit.
     */
    private var videoPath = ""
    /**
     * Id of the third-level category. goNext requires it, and it is set only by the picker or a
     * restored draft.
     */
    private var categoryCode = ""
    /**
     * Top-level category children from the last presenter load, cleared and refilled on each load
     * before the picker is built.
     */
    private var categoryList: ArrayList<CategoryBean> = ArrayList()
    lateinit var rxPermissions: RxPermissions
    /**
     * Options for the upload bottom sheet, filled once in initData. A list index is the position
     * that onItemClick receives.
     */
    private var universalBottomSelectList : ArrayList<UniversalBottomSelectBean> = ArrayList<UniversalBottomSelectBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created and bound before initListeners wires the category click that
        // calls it. initData runs last, so the text that restoreDraft sets passes through the
        // filters and watchers already installed.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_treasure_add_first)
        mPresenter = CategoryListPresenter()
        mPresenter?.setView(this)
        rxPermissions = RxPermissions(this)
        initListeners()
        initData()
    }



    /**
     * 初始化控件
     */
    fun initListeners() {
        // The price field takes PriceInputFilter plus a 10-character cap.
        val goodsPrice = findViewById<View>(R.id.et_goods_price) as EditText
        //只能输入两位小数
        goodsPrice.filters = arrayOf<InputFilter>(PriceInputFilter(), InputFilter.LengthFilter(10))
        // Handles the currency sign in the price field. A lone "¥" clears the field, and a "¥"
        // found after position 0 resets the field to the text with every "¥" removed, e.g. "12¥"
        // becomes "12". A leading "¥" is kept and later stripped by salePrice.
        goodsPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val temp = charSequence.toString().trim()
                val sb = temp.replace("¥".toRegex(), "")
                if (temp.length == 1 && temp == "¥") {
                    findViewById<EditText>(R.id.et_goods_price).setText("")
                } else if (!temp.contains("¥") && temp.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_goods_price).setText(temp)
                } else if (temp.contains("¥") && temp.indexOf("¥") > 0) {
                    findViewById<EditText>(R.id.et_goods_price).setText(sb)
                }
            }

            // Runs formatDecimalInput on the live Editable after every change, so its edits apply
            // to the field directly.
            override fun afterTextChanged(editable: Editable?) {
                formatDecimalInput(editable)
            }
        })
        // On focus loss a price below 150 becomes "150", with the cursor at the end, e.g. "99.5"
        // becomes "150". goNext checks the same bound.
        goodsPrice.onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, b: Boolean ->
                if (!b) {
                    if (salePrice.isNotEmpty() && salePrice.toFloat() < 150) {
                        findViewById<EditText>(R.id.et_goods_price).setText("150")
                        findViewById<EditText>(R.id.et_goods_price).setSelection(
                            findViewById<EditText>(
                                R.id.et_goods_price
                            ).text.toString().trim().length
                        )
                    }
                }
            }
        // Freight uses the same filters, sign handling and decimal formatting as price, but has no
        // minimum.
        val goodsFreight = findViewById<View>(R.id.et_goods_freight) as EditText
        //只能输入两位小数
        goodsFreight.filters =
            arrayOf<InputFilter>(PriceInputFilter(), InputFilter.LengthFilter(10))
        goodsFreight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val temp = charSequence.toString().trim()
                val sb = temp.replace("¥".toRegex(), "")
                if (temp.length == 1 && temp == "¥") {
                    findViewById<EditText>(R.id.et_goods_freight).setText("")
                } else if (!temp.contains("¥") && temp.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_goods_freight).setText(temp)
                } else if (temp.contains("¥") && temp.indexOf("¥") > 0) {
                    findViewById<EditText>(R.id.et_goods_freight).setText(sb)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                formatDecimalInput(editable)
            }
        })
        val goodsStock = findViewById<View>(R.id.et_goods_stock) as EditText
        // The stock watcher does nothing. The field's only rule is the focus check below.
        goodsStock.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
        })
        // On focus loss a stock below 5 becomes "5", e.g. "3" becomes "5". BigInteger lets long
        // digit strings compare without Int or Long overflow.
        goodsStock.onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, b: Boolean ->
                if (!b) {
                    if (stock.isNotEmpty() && BigInteger(stock).compareTo(
                            BigInteger.valueOf(5)
                        ) < 0
                    ) {
                        findViewById<EditText>(R.id.et_goods_stock).setText("5")
                        findViewById<EditText>(R.id.et_goods_stock).setSelection(
                            findViewById<EditText>(
                                R.id.et_goods_stock
                            ).text.toString().trim().length
                        )
                    }
                }
            }
        // The back icon and the back key share the isExiting guard, so only one exit dialog is
        // shown.
        findViewById<View>(R.id.iv_back).setOnClickListener { v: View? ->
            if (!isExiting) {
                isExiting = true
                showExitDialog()
            }
        }
        // Shows the goods description strings in a one-button dialog, and the button only
        // dismisses it.
        findViewById<View>(R.id.iv_goods_info).setOnClickListener {
                v: View? ->
            val universal = UniversalDialog(
                this@GrabTreasureAddGoodsFirstActivity
            )
            universal.setDialogTitle(ResourceUtils.getString2(R.string.goods_des))
            universal.setContent(ResourceUtils.getString2(R.string.goods_des_content))
            universal.setPrimaryText("知道了")
            universal.setPrimaryListener { universal.dismiss() }
            universal.show()
        }
        findViewById<View>(R.id.iv_upload).setOnClickListener { v: View? -> openMediaPicker() }
        // Resets the video slot: it clears the path, restores the upload placeholder, hides the
        // delete icon and resets the duration label.
        findViewById<View>(R.id.iv_video_delete).setOnClickListener {
                v: View? ->
            videoPath = ""
            findViewById<ImageView>(R.id.iv_upload)
                .setImageResource(R.mipmap.iv_upload_video_large)
            findViewById<View>(R.id.iv_video_delete).visibility = View.GONE
            findViewById<TextView>(R.id.tv_goods_video_time)
                .setText(ResourceUtils.getString2(R.string.goods_video_time_unverified))
        }
        // Shows a loading dialog and asks the presenter for categories. The reply arrives in
        // onSuccess(CategoryBean), which opens the picker, or in onError. hideLoading dismisses
        // the dialog.
        findViewById<View>(R.id.tv_goods_classify).setOnClickListener { v: View? ->
            showLoadingDialog("")
            mPresenter?.loadCategoryList()
        }
        // ClickUtils.isFastClick drops rapid repeat taps, so a double tap does not start the
        // second step twice.
        findViewById<View>(R.id.btn_next).setOnClickListener { v: View? ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            goNext()
        }
    }




    //处理输入金额的格式问题（包括第一位不能为0）
    fun formatDecimalInput(editable: Editable?) {
        // Works out positions on the text with "¥" removed but edits the Editable itself, so the
        // offsets match only when no "¥" is present. A leading "." gets a "0" in front (".5"
        // becomes "0.5"). "00" loses its second zero. A leading zero followed by a digit is
        // dropped ("05" becomes "5"), while "0.5" is kept because its dot is at index 1. Otherwise
        // a third decimal digit is cut: for "1.234" the dot is at 1, there are 3 decimals, and
        // delete(4, 5) leaves "1.23".
        val temp = editable.toString()
        val sb = temp.replace("¥".toRegex(), "")
        val indexOf = sb.indexOf(".")
        if (indexOf == 0) {
            editable?.insert(0, "0")
        } else if (sb == "00") {
            editable?.delete(1, 2)
        } else if (sb.startsWith("0") && sb.length > 1 && (indexOf == -1 || indexOf > 1)) {
            editable?.delete(0, 1)
        } else if (temp.contains(".")) {
            if (editable != null) {
                if (sb.length - indexOf - 1 > 2) {
                    editable.delete(indexOf + 2 + 1, indexOf + 2 + 2)
                }
            }
        }
    }

    fun goNext() {
        // Checks run in a fixed order, and the first failure shows its toast and returns, so only
        // one message appears per tap.
        if (goodsTitle.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_title_hint))
            return
        }
        if (videoPath.isEmpty()) {
            ToastUtils.show(this, "请选择商品视频")
            return
        }
        if (categoryCode.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_classify_hint))
            return
        }
        if (salePrice.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_price_hint))
            return
        }
        if (salePrice.toFloat() < 150) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_price_limit))
            // If the field had focus, clearing it runs its focus listener, which raises the price
            // to 150.
            findViewById<EditText>(R.id.et_goods_price).clearFocus()
            return
        }
        if (courierFee.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_freight_hint))
            return
        }
        if (stock.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_stock_hint))
            return
        }
        if (BigInteger(stock).compareTo(BigInteger.valueOf(5)) < 0) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.goods_stock_limit))
            // If the field had focus, clearing it runs its focus listener, which raises the stock
            // to 5.
            findViewById<EditText>(R.id.et_goods_stock).clearFocus()
            return
        }
        // Each of the three image groups must hold at least one file before the form can continue.
        if (findViewById<CameraView>(R.id.cv_goods_main_img).getFileList().size <= 0) {
            ToastUtils.show(this, "请选择商品主图")
            return
        }
        if (findViewById<CameraView>(R.id.cv_goods_detail_img).getFileList().size <= 0) {
            ToastUtils.show(this, "请选择商品详图")
            return
        }
        if (findViewById<CameraView>(R.id.cv_goods_inspection_report_img).getFileList().size <= 0) {
            ToastUtils.show(this, "请选择质检报告")
            return
        }
        // Passes the form map as the "firstParams" extra, and HashMap is Serializable. It starts
        // for a result so that onActivityResult can close this page when the second step succeeds.
        val intent = Intent(this, GrabTreasureAddGoodsSecondActivity::class.java)
        intent.putExtra("firstParams", collectFormData())
        startActivityForResult(intent, REQUEST_CODE)
    }

    fun openMediaPicker() {
        // requestEachCombined emits one combined Permission for all three, and granted is true
        // only when every one is granted. The subscription goes through the base class's
        // bindAutoDispose.
        rxPermissions
            .requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .to(bindAutoDispose())
            .subscribe(
                    Consumer { permission ->
                        if (permission.granted) {
                            // 获得权限
                            val selectView = UniversalBottomDialog(this)
                            // The sheet shows the entries built in initData, and only position 0,
                            // local upload, opens the gallery.
                            selectView.setItems(universalBottomSelectList)
                            val dialog = BottomDialog(
                                this@GrabTreasureAddGoodsFirstActivity,
                                selectView.getView()
                            )
                            selectView.setItemListener(object: UniversalBottomDialog.UniversalItemClickListener{
                                override fun onItemClick(position: Int) {
                                    when (position) {
                                        0 -> {//本地上传
                                            // Opens the gallery for videos only, with one
                                            // selection, no cropping and no preview.
                                            PictureSelector.create(this@GrabTreasureAddGoodsFirstActivity)
                                                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo())
                                                .imageEngine(PictureImageLoader.getInstance())
                                                .theme(R.style.picture_white_style)// 设置相册主题
                                                .isEnableCrop(false)
                                                .maxSelectNum(1)
                                                .imageSpanCount(3)
                                                .selectionMode(1)
                                                .isPreviewImage(false)
                                                .forResult(object :OnResultCallbackListener<LocalMedia>{
                                                    override fun onResult(result: MutableList<LocalMedia>?) {//进行选择后的操作
                                                        var path = ""
                                                        if (result != null && result.size > 0) {
                                                            // Uses realPath on Android Q and later and path
                                                            // otherwise.
                                                            path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                result[0].realPath
                                                            } else {
                                                                result[0].path
                                                            }
                                                            videoPath = path
                                                        }
                                                        // Runs even when the result is empty. In that case
                                                        // videoPath keeps its previous value, which is
                                                        // validated again.
                                                        loadVideoInfo(videoPath)
                                                    }

                                                    override fun onCancel() {
                                                        CompareUtils.compareLocales(TAG, "PictureSelector Cancel")
                                                    }

                                                })
                                        }
                                    }
                                    // The sheet closes after any item tap, whether or not the
                                    // gallery was opened.
                                    dialog.dismiss()
                                }
                            })
                            selectView.setCancelListener { dialog.dismiss() }
                            dialog.show()
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 权限被拒绝，可再次请求
                        } else {
                            // 权限被拒绝
                        }
                    }
            )
    }

    /**
     * 草稿保存
     */
    fun saveDraft() {
        // Stores the same map that goNext passes on, as JSON, so restoreDraft can read it back
        // with a HashMap<String, String> type.
        val params = collectFormData()
        PreferenceUtils.put(this, "grab_add_first", Gson().toJson(params))
    }

    fun collectFormData(): HashMap<String, String> {
        // Every value is a string, and nested data such as the category bean and the image lists
        // is stored as JSON text. categorySelectBean and the three image keys are added only when
        // they have content, and restoreDraft treats a missing key like an empty one.
        val params = HashMap<String, String>()
        params["name"] = goodsTitle
        params["videoPath"] = videoPath// 视频文件路径
        params["playTime"] = playTime.toString() // 视频播放时长
        if (null != goodsAddBean) {
            val categoryBeans = Gson().toJson(
                goodsAddBean
            )
            params["categorySelectBean"] = categoryBeans
        }
        //分类ID
        params["categoryCode"] = categoryCode
        params["salePrice"] = salePrice //售卖价格（元）
        params["courierFee"] = courierFee //快递费用（元）
        params["stock"] = stock
        if (findViewById<CameraView>(R.id.cv_goods_main_img).getFileList().size > 0) {
            val gson = Gson()
            val fileList1 = gson.toJson(findViewById<CameraView>(R.id.cv_goods_main_img).getFileList())
            params["cv_goods_main_img"] = fileList1
        }
        if (findViewById<CameraView>(R.id.cv_goods_detail_img).getFileList().size > 0) {
            val gson = Gson()
            val fileList1 = gson.toJson(findViewById<CameraView>(R.id.cv_goods_detail_img).getFileList())
            params["cv_goods_detail_img"] = fileList1
        }
        if (findViewById<CameraView>(R.id.cv_goods_inspection_report_img).getFileList().size > 0) {
            val gson = Gson()
            val fileList1 = gson.toJson(findViewById<CameraView>(R.id.cv_goods_inspection_report_img).getFileList())
            params["cv_goods_inspection_report_img"] = fileList1
        }
        return params
    }

    /**
     * 恢复草稿
     */
    fun restoreDraft() {
        // Reads the draft with an empty default and returns when there is none. Each key is then
        // applied only when it is non-empty, so fields left blank keep their defaults.
        val fullParams = PreferenceUtils.get(this, "grab_add_first", "") as String
        if (fullParams.isNullOrEmpty()) {
            return
        }
        val params: HashMap<String, String> = Gson().fromJson(
            fullParams,
            object : TypeToken<HashMap<String, String>>() {}.type
        )
        if (!(params["name"] as CharSequence?).isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_goods_title).setText(params["name"] as CharSequence?)
        }
        // The saved video is checked again through loadVideoInfo, so a file that is now too large,
        // too long or unreadable does not fill the slot.
        if (!(params["videoPath"] as CharSequence?).isNullOrEmpty()) {
            videoPath = params["videoPath"].toString()
            loadVideoInfo(videoPath)
        }
        if (!(params["categorySelectBean"] as CharSequence?).isNullOrEmpty()) {
            goodsAddBean = Gson().fromJson<GrabTreasureGoodsAddBean>(
            params["categorySelectBean"] as String?,
                object : TypeToken<GrabTreasureGoodsAddBean>() {}.type
            )
            // Rebuilds the "first-second-third" label from the restored bean. categoryCode is
            // restored separately from its own key.
            findViewById<TextView>(R.id.tv_goods_classify).text = "" + goodsAddBean?.categoryFirst+ '-' +goodsAddBean?.categorySecond+ '-'+goodsAddBean?.categoryThird
        }
        if (!(params["categoryCode"] as CharSequence?).isNullOrEmpty()) {
            categoryCode = params["categoryCode"].toString()
        }
        if (!(params["salePrice"] as CharSequence?).isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_goods_price).setText(
                params["salePrice"] as String?
            )
        }
        if (!(params["courierFee"] as CharSequence?).isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_goods_freight).setText(params["courierFee"] as CharSequence?)
        }
        if (!(params["stock"] as CharSequence?).isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_goods_stock).setText(params["stock"] as CharSequence?)
        }
        if (!(params["cv_goods_main_img"] as CharSequence?).isNullOrEmpty()) {
            val cacheList: ArrayList<AttachmentBean> = Gson().fromJson<java.util.ArrayList<AttachmentBean>>(
                    params["cv_goods_main_img"] as String?,
                    object : TypeToken<java.util.ArrayList<AttachmentBean>>() {}.type
                )
            // Walks backward so that removing an entry whose file no longer exists does not shift
            // the indices still to be visited. For example, if index 1 of 3 is missing, indices 2
            // and 0 are unaffected.
            for (i in cacheList.count()-1 downTo 0) {
                val bean = cacheList[i]
                if (!bean.file.exists()) cacheList.remove(bean)
            }
            findViewById<CameraView>(R.id.cv_goods_main_img)
                .setFileList(2, cacheList)
        }
        if (!(params["cv_goods_detail_img"] as CharSequence?).isNullOrEmpty()) {
            val cacheList: java.util.ArrayList<AttachmentBean> = Gson()
                .fromJson<java.util.ArrayList<AttachmentBean>>(
                    params["cv_goods_detail_img"] as String?,
                    object : TypeToken<java.util.ArrayList<AttachmentBean>>() {}.type
                )
            for (i in cacheList.count()-1 downTo 0) {
                val bean = cacheList[i]
                if (!bean.file.exists()) cacheList.remove(bean)
            }
            findViewById<CameraView>(R.id.cv_goods_detail_img)
                .setFileList(2, cacheList)
        }
        if (!(params["cv_goods_inspection_report_img"] as CharSequence?).isNullOrEmpty()) {
            val cacheList: java.util.ArrayList<AttachmentBean> = Gson().fromJson(
                    params["cv_goods_inspection_report_img"] as String?,
                    object : TypeToken<java.util.ArrayList<AttachmentBean>>() {}.type
                )
            for (i in cacheList.count()-1 downTo 0) {
                val bean = cacheList[i]
                if (!bean.file.exists()) cacheList.remove(bean)
            }
            findViewById<CameraView>(R.id.cv_goods_inspection_report_img)
                .setFileList(2, cacheList)
        }
    }

    /**
     * 加载视频信息
     */
    fun loadVideoInfo(path: String) {
        // Runs on the IO scheduler and delivers to the main thread. The retriever is released in
        // finally whether reading succeeds or throws, and any exception reaches onError.
        Single.create<Map<String, Any>> { emitter ->
            // 读取视频首帧、元数据（下标3为时长，毫秒）与文件大小
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                // Fixed order is width, height, rotation, duration, so index 3 is the duration in
                // milliseconds. A missing value becomes "0".
                val info = arrayOf(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: "0",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
                )
                val result = HashMap<String, Any>()
                // The first frame is added only when one is returned, so "bitmap" may be absent
                // and load then gets null.
                retriever.frameAtTime?.let { result["bitmap"] = it }
                result["info"] = info
                result["size"] = File(path).length()
                emitter.onSuccess(result)
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                retriever.release()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // 绑定自动释放器
            .to(bindAutoDispose())
            .subscribe(object : SingleObserver<Map<String, Any>> {
                override fun onSuccess(infoMap: Map<String, Any>) {
                    val bitmap = infoMap["bitmap"]
                    val info = infoMap["info"] as? Array<String>
                    val size = infoMap["size"] as Long
                    // 40 * 1024 * 1024 = 41,943,040 bytes. A larger file shows a toast and clears
                    // videoPath, and the thumbnail and delete icon are left as they were.
                    if (size > 40 * 1024 * 1024) {
                        ToastUtils.show(
                            this@GrabTreasureAddGoodsFirstActivity,
                            "上传的视频大小应不超过40MB"
                        )
                        videoPath = ""
                        return
                    }
                    if (info != null) {
                        // A duration over 30,000 ms is rejected the same way. Otherwise the label
                        // shows whole seconds by integer division, e.g. 29,500 ms shows "29s", and
                        // playTime keeps 29500.
                        if (info[3].toInt() > 30 * 1000) {
                            ToastUtils.show(
                                this@GrabTreasureAddGoodsFirstActivity,
                                "上传的视频时长应不超过30s"
                            )
                            videoPath = ""
                            return
                        }
                        findViewById<TextView>(R.id.tv_goods_video_time).text =
                            (info[3].toInt() / 1000).toString() + "s"
                        playTime = info[3].toInt()
                    }
                    // Shows the frame in the upload slot with 10 dp rounded corners, with a
                    // placeholder while it loads.
                    ImageLoader.withActivity(this@GrabTreasureAddGoodsFirstActivity)
                        .load(bitmap)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(ResourceUtils.dp2px(this@GrabTreasureAddGoodsFirstActivity, 10f))))
                        .placeholder(R.mipmap.iv_upload_default_large)
                        .into(findViewById<ImageView>(R.id.iv_upload))
                    findViewById<View>(R.id.iv_video_delete).visibility = View.VISIBLE
                }

                // A read failure is only passed to CompareUtils with the message, and videoPath
                // keeps the path that failed.
                override fun onError(e: Throwable) {
                    CompareUtils.compareVersions(TAG, e.message)
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }
    /**
     * Strips one leading "¥" after trimming, e.g. " ¥150 " becomes "150". It is read fresh from
     * the field on each access.
     */
    val salePrice: String
        get() {
            val price = findViewById<View>(R.id.et_goods_price) as EditText
            val priceStr = price.text.toString().trim()
            return if (priceStr.startsWith("¥")) {
                priceStr.substring(1)
            } else priceStr
        }
    /**
     * Same rule as salePrice, applied to the freight field.
     */
    val courierFee: String
        get() {
            val price = findViewById<View>(R.id.et_goods_freight) as EditText
            val priceStr = price.text.toString().trim()
            return if (priceStr.startsWith("¥")) {
                priceStr.substring(1)
            } else priceStr
        }

    /**
     * Trimmed stock text with no currency handling. goNext and the focus listener parse it with
     * BigInteger.
     */
    val stock: String
        get() {
            val stock = findViewById<View>(R.id.et_goods_stock) as EditText
            return stock.text.toString().trim()
        }
    /**
     * Trimmed title, so a title of only spaces counts as empty in goNext.
     */
    val goodsTitle: String
        get() {
            val title = findViewById<View>(R.id.et_goods_title) as EditText
            return title.text.toString().trim()
        }

    /**
     * 分类选择
     */
    fun showCategoryDialog() {
        // Builds the picker from the last loaded categoryList and selects the codes already held
        // in goodsAddBean, if any.
        val picker = GoodsCategoryPicker(this, categoryList)
        val dialog = BottomDialog(this, picker.view)
        picker.setCancelListener { dialog.dismiss() }
        if (null != goodsAddBean) {
            picker.selectByIds(
                goodsAddBean!!.categoryFirstCode,
                goodsAddBean!!.categorySecondCode,
                goodsAddBean!!.categoryThirdCode
            )
        }
        // Only a full three-level choice is accepted. It updates the label, the bean and
        // categoryCode. A null third level shows the hint and changes nothing, and the dialog
        // closes in both cases.
        picker.setSelectListener { first, second, third ->
            if (null != third) {
                findViewById<TextView>(R.id.tv_goods_classify)
                    .text = "" + first.value + '-' +second.value+ '-'+third.value
                if (goodsAddBean == null) {
                    goodsAddBean =
                        GrabTreasureGoodsAddBean()
                }
                goodsAddBean?.setCategoryFirst(first.value)
                goodsAddBean?.setCategoryFirstCode(first.id)
                goodsAddBean?.setCategorySecond(second.value)
                goodsAddBean?.setCategorySecondCode(second.id)
                goodsAddBean?.setCategoryThird(third.value)
                goodsAddBean?.setCategoryThirdCode(third.id)
                categoryCode = third.id
            } else {
                ToastUtils.show(
                    this@GrabTreasureAddGoodsFirstActivity,
                    ResourceUtils.getString2(R.string.goods_classify_hint)
                )
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Left empty because the loading dialog is shown by showLoadingDialog when the category click
     * fires.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * Each call creates a new LoadDialog and replaces the reference, so hideLoading dismisses only
     * the latest one.
     */
    fun showLoadingDialog(message: String?) {
        loadDialog = LoadDialog(this, message)
        loadDialog?.show()
    }

    /**
     * An empty or null message shows nothing.
     */
    override fun onError(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(this, message)
        }
    }

    override fun onSuccess() {}

    /**
     * Replaces the list with the root's children and opens the picker. A null bean leaves the list
     * and the screen unchanged.
     */
    override fun onSuccess(bean: CategoryBean?) {
        if (bean != null) {
            categoryList.clear()
            categoryList.addAll(bean.children)
            showCategoryDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the second step closes this page. A cancel or any other result
        // keeps the form as it is.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE) {
            finish()
        }
    }

    /**
     * 退出时询问是否保存已填写信息
     */
    fun showExitDialog() {
        // Save writes the draft and then finishes, while the other button deletes the saved draft
        // and finishes. The dialog cannot be cancelled, so the user must pick one, and isExiting
        // therefore never needs resetting.
        val dialog = UniversalDialog(this)
        dialog.setDialogTitle("取消抢宝发布")
        dialog.setContent("是否保存已填写信息")
        dialog.setSecondaryText("不保存")
        dialog.setShowSecondary(true)
        dialog.setPrimaryText("保存")
        dialog.setPrimaryListener {
            saveDraft()
            finish()
            dialog.dismiss()
        }
        dialog.setSecondaryListener {
            PreferenceUtils.remove(this, "grab_add_first")
            finish()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back press is consumed to show the exit dialog. Later presses go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExiting) {
            isExiting = true
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initData() {
        // Builds the single local-upload entry at position 0 of the sheet, then restores any saved
        // draft.
        var bean = UniversalBottomSelectBean()
        bean = UniversalBottomSelectBean()
        bean.setName("本地上传")
        universalBottomSelectList.add(bean)
        restoreDraft()
    }
}
