/*
 * Pairs an image payload held as a String with an invitation code. Both are set and read without
 * conversion.
 */
package com.dj.dianji.bean;

/**
 * 邀请好友二维码图片 和邀请码
 */

public class InvitaBean extends BaseBean {
    /**
     * A String, so decoding it into an image happens outside this class.
     */
    private String imageBinary;
    private String invitationCode;

    public String getImageBinary() {
        return imageBinary;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setImageBinary(String imageBinary) {
        this.imageBinary = imageBinary;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
