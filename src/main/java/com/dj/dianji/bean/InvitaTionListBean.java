/*
 * Holds one invitee row: an int sequence number plus the mobile number and creation time as text.
 */
package com.dj.dianji.bean;

/**
 * One user who registered with my invitation code.
 */
public class InvitaTionListBean extends BaseBean {
    /**
     * An int, so a row built without it reads 0 rather than null.
     */
    private int sequence;
    /**
     * Kept as text, so leading zeros and separators stay as received.
     */
    private String mobile;
    private String createTime;

    public int getSequence() {
        return sequence;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
