/*
 * Stores one cash record as three strings: source, count and createTime.
 */
package com.dj.dianji.bean;

public class CashItemBean extends BaseBean {
    private String  source;
    /**
     * count is kept as text, so it has to be parsed before any arithmetic.
     */
    private String count;
    private String createTime;

    public String getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSource() {
        return source;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
