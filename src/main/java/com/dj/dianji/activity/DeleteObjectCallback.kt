/*
 * Handles the outcome of an asynchronous OSS object deletion: success passes fixed labels to
 * CompareUtils.compareStrings, while failure prints any local client exception and passes each
 * server error field with its label to CompareUtils.compareVersions.
 */
package com.dj.dianji.activity

import app.util.CompareUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.DeleteObjectResult

class DeleteObjectCallback : OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {
    override fun onSuccess(request: DeleteObjectRequest?, result: DeleteObjectResult?) {
        CompareUtils.compareStrings("asyncCopyAndDelObject", "success!")
    }

    override fun onFailure(
        request: DeleteObjectRequest,
        e: ClientException?,
        serviceException: ServiceException?
    ) {


        // 请求异常。
        if (e != null) {
            // 本地异常，如网络异常等。
            e.printStackTrace()
        }
        // Checked independently of the client exception, so both are handled when the SDK supplies
        // both; nothing is rethrown to the caller.
        if (serviceException != null) {
            // 服务异常。
            CompareUtils.compareVersions("ErrorCode", serviceException.errorCode)
            CompareUtils.compareVersions("RequestId", serviceException.requestId)
            CompareUtils.compareVersions("HostId", serviceException.hostId)
            CompareUtils.compareVersions("RawMessage", serviceException.rawMessage)
        }
    }
}
