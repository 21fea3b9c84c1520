/*
 * Collects the first step of a video publish form (a title, one local video and a three-level
 * category), checks it, and passes the values as a string map to VideoPublishSecondActivity. A
 * chosen video is read off the main thread for its size, duration and a preview frame, and is
 * rejected unless it fits the size and duration limits. The category tree is fetched through the
 * presenter, and the picker opens only when onVideoCategorySuccess delivers it. collectParams
 * builds one map that serves both as the extra passed forward and as the JSON draft stored in
 * preferences under "video_publish_first", which restoreDraft reads back during onCreate. Leaving
 * through the back icon or the back key goes through a save-or-discard dialog.
 */
package com.dj.dianji.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.VideoCategoryView2
import app.presenter.VideoCategoryPresenter
import app.core.common.util.LogUtil
import app.util.MediaUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.ui.dialog.UniversalBottomDialog
import app.ui.image.PictureImageLoader
import app.ui.select.VideoCategoryPickerPopup
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.activity_video_publish_first.*

import java.io.File
import java.util.HashMap

class VideoPublishFirstActivity : BaseMVPActivity<VideoCategoryPresenter>(), VideoCategoryView2 {

    private val TAG = "VideoPublishFirstActivity"
    /**
     * Launches the second step; when that screen returns RESULT_OK under this code,
     * onActivityResult finishes this one too.
     */
    private val requestCode = 10030

    lateinit var rxPermissions: RxPermissions
    private var loadDialog: LoadDialog? = null
    /**
     * Set by both the back icon and the back key before opening the exit dialog, so a second tap
     * does not stack another dialog.
     */
    private var exiting = false

