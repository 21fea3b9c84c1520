/*
 * Holds one winner entry: avatar, mobile, nickname, promotionId, sequence and userId. All are
 * Strings stored as set, with no formatting or masking of the mobile value.
 */
package com.dj.dianji.bean;

public class GrabTreasureWinnerBean extends BaseBean {
    private static final long serialVersionUID = -1443883380454314565L;
    private String avatar;
    private String mobile;
    private String nickName;
    private String promotionId;
    /**
     * Stored as text, so sorting entries by it compares characters: "10" sorts before "9" unless
     * it is parsed first.
     */
    private String sequence;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getSequence() {
        return sequence;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
