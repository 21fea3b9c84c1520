/*
 * Shows an enterprise's avatar and name, and in edit mode lets the user preview or replace the
 * avatar. Intent extras choose edit mode or a given enterprise id and type. initData requests the
 * profile, and onSucessUserInfo fills the views and keeps a presigned avatar URL. A replacement
 * goes from album pick to an async OSS upload of the first picked file, then to a presenter call
 * that stores the new object key, and finally onSucessAmendAvatar shows the local file. medias and
 * avatarUrl are shared by preview, upload and display, with a picked file taking priority over the
 * server URL.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.bean.UserInformationBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.luck.picture.lib.entity.LocalMedia
import de.hdodenhof.circleimageview.CircleImageView
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.UserInfoView3
import app.presenter.UserInfoPresenter
import app.util.CompareUtils
import app.util.MediaUtils
import app.util.ResourceUtils
import app.ui.dialog.UniversalBottomDialog
import app.ui.image.PictureImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlin.jvm.internal.Ref

class InformationEnterpriseActivity : BaseMVPActivity<UserInfoPresenter>(), UserInfoView3 {
    /**
     * At most one loading dialog is tracked; showLoadDialog dismisses the old one before creating
     * another.
     */
    private var loadDialog: LoadDialog? = null
    private var isEdit = false
    private var bottomSelectItems = ArrayList<UniversalBottomSelectBean>()
    /**
     * Picked images; only the first is previewed, uploaded and shown, and the list is cleared when
     * an upload fails.
     */
    private var medias = mutableListOf<LocalMedia>()
    /**
     * Presigned URL from the last profile load; it stays empty until an avatar is returned.
     */
    private var avatarUrl = ""
    private var entId = ""
    private var entType = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information_enterprise)

        mPresenter = UserInfoPresenter()
        mPresenter?.setView(this)

        isEdit = intent.getBooleanExtra(IS_EDIT, false)
        // A missing extra becomes the text null, since toString on a null String? returns that
        // text.
        entId = (intent.getStringExtra(ID) as String?).toString()
        entType = (intent.getStringExtra(TYPE) as String?).toString()

        initViews()
        initData()
    }

    private fun initViews() {
        setupTitle()
        bindListeners()
        updateEditVisibility()
    }

    private fun setupTitle() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.information_enterprise)
    }

    private fun updateEditVisibility() {
        val bean1 = UniversalBottomSelectBean().apply {
            setId("1")
            setName("查看大图")
        }
        val bean2 = UniversalBottomSelectBean().apply {
            setId("2")
            setName("相册更换")
        }

        // Called once from onCreate, so the menu holds two entries; their order, not their ids,
        // maps to the click positions in showAvatarOptions.
        bottomSelectItems.apply {
            add(bean1)
            add(bean2)
        }

        findViewById<LinearLayout>(R.id.ll_head).apply {
            // Outside edit mode the header row is disabled, so its click listener never opens the
            // avatar menu.
            isEnabled = isEdit
        }

        findViewById<ImageView>(R.id.iv_arrow).apply {
            visibility = if (isEdit) View.VISIBLE else View.GONE
        }

        findViewById<TextView>(R.id.iv_head_hint).apply {
            visibility = if (isEdit) View.VISIBLE else View.INVISIBLE
        }

        findViewById<TextView>(R.id.tv_ent_name_hint).apply {
            visibility = if (isEdit) View.VISIBLE else View.GONE
        }
    }

    private fun bindListeners() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 编辑头像
        findViewById<LinearLayout>(R.id.ll_head).setOnClickListener {
            showAvatarOptions()
        }
    }

    /**
     * 显示头像管理弹窗
     */
    private fun showAvatarOptions() {
        val selectView = UniversalBottomDialog(this);
        selectView.setItems(bottomSelectItems)

        // A Ref box lets both the local listener class and the anonymous listener below reach the
        // dialog through one shared holder.
        val dialog = Ref.ObjectRef<BottomDialog?>()
        dialog.element = BottomDialog(this, selectView.view)

        class DismissListener : UniversalBottomDialog.UniversalCancelListener {
            override fun onCancel() {
                dialog.element?.dismiss()
            }
        }

        selectView.setCancelListener(DismissListener())

        selectView.setItemListener(object : UniversalBottomDialog.UniversalItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 0 previews and position 1 opens the album; the dialog is dismissed
                // after any item tap.
                when (position) {
                    0 -> previewImage()
                    1 -> openAlbum()
                }
                dialog.element?.dismiss()
            }
        })

        dialog.element?.show()
    }

    /**
     * 预览大图
     */
    private fun previewImage() {
        // With nothing picked, the server URL is wrapped as a LocalMedia in the same field that
        // getMediaPath reads on this SDK level. With no pick and avatarUrl set, this gives one
        // entry, and the URL is sent as IMG.
        if (medias.size == 0 && !TextUtils.isEmpty(avatarUrl)) {
            medias.clear()
            val media = LocalMedia()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                media.realPath = avatarUrl
            } else {
                media.path = avatarUrl
            }
            medias.add(media)
        }

        // With no pick and no server avatar, there is nothing to preview.
        if (medias.isEmpty()) {
            return
        }

        val intent = Intent(this, LookBigImageActivity::class.java)
        intent.putExtra("IMG", getMediaPath(medias[0]))
        startActivity(intent)
    }

    /**
     * 打开相册选择图片
     */
    private fun openAlbum() {
        val selectionModel = PictureSelector.create(this)
            .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
        // Only images are offered, three per row, without cropping.
        selectionModel
            .isEnableCrop(false)
            .theme(R.style.picture_white_style)
            .imageSpanCount(3)
            .selectionMode(1)
            .isPreviewImage(true)
            .loadImageEngine(PictureImageLoader.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    // An empty result leaves the current pick untouched; otherwise the pick is
                    // replaced and the upload starts behind a loading dialog.
                    if (result.isNotEmpty()) {
                        medias.clear()
                        medias.addAll(result)

                        showLoadDialog("")

                        uploadAvatar()
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * 显示加载Dialog
     */
    private fun showLoadDialog(hintText: String) {
        loadDialog?.dismiss()

        loadDialog = LoadDialog(this, hintText)
        loadDialog?.show()
    }

    private fun uploadAvatar() {
        // Prefixes image/ to a unique name built from the picked file's name; this key later
        // becomes the avatar value sent to the presenter.
        val objectKey = "image/" + MediaUtils.generateUniqueName(medias[0].fileName)
        uploadToOss(0, objectKey, getMediaPath(medias[0]))
    }

    /**
     * @param type 0:上传头像
     */
    private fun uploadToOss(type: Int, objectKey: String, path: String) {
        //构造上传请求
        val put = PutObjectRequest("dianji-app", objectKey, path)

        // 上传进度
        put.setProgressCallback(EmptyProgressCallback.instance)

        // 异步上传时可以设置回调
        AppGl.getOSSClient().asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // runOnUiThread moves the presenter call onto the main thread.
                    runOnUiThread {
                        // Only type 0, the avatar upload, has follow-up work; the new object key
                        // goes under avatar next to the id and type params.
                        if (type == 0) {
                            CompareUtils.compareStrings("hwhw", "success")
                            val params = ResourceUtils.buildAdvertiserParams("id", "type")
                            //参数
                            params["avatar"] = objectKey
                            mPresenter?.amendAvatar(params)
                        }
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // A failed upload forgets the pick, so a later preview falls back to
                    // avatarUrl, and it also closes the loading dialog.
                    medias.clear()
                    hideLoading()
                }
            })
    }

    /**
     * Reads realPath on Android Q and later and path before it; previewImage writes the URL into
     * the matching field.
     */
    private fun getMediaPath(media: LocalMedia): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            media.realPath
        } else {
            media.path
        }
    }

    private fun initData() {
        // Edit mode builds the id and type params through buildAdvertiserParams; otherwise the
        // enterprise id and type from the intent are sent.
        val map = if (isEdit) {
            ResourceUtils.buildAdvertiserParams("id", "type")
        } else {
            ResourceUtils.buildPairMap(
                "id",
                entId,
                "type",
                entType
            )
        }

        mPresenter?.getInformationEnterprise(map)
    }

    override fun onSucessUserInfo(data: UserInformationBean?) {
        if (!TextUtils.isEmpty(data?.avatar)) {
            // The presigned URL is valid for 1800 seconds.
            val preUrl =
                AppGl.getOSSClient().presignConstrainedObjectURL("dianji-app", data?.avatar, 1800)
            ImageLoader.withCustomContext(AppGl.getAppContext())
                .load(preUrl)
                .placeholder(R.mipmap.icon_avatar_shadow)
                .into(findViewById<CircleImageView>(R.id.iv_head))
            // Saved only when an avatar exists, so previewImage has a source even without a new
            // pick.
            avatarUrl = preUrl
        }

        findViewById<TextView>(R.id.tv_ent_name).apply {
            // A null profile or name leaves the text empty.
            text = data?.name ?: ""
        }
    }

    /**
     * 修改头像成功
     */
    override fun onSucessAmendAvatar(data: Any?) {
        // 更新个人资料界面头像并刷新
        if (medias.size > 0) {
            // Shows the uploaded local file rather than reloading from the server, so no new
            // presigned URL is needed.
            ImageLoader.withCustomContext(AppGl.getAppContext())
                .load(getMediaPath(medias[0]))
                .into(findViewById<CircleImageView>(R.id.iv_head))
        }
    }

    override fun showLoading() {
        // Uses the same single-dialog path as the upload.
        showLoadDialog("")
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        msg?.let {
            if (it.isNotEmpty()) ToastUtils.e(this, it)
        }
    }

    /**
     * Intent extra keys read in onCreate.
     */
    companion object {
        const val IS_EDIT = "IS_EDIT"
        const val ID = "ID"
        const val TYPE = "TYPE"
    }

}
