/*
 * Lets the user type or scan an invitation code and submit it through SupplementPresenter.
 * Scanning asks for camera and storage permissions, opens QRCodeActivity, and copies the
 * invitationCode query parameter of the scanned text into the input field. Submitting sends the
 * trimmed field text in a map. On success the activity sets RESULT_OK and closes; on error it only
 * shows a toast.
 */
package com.dj.dianji.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.core.common.util.ToastUtils
import app.contract.SupplementView
import app.presenter.SupplementPresenter
import app.util.ResourceUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.widget.dialog.LoadDialog
import com.huawei.hms.ml.scan.HmsScan

class InvitationSupplementActivity : BaseMVPActivity<SupplementPresenter>(), SupplementView {

    private var loadDialog: LoadDialog? = null
    private var REQUEST_CODE_SCAN = 10001
    private var invitationCode = ""
    /**
     * This is assigned in onCreate, which must run before openScanner uses it.
     */
    lateinit var rxPermissions: RxPermissions


    private fun showLoadDialog(text: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, text)
        loadDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitation_supplement)
        presenter = SupplementPresenter()
        presenter?.setView(this)
        // RxPermissions is built here from the activity instance, before initListeners attaches
        // the scan button that relies on it.
        rxPermissions = RxPermissions(this)
        initListeners()
        initData()
    }

    fun initData() {

    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener { openScanner() }
        findViewById<Button>(R.id.btn_save).setOnClickListener { submitInvitationCode() }
    }

    private fun openScanner() {
        // Each permission is reported separately; the scanner opens once, on the camera grant.
        rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .to(bindAutoDispose())
                .subscribe { permission ->
                    if (permission.granted && permission.name == Manifest.permission.CAMERA) {
                        var intent = Intent(this, QRCodeActivity::class.java)
                        intent.putExtra("title", "扫码邀请")
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    } else if (permission.shouldShowRequestPermissionRationale) {

                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_SCAN) {
            // The scan result is read as an HmsScan parcelable; if the extra is missing, result is
            // null and nothing happens.
            val result = data?.getParcelableExtra("scanResult") as HmsScan?
            result?.let {
                val errorStr = it.originalValue
                // This is cleared first, so a scan without a valid code cannot leave an earlier
                // code to be written into the field.
                invitationCode = ""
                try {
                    val uri = Uri.parse(errorStr)
                    // For scanned text whose query contains invitationCode=AB12 this yields AB12.
                    // Plain text such as AB12 parses as a URI with no query, which gives null and
                    // the error toast.
                    val currentCode = uri.getQueryParameter("invitationCode")
                    if (!currentCode.isNullOrEmpty()) {
                        invitationCode = currentCode
                    } else {
                        ToastUtils.show(this, ResourceUtils.getString(R.string.qrcode_error))
                    }
                } catch (e: Exception) {
                    // Uri.getQueryParameter throws for opaque URIs such as mailto:x, which ends up
                    // here with the same error toast.
                    ToastUtils.show(this, ResourceUtils.getString(R.string.qrcode_error))
                }
                if (invitationCode.length > 0) {
                    findViewById<EditText>(R.id.et_invitation_code).setText(invitationCode)
                    // Puts the cursor after the last character of the inserted code.
                    findViewById<EditText>(R.id.et_invitation_code).setSelection(invitationCode.length)
                }
            }
        }
    }


    /**
     * 获取邀请码
     */
    private fun getInputInvitationCode(): String {
        return findViewById<EditText>(R.id.et_invitation_code).text.toString().trim()
    }

    /**
     * 提交邀请码
     */
    private fun submitInvitationCode() {
        // Blank or whitespace-only input stops here with the hint shown as a toast, so no request
        // is sent.
        if (getInputInvitationCode().isEmpty()) {
            ToastUtils.show(this, getString(R.string.invitation_code_hint))
            return
        }
        val map = HashMap<String, String>()
        map["invitationCode"] = getInputInvitationCode()
        presenter?.loadSupplement(map)
    }

    override fun showLoading() {
        // The dialog is made non-cancelable, so the back key cannot dismiss it while the code is
        // being saved.
        showLoadDialog("正在保存")
        loadDialog?.setCancelable(false)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onSupplementSuccess(msg: String?) {
        if(!msg.isNullOrEmpty()){
            ToastUtils.show(this,  msg.toString())
        }
        // RESULT_OK tells the activity that started this one that the code was accepted.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onError(msg: String?) {
        if(!msg.isNullOrEmpty()){
            ToastUtils.show(this,  msg.toString())
        }
    }
}
