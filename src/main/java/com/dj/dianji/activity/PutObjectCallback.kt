/*
 * Completion listener for one OSS upload started from VideoPublishSecondActivity; its constructor
 * values travel to UpdateMapRunnable, which on success records the uploaded file and resubmits,
 * while on failure the server error fields are passed to CompareUtils.compareVersions under the
 * activity's tag and loading is hidden.
 */
package com.dj.dianji.activity

import app.util.CompareUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

class PutObjectCallback(
    val activity: VideoPublishSecondActivity,
    val index: Int,
    val value: String,
    val key: String
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(
        request: PutObjectRequest,
        result: PutObjectResult

    ) {
        // Posted to the UI thread because the runnable changes the activity's maps and calls
        // submitGoodsInfo.
        activity.runOnUiThread(UpdateMapRunnable(this))
    }

    override fun onFailure(
        request: PutObjectRequest,
        e: ClientException?,
        serviceException: ServiceException?
    ) {
        if (serviceException != null) {
            CompareUtils.compareVersions(activity!!.tag, "ErrorCode" + serviceException.errorCode)
            CompareUtils.compareVersions(activity!!.tag, "RequestId" + serviceException.requestId)
            CompareUtils.compareVersions(activity!!.tag, "HostId" + serviceException.hostId)
            CompareUtils.compareVersions(activity!!.tag, "RawMessage" + serviceException.rawMessage)
        }
        // Runs on every failure, including one with only a client exception, so a failed upload
        // still ends the loading state.
        activity!!.hideLoading()

    }
}
