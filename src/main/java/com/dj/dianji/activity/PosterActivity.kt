/*
 * Shows an invitation QR code poster and lets the user save it as a PNG in the public Pictures
 * folder. onCreate wires the views and asks InvitePresenter for the invitation, and its onSuccess
 * decodes a Base64 image into im_my_erweima. Tapping btn_dload requests storage permissions, and
 * only a grant leads to saveQrCodeToGallery, which renders the retwo view to a bitmap and writes
 * it. A refusal that can no longer be prompted for opens a dialog leading to the app settings
 * page, and returning from there requests the permissions again, so the save can proceed once the
 * user enables them.
 */
package com.dj.dianji.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Base64
import android.view.View
import app.contract.InvitaView
import app.presenter.InvitePresenter
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.core.common.util.ToastUtils
import com.aliyun.player.nativeclass.NativePlayerBase
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.InvitaBean
import com.dj.dianji.widget.dialog.UniversalDialog
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_poster.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Acts as its own View.OnClickListener, so onClick tells the close icon and the download button
 * apart by view id.
 */
class PosterActivity : BaseMVPActivity<InvitePresenter>() , InvitaView, View.OnClickListener{

    /**
     * The InvitaView loading callbacks are empty, so no progress indicator appears while the
     * invitation loads.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * 权限检测器
     */
    lateinit var rxPermissions: RxPermissions
    /**
     * 打开设置页面的请求码
     */
    private val settingsRequestCode = 10071

    /**
     * 请求存储权限
     */
    fun requestStoragePermission() {
        // requestEachCombined merges both permissions into one Permission result that is granted
        // only when both are, so saving never runs with just one of them.
        rxPermissions.requestEachCombined(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .to(bindAutoDispose())
            .subscribe(object : Consumer<Permission> {
                override fun accept(t: Permission ) {
                    // Order matters: granted is checked before shouldShowRequestPermissionRationale, and the
                    // settings dialog only appears when neither is true.
                    when {
                        t.granted -> saveQrCodeToGallery()
                        // In the rationale case the user refused but can still be asked, so only a
                        // toast is shown and the next tap on btn_dload asks again.
                        t.shouldShowRequestPermissionRationale -> ToastUtils.show(this@PosterActivity, ResourceUtils.getString(R.string.storage_permission))
                        else -> showPermissionDialog()
                    }
                }
            })
    }

    /**
     * 保存到图片
     */
    fun saveQrCodeToGallery() {
        // The drawing cache captures retwo as currently laid out; PNG is lossless, so the quality
        // value 100 has no effect on the output.
        retwo.buildDrawingCache()
        val bitmap = retwo.drawingCache
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes = baos.toByteArray()
        val absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
        // The path keeps a trailing separator, for example <Pictures>/dianji/, which the toast
        // message later strips.
        val dirPath = "$absolutePath${File.separator}dianji${File.separator}"
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        // Names come from randomFileName, and a file that already has the same name is
        // overwritten.
        val file = File(dirPath, "${randomFileName()}.png")
        try {
            val fos = FileOutputStream(file)
            fos.write(bytes, 0, bytes.size)
            fos.flush()
            // The media-scanner broadcast lets gallery apps list the new file; it is sent through
            // NativePlayerBase.getContext() rather than through this activity.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            NativePlayerBase.getContext().sendBroadcast(intent)
            ToastUtils.show(
                this,
                "图片保存至${dirPath.substring(0, dirPath.length - 1)}" + "  文件夹下"
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 给五个随机数图片命名
     */
    fun randomFileName(): String {
        // Each of the five passes appends one digit: Math.random() in [0,1) times 10 truncates to
        // 0..9, so 0.734 gives 7, and names such as 07341 may begin with zero.
        val randomNumStr = StringBuffer()
        for (i in 0..4) {
            randomNumStr.append((Math.random() * 10).toInt())
        }
        return randomNumStr.toString()
    }


    /**
     * 弹框提示用户去设置界面开启存储权限
     */
    fun showPermissionDialog() {
        // The primary button opens app settings and closes the dialog, while the secondary button
        // only closes it.
        val dialog = UniversalDialog(this)
        dialog.setDialogTitle("提示")
        dialog.setContent(ResourceUtils.getString(R.string.storage_permission))
        dialog.setPrimaryText("去授权")
        dialog.setShowSecondary(true)
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener{
            override fun onClick3() {
                openAppSettings()
                dialog.dismiss()
            }
        })
        dialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
            override fun onClick2() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 打开应用设置页面
     */
    fun openAppSettings() {
        try {
            val packageName = packageName
            val uri = Uri.parse("package:$packageName")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            // Starting settings for a result lets onActivityResult request the permissions again
            // on return; a failure to open the page is only logged.
            startActivityForResult(intent, settingsRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked: any return from settings triggers a new request, which
        // saves the image if the permissions are now granted.
        when (requestCode) {
            this.settingsRequestCode -> {
                requestStoragePermission()
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view yields a null id and matches no branch.
        when(v?.id) {
            R.id.iv_left_colos -> finish()
            R.id.btn_dload -> {
                requestStoragePermission()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poster)
        mPresenter = InvitePresenter()
        mPresenter?.setView(this)
        // The lateinit field must be set here, before any click can reach
        // requestStoragePermission, which reads it.
        rxPermissions = RxPermissions(this)
        initView()
    }

    override fun onError(msg: String) {
        if (msg.isNotEmpty()) {
            ToastUtils.show(this, msg)
        }
    }

    override fun onSuccess() {

    }

    override fun onSuccess(bean: InvitaBean?) {
        // imageBinary is Base64 text, and its decoded bytes become the bitmap shown as the QR
        // code.
        val bit = Base64.decode(bean?.imageBinary,Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.size)
        im_my_erweima.setImageBitmap(bitmap)
    }

    override fun setStatusBar(value: Int) {
        // The value parameter is ignored, and enableDarkStatusBar is called unconditionally.
        StatusBarUtils.enableDarkStatusBar(this);
    }

    fun initView() {
        //设置顶部占位高度
        view_to.layoutParams.height = ResourceUtils.getStatusBarHeight()
        //设置顶部占位高度
        view_tt.layoutParams.height = ResourceUtils.getStatusBarHeight()
        //查找二维码控件
        im_my_erweima.findViewById<View>(R.id.im_my_erweima)
        //设置左上角叉号
        iv_left_colos.findViewById<View>(R.id.iv_left_colos)
        iv_left_colos.setOnClickListener(this)
        btn_dload.setOnClickListener(this)

        // The invitation load starts only after the views are set up, because onSuccess writes
        // directly into im_my_erweima.
        mPresenter?.loadInvitation()
    }
}
