/*
 * Holds one message: title, creation time and content as text, and an int status.
 */
package com.dj.dianji.bean;

/**
 * One message of a type; status 1 marks it unread.
 */
public class MessageDetailBean extends BaseBean {
    private String title;
    /**
     * Creation time kept as the text received; nothing here parses it.
     */
    private String createTime;
    private String content;
    /**
     * An int, so an unset status reads 0, which differs from the unread value 1.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
