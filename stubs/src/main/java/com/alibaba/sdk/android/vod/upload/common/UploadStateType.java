// Stand-in for the Aliyun VOD upload SDK's UploadStateType (com.alibaba.sdk.android.vod.upload.common), which the
// registry doesn't serve: where one file's upload stands.
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT, UPLOADING, PAUSED, SUCCESS, FAIlURE
}
