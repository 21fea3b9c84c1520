/*
 * Holds one profile as six String fields: avatar, name, nickname, birthday, sex and current
 * residence, with plain getters and setters and no checks.
 */
package com.dj.dianji.bean;

/**
 * A user's or an enterprise's profile.
 */
public class UserInformationBean extends BaseBean {
    /**
     * Avatar as text; nothing here says whether it is a url or a storage key.
     */
    private String avatar;
    private String name;
    private String nickName;
    /**
     * Text with no date format checked here.
     */
    private String birthday;
    /**
     * A String, not an enum, so any value sent is kept unchanged.
     */
    private String sex;
    /**
     * Free text; the caller decides how to show it.
     */
    private String currentResidence;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getCurrentResidence() {
        return currentResidence;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCurrentResidence(String currentResidence) {
        this.currentResidence = currentResidence;
    }
}
