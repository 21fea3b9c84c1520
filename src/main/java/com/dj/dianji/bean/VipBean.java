/*
 * Holds a user's VIP status for display: the level as an int, the expiry as text, a description, a
 * replenish-invitation flag with its text, and the avatar and nickname.
 */
package com.dj.dianji.bean;

public class VipBean extends BaseBean{

    /**
     * vipExpiry : 1999-08-09
     * description :
     * replenishInvitation : false
     * vip : 2
     * replenishInvitationText :
     * avatar :
     */

    private String vipExpiry;
    private String description;
    /**
     * replenishInvitation is a primitive boolean that defaults to false, and nothing in this class
     * ties replenishInvitationText to the flag.
     */
    private boolean replenishInvitation;
    /**
     * vip is a primitive int, so it reads 0 when never set. vipExpiry is unparsed text, so any
     * date comparison first needs parsing with a format that matches the server's.
     */
    private int vip;
    private String replenishInvitationText;
    private String avatar;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplenishInvitationText() {
        return replenishInvitationText;
    }

    public int getVip() {
        return vip;
    }

    public String getVipExpiry() {
        return vipExpiry;
    }

    public boolean isReplenishInvitation() {
        return replenishInvitation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplenishInvitation(boolean replenishInvitation) {
        this.replenishInvitation = replenishInvitation;
    }

    public void setReplenishInvitationText(String replenishInvitationText) {
        this.replenishInvitationText = replenishInvitationText;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipExpiry(String vipExpiry) {
        this.vipExpiry = vipExpiry;
    }
}