    /**
     * Entries for the bottom chooser in pickVideo; filled once in initData.
     */
    private var universalBottomSelectList = ArrayList<UniversalBottomSelectBean>()
    /**
     * Top-level categories; cleared and refilled on each successful fetch before the picker is
     * built from it.
     */
    private var categoryList = ArrayList<CategoryBean>()
    /**
     * Id of the chosen third-level category; an empty value means none is chosen, and goToNextStep
     * refuses to continue.
     */
    private var categoryCode = ""
    /**
     * Names of the three chosen levels, used for the label text and to preselect rows when the
     * picker reopens.
     */
    private var categoryFirst = ""
    private var categorySecond = ""
    private var categoryThird = ""
    /**
     * Empty means no video. It is cleared by the delete icon, by a failed size or duration check,
     * and by a load error.
     */
    private var videoPath = ""
    /**
     * Duration in milliseconds from the video metadata; it keeps its last value when the metadata
     * is missing.
     */
    private var playTime = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_publish_first)
        // The presenter must be attached before the listeners can call fetchVideoCategories, and
        // initData runs last because restoreDraft may fill views and start loadVideoInfo.
        mPresenter = VideoCategoryPresenter()
        mPresenter?.setView(this)
        rxPermissions = RxPermissions(this)
        initClickListeners()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, for example the user backing out of step two, keeps
        // this screen open with its fields as they were.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            this.requestCode -> {
                finish()
            }
            else -> {}
        }
    }

    private fun initClickListeners() {
        iv_back.setOnClickListener {
            if (!exiting) {
                exiting = true
                showExitDialog()
            }
        }

        iv_video_info.setOnClickListener {
            val dialog = UniversalDialog(this)
            dialog.setDialogTitle(ResourceUtils.getString2(R.string.video_dialog_title))
            dialog.setContent(ResourceUtils.getString2(R.string.video_first_info))
            dialog.setPrimaryText("知道了")
            dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        iv_upload.setOnClickListener {
            pickVideo()
        }

        // Resets only the path, thumbnail, delete icon and time label; the category and title stay
        // as they are.
        iv_video_delete.setOnClickListener {
            videoPath = ""
            iv_upload.setImageResource(R.mipmap.iv_upload_video_large)
            iv_video_delete.visibility = View.GONE
            tv_video_time.text = ResourceUtils.getString2(R.string.goods_video_time_unverified)
        }

        tv_goods_classify.setOnClickListener {
            // The picker is not shown here; it opens from onVideoCategorySuccess once the data
            // arrives.
            mPresenter?.fetchVideoCategories()
        }

        btn_next.setOnClickListener {
            // Drops taps that ClickUtils treats as too fast, so step two is not started twice.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            goToNextStep()
        }
    }

    /**
     * Checks title, then video, then category, and stops at the first missing one with a toast.
     * The map passes as a Serializable HashMap extra and is started for a result, so a successful
     * second step can close this screen.
     */
    private fun goToNextStep() {
        val title = getTitleText()
        if (title.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.video_title_hint))
            return
        }

        if (videoPath.isEmpty()) {
            ToastUtils.show(this, "请选择视频文件")
            return
        }

        if (categoryCode.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString2(R.string.video_classify_hint))
            return
        }

        val intent = Intent(this, VideoPublishSecondActivity::class.java)
        intent.putExtra("firstParams", collectParams())
        startActivityForResult(intent, requestCode)
    }

    private fun pickVideo() {
        // requestEachCombined emits one combined Permission, which is granted only when all three
        // permissions are granted; the subscription is bound to this activity's lifecycle.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).to(bindAutoDispose<Permission>()).subscribe(object : Consumer<Permission> {
            override fun accept(permission: Permission) {
                if (permission.granted) {
                    val dialog = UniversalBottomDialog(this@VideoPublishFirstActivity)
                    dialog.setItems(universalBottomSelectList)
                    val pop = BottomDialog(this@VideoPublishFirstActivity, dialog.rootView)
                    dialog.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
                        override fun onItemClick(position: Int) {
                            // initData fills the list with the album item only, so position 0
                            // opens the gallery restricted to videos, with a single selection and
                            // no crop or preview.
                            if (position == 0) {
                                PictureSelector.create(this@VideoPublishFirstActivity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo()).imageEngine(PictureImageLoader.getInstance()).theme(R.style.picture_white_style).isEnableCrop(false).maxSelectNum(1).imageSpanCount(3).selectionMode(1).isPreviewImage(false).forResult(object : OnResultCallbackListener<LocalMedia> {
                                    override fun onResult(result: MutableList<LocalMedia>?) {
                                        result?.let {
                                            if(it.size > 0) {
                                                // From Android Q the realPath of the item is used,
                                                // and before that its path. When the result is null
                                                // or empty, videoPath keeps its earlier value and
                                                // that value is checked again below.
                                                videoPath = when {
                                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                                        it[0].realPath
                                                    }
                                                    else -> {
                                                        it[0].path
                                                    }
                                                }
                                            }
                                        }

                                        loadVideoInfo(videoPath)
                                    }
                                    override fun onCancel() {
                                        LogUtil.info(TAG, "PictureSelector Cancel")
                                    }
                                })
                            }
                            // Runs for every item tap, so the chooser closes while the gallery is
                            // opening.
                            pop.dismiss()
                        }
                    })
                    dialog.setCancelListener(object : UniversalBottomDialog.UniversalCancelListener {
                        override fun onCancel() {
                            pop.dismiss()
                        }
                    })
                    pop.show()
                } else if (permission.shouldShowRequestPermissionRationale) {
                } else {
                }
            }
        })
    }

    private fun loadVideoInfo(path: String) {
        // Reads the frame, the metadata and the file size on the io scheduler and delivers them on
        // the main thread; bindAutoDispose ties the subscription to this activity so callbacks
        // stop once it is gone.
        Single.create(object : SingleOnSubscribe<Map<String, Any>> {
            override fun subscribe(emitter: SingleEmitter<Map<String, Any>>) {
                val bitmap: Bitmap? = MediaUtils.getVideoFrame(path)
                val arrays = MediaUtils.getVideoMetadata(path)
                val map = HashMap<String, Any>()
                // When the frame or the metadata is null, this cast throws, Single.create routes
                // the exception to onError, and the path is cleared.
                map["bitmap"] = bitmap as Any
                map["info"] = arrays as Any
                map["size"] = File(path).length() as Any
                emitter.onSuccess(map)
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).to(this.bindAutoDispose())
            .subscribe(object : SingleObserver<Map<String, Any>> {
                override fun onSuccess(map: Map<String, Any>) {
                    val bitmap = map["bitmap"]
                    val info = map["info"] as? Array<String>
                    val length = map["size"] as Long
                    // The limit is 40 * 1024 * 1024 = 41,943,040 bytes; for example, a
                    // 45,000,000-byte file is rejected and no thumbnail is shown.
                    if(length > 40 * 1024 * 1024) {
                        ToastUtils.show(this@VideoPublishFirstActivity, "上传的视频大小应不超过40MB")
                        videoPath = ""
                        return
                    }

                    // Index 3 is read as a duration in milliseconds. For example, "8500" fails the
                    // 10,000 minimum, while "45300" passes, shows "45s" because of integer
                    // division, and sets playTime to 45300.
                    if(info != null) {
                        // info[3]获取duration
                        if(info[3].toInt() < 10 * 1000) {
                            ToastUtils.show(this@VideoPublishFirstActivity, "视频时长应不小于10s")
                            videoPath = ""
                            return
                        }

                        if(info[3].toInt() > 60 * 1000) {
                            ToastUtils.show(this@VideoPublishFirstActivity, "上传的视频时长应不超过60s")
                            videoPath = ""
                            return
                        }

                        tv_video_time.text = (info[3].toInt() / 1000).toString() + "s"
                        playTime = info[3].toInt()

                    }
                    // Shows the extracted frame with 10dp rounded corners; this only happens after
                    // both checks have passed.
                    ImageLoader
                        .withActivity(this@VideoPublishFirstActivity)
                        .load(bitmap)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(ResourceUtils.dpToPx(this@VideoPublishFirstActivity, 10F))))
                        .placeholder(R.mipmap.iv_upload_default_large)
                        .into(iv_upload)
                    iv_video_delete.visibility = View.VISIBLE
                }

                // Logs the failure and clears the path, but leaves the thumbnail and the time
                // label as they were.
                override fun onError(e: Throwable) {
                    LogUtil.error(TAG, e.message)
                    videoPath = ""
                }

                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {

                }
            })
    }

    /**
     * Creates the dialog once on first use and reuses it after that; it is shown only if it is not
     * already showing.
     */
    override fun showLoading() {
        if (loadDialog == null) {
            loadDialog = LoadDialog(this, "")
        }
        if (loadDialog != null && !loadDialog!!.isShowing) {
            loadDialog!!.show()
        }
    }

    override fun hideLoading() {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be pressed. "Save" writes the
     * draft from the current fields, the other button removes the stored draft key, and both then
     * finish the activity.
     */
    private fun showExitDialog() {
        val dialog = UniversalDialog(this)
        dialog.setDialogTitle("取消视频投放")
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
                PreferenceUtils.remove(this@VideoPublishFirstActivity, "video_publish_first")
                finish()
                dialog.dismiss()
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Builds the picker from categoryList and preselects the stored names. A confirm is accepted
     * only when a third level is chosen, and in that case the first and second levels are asserted
     * to be non-null.
     */
    private fun showCategoryPicker() {
        val pop = VideoCategoryPickerPopup(this, categoryList)
        val dialog = BottomDialog(this, pop.rootView)
        pop.setOnCancelListener(object : VideoCategoryPickerPopup.CancelListener {
            override fun onCancel() {
                dialog.dismiss()
            }
        })
        pop.restoreSelection(categoryFirst, categorySecond, categoryThird)
        pop.setOnConfirmListener(object : VideoCategoryPickerPopup.ConfirmListener {
            override fun onConfirm(first: CategoryBean?, second: CategoryBean?, third: CategoryBean?) {
                if(third != null) {
                    // Label format is "first-second-third"; categoryCode takes the id of the third
                    // level only.
                    tv_goods_classify.text = "${first!!.getValue()}-${second!!.getValue()}-${third.getValue()}"
                    categoryFirst = first.getValue()
                    categorySecond = second.getValue()
                    categoryThird = third.getValue()
                    categoryCode = third.getId()
                } else {
                    ToastUtils.show(this@VideoPublishFirstActivity, ResourceUtils.getString2(R.string.video_classify_hint))
                }

                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes only the first back press, which opens the exit dialog; once exiting is set,
        // later presses go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
            exiting = true
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initData() {
        val cameraItem = UniversalBottomSelectBean()
        val albumItem = UniversalBottomSelectBean()
        cameraItem.setName("拍摄")
        albumItem.setName("本地上传")
        // Only the album item is added, which is what makes position 0 in pickVideo the gallery.
        universalBottomSelectList.add(albumItem)

        // Runs after setContentView, so the restored values can be written straight into the
        // views.
        restoreDraft()
    }

    override fun onVideoCategorySuccess(bean: CategoryBean?) {
        // A null bean is ignored and no picker opens; otherwise the children of the root become
        // the top-level list.
        if(bean != null) {
            categoryList.clear()
            categoryList.addAll(bean.getChildren())
            showCategoryPicker()
        }
    }

    override fun onError(msg: String?) {

    }

    fun onSuccess() {

    }

    /**
     * Every value is a string. playTime is written in milliseconds, for example "45300", and unset
     * categories are written as empty strings.
     */
    private fun collectParams() : HashMap<String, String> {
        val map = HashMap<String, String>()
        map["name"] = getTitleText()
        map["videoPath"] = videoPath
        map["playTime"] = playTime.toString()
        map["categoryCode"] = categoryCode
        map["categoryFirst"] = categoryFirst
        map["categorySecond"] = categorySecond
        map["categoryThird"] = categoryThird
        return map
    }

    private fun getTitleText() : String {
        // Trimmed, so a title made only of spaces counts as empty in goToNextStep.
        return et_video_title.text.toString().trim()
    }

    private fun saveDraft() {
        val map = collectParams()
        // Saved as JSON under the same key that restoreDraft reads and the discard button removes.
        PreferenceUtils.put(this, "video_publish_first", Gson().toJson(map))
    }

    private fun restoreDraft() {
        // An empty default means no draft exists, and nothing is restored.
        val draft = PreferenceUtils.get(this, "video_publish_first", "") as String
        if(draft.isNullOrEmpty()) return

        // The TypeToken keeps the generic type, so Gson builds a HashMap<String, String> that
        // matches what saveDraft wrote.
        val type = object : TypeToken<HashMap<String, String>>(){}.type
        val map: HashMap<String, String> = Gson().fromJson(draft, type)
        val name = map["name"]
        if(!name.isNullOrEmpty()) {
            et_video_title.setText(name)
        }

        val videoPath = map["videoPath"]
        if(!videoPath.isNullOrEmpty()) {
            // The local val shadows the field, so the field is set through this. The path is then
            // checked again by loadVideoInfo, which restores playTime and the thumbnail
            // asynchronously or clears the path if the file no longer passes.
            this.videoPath = videoPath
            loadVideoInfo(this.videoPath)
        }

        val categoryCode = map["categoryCode"]
        // The names are restored only when a code exists. The label is built even when some names
        // are missing, for example "A--C".
        if(!categoryCode.isNullOrEmpty()) {
            this.categoryCode = categoryCode
            map["categoryFirst"]?.apply {
                if(!isNullOrEmpty()) {
                    categoryFirst = this
                }
            }

            map["categorySecond"]?.apply {
                if(!isNullOrEmpty()) {
                    categorySecond = this
                }
            }

            map["categoryThird"]?.apply {
                if(!isNullOrEmpty()) {
                    categoryThird = this
                }
            }

            tv_goods_classify.text = "$categoryFirst-$categorySecond-$categoryThird"
        }
    }
}
