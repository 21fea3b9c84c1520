/*
 * Holds one followed author: id, name, a separate nickname, an image url, a follow flag and an int
 * type.
 */
package com.dj.dianji.bean;

/**
 * An author I follow; type 1 company, 2 supermarket, 4 user.
 */
public class MyAttentionBean extends BaseBean {
    private String id;
    private String name;
    /**
     * Spelled nickname here, unlike nickName in MineUserInfoBean, so the getter names differ
     * between the two beans.
     */
    private String nickname;
    private String authorImgUrl;
    /**
     * A primitive boolean, so it reads false when unset; a list can flip it while keeping the row.
     */
    private boolean attention;
    /**
     * An int, so an unset type reads 0, which is none of the listed codes.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAuthorImgUrl() {
        return authorImgUrl;
    }

    public boolean isAttention() {
        return attention;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAuthorImgUrl(String authorImgUrl) {
        this.authorImgUrl = authorImgUrl;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setType(int type) {
        this.type = type;
    }
}
