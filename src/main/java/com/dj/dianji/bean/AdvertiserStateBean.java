/*
 * Holds an advertiser's yn value and reject reason; yn starts at -1 rather than 0, so a value that
 * was never set keeps -1.
 */
package com.dj.dianji.bean;

public class AdvertiserStateBean extends BaseBean {
    private int yn=-1;
    private String rejectReason;

    public String getRejectReason() {
        return rejectReason;
    }

    public int getYn() {
        return yn;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setYn(int yn) {
        this.yn = yn;
    }
}
