package com.dj.dianji.bean;

/**
 * One evaluation phrase of a goods and how often buyers chose it.
 */
public class GoodsDetailCommentBean extends BaseBean {
    private String name;
    /**
     * Text, so parse it before sorting or summing; as strings, "10" sorts before "9".
     */
    private String count;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
