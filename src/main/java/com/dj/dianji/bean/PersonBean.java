/*
 * Carries one ordinary user's profile as six text fields, read and written only through getters
 * and setters with no checks, so a null or empty value passes through unchanged. It extends
 * BaseBean and pins its own serialVersionUID.
 */
package com.dj.dianji.bean;

public class PersonBean extends BaseBean{

    /**
     * userId : 普通用户的用户ID
     * avatar : 微信头像
     * nickName : 普通用户昵称
     * mobile : 普通用户手机号码
     * sequence : 普通用户推荐码
     * promotionId : 推荐人的普通用户推荐码
     */

    private static final long serialVersionUID = 8122518944587394544L;
    /**
     * Identifiers and the phone number are Strings, so a value with leading zeros or a plus sign
     * keeps every character.
     */
    private String userId;
    private String avatar;
    private String nickName;
    private String mobile;
    /**
     * sequence and promotionId hold the same kind of code, so linking two users means comparing
     * them with equals, not ==.
     */
    private String sequence;
    private String promotionId;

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
