/*
 * Describes one fan entry with an avatar url, id and name, all strings that are null until set.
 */
package com.dj.dianji.bean;

public class FansBean extends BaseBean {
    private String authorImgUrl;
    private String id;
    private String name;

    public String getAuthorImgUrl() {
        return authorImgUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAuthorImgUrl(String authorImgUrl) {
        this.authorImgUrl = authorImgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
