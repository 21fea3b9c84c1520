// Stand-in for the Aliyun VOD upload SDK's VODUploadCallback (com.alibaba.sdk.android.vod.upload), which the
// registry doesn't serve: the upload's reports; callers override the ones they need.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public class VODUploadCallback {

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    /** The upload auth has expired: the caller gets a new one and calls resumeWithAuth. */
    public void onUploadTokenExpired() {
    }

    /**
     * Never called in this stub; the SDK calls it when retrying.
     */
    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }

    /** The caller sets the file's upload auth and address here (setUploadAuthAndAddress). */
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }
}
