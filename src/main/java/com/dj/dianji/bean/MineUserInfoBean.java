/*
 * Holds the profile the user page shows for the current role: id, name, nickname, an avatar key,
 * an int vip value and an advertiser flag.
 */
package com.dj.dianji.bean;

/**
 * The user shown on the user page for the current role.
 */
public class MineUserInfoBean extends BaseBean {
    private String id;
    private String name;
    /**
     * Kept apart from name; which of the two a page shows is up to the caller.
     */
    private String nickName;
    /**
     * An OSS object key.
     */
    private String avatar;
    /**
     * 0 for a plain user.
     */
    private int vip;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean advertiser;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the raw int; any value other than 0 means the user is not a plain user.
     */
    public int getVip() {
        return vip;
    }

    /**
     * Named isAdvertiser for a boolean field, so Kotlin reads it as isAdvertiser.
     */
    public boolean isAdvertiser() {
        return advertiser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setAdvertiser(boolean advertiser) {
        this.advertiser = advertiser;
    }
}
