// Stand-in for the Aliyun VOD upload SDK's UploadFileInfo (com.alibaba.sdk.android.vod.upload.model), which the
// registry doesn't serve: one file of the upload list, with the storage place (endpoint, bucket, object) its upload
// address names and its state.
package com.alibaba.sdk.android.vod.upload.model;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;

public class UploadFileInfo {
    private String filePath;
    private VodInfo vodInfo;
    private String endpoint;
    private String bucket;
    private String object;
    private UploadStateType status = UploadStateType.INIT;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /** The object key the file is stored under. */
    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public UploadStateType getStatus() {
        return status;
    }

    public void setStatus(UploadStateType status) {
        this.status = status;
    }
}
