// Stand-in for the Aliyun VOD upload SDK's VodInfo (com.alibaba.sdk.android.vod.upload.model), which the registry
// doesn't serve: the title and description a file is uploaded with.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
