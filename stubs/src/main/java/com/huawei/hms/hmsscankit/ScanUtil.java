// Stand-in for HMS Scan Kit's ScanUtil (com.huawei.hms.hmsscankit), which the registry doesn't serve.
// Written from the app's call: startScan (Default View mode) checks the camera permission and starts Scan Kit's
// scanning screen for a result; the screen answers with the HmsScan under RESULT.
package com.huawei.hms.hmsscankit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_CAMERA_PERMISSION = 1;
    /** The key of the HmsScan in the scanning screen's result Intent. */
    public static final String RESULT = "SCAN_RESULT";

    /** Options null: every format. Returns SUCCESS when the scanning screen was started. */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions option) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return ERROR_NO_CAMERA_PERMISSION;
        }
        // Ignores option; Scan Kit limits scanning to the formats it names.
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
        return SUCCESS;
    }
}
