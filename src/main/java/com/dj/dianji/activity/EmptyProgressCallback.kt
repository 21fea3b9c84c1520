/*
 * Gives upload requests a progress listener that ignores every event; it holds no state, so one
 * shared instance is enough.
 */
package com.dj.dianji.activity

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/**
 * 提供一个空实现的 OSSProgressCallback，用于传入 PutObjectRequest
 */
internal class EmptyProgressCallback : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
        // 空方法体，因为不需要处理进度事件
    }

    companion object {
        val instance = EmptyProgressCallback()
    }
}
