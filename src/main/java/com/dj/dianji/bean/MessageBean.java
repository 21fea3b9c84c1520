/*
 * Holds the summary row of one message type: a type key, its display name, a date, an int count
 * and an icon.
 */
package com.dj.dianji.bean;

/**
 * The summary of one message type: name, date, unread count and icon.
 */
public class MessageBean extends BaseBean {
    /**
     * type is the key of the kind and typeName its text; they are set apart and never checked
     * against each other.
     */
    private String type;
    private String typeName;
    private String date;
    /**
     * An int, so an unset count reads 0, the same as no unread messages.
     */
    private int count;
    /**
     * Icon address as text; no url check is made here.
     */
    private String imgUrl;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
