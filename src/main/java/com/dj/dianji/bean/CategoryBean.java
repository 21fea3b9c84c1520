package com.dj.dianji.bean;

import java.util.List;

/**
 * A node of a category tree (goods, video or industry categories); leaves have no children.
 */
public class CategoryBean extends BaseBean {
    private String id;
    private String key;
    private String value;
    /**
     * Null when the server sends no children; unlike VideoCategoryBean, no empty list is set.
     * Callers must handle both null and empty for a leaf.
     */
    private List<CategoryBean> children;
    /**
     * Picker state only, not sent by the server.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<CategoryBean> getChildren() {
        return children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChildren(List<CategoryBean> children) {
        this.children = children;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
