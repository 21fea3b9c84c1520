/*
 * Opens the Scan Kit scanner as soon as the screen is created and hands any decoded HmsScan back
 * to the caller. If the scanner does not start, the screen shows a permission toast and closes. A
 * cancelled scan, or one with no result, finishes without setting a result.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import app.core.common.util.ToastUtils
import com.dj.dianji.R
import com.dj.dianji.base.BaseAppCompatActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.android.synthetic.main.activity_qrcode.*

/**
 * 扫码：经 Scan Kit 的扫码界面扫描，结果以 "scanResult"（HmsScan）返回给调用方
 */
class QRCodeActivity : BaseAppCompatActivity() {

    // Used only to recognise the scanner's reply in onActivityResult.
    private val scanRequestCode = 10001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        intent.getStringExtra("title")?.let { tv_title.text = it }
        iv_back.setOnClickListener { finish() }
        // Starting only when savedInstanceState is null keeps a recreated activity from opening a
        // second scanner.
        if (savedInstanceState == null) {
            // The callers ask for the camera permission first; without it Scan Kit does not start.
            if (ScanUtil.startScan(this, scanRequestCode, null) != ScanUtil.SUCCESS) {
                ToastUtils.show(this, getString(R.string.qrcode_camera_permission))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are passed to super and otherwise ignored.
        if (requestCode != scanRequestCode) return
        val scan = data?.getParcelableExtra<HmsScan>(ScanUtil.RESULT)
        // Without an OK result and a scan, no result is set and the caller sees the activity's
        // default result.
        if (resultCode == RESULT_OK && scan != null) {
            val intent = Intent()
            intent.putExtra("scanResult", scan)
            setResult(RESULT_OK, intent)
        }
        finish()
    }
}
