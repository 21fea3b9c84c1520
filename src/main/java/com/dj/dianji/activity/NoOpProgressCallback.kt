/*
 * One shared progress listener for OSS uploads that ignores every progress report it receives.
 */
package com.dj.dianji.activity

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

object NoOpProgressCallback : OSSProgressCallback<PutObjectRequest?> {
    override fun onProgress(
        request: PutObjectRequest?,
        currentSize: Long,
        totalSize: Long
    ) {
    }
}
