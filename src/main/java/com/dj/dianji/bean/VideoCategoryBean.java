/*
 * Holds one node of the video category tree: id, display value, image, child nodes and a checked
 * flag. children starts as an empty list, so a node built without children reads as a leaf rather
 * than null, unlike CategoryBean whose children start null.
 */
package com.dj.dianji.bean;

import java.util.List;

/**
 * A node of the video category tree; the leaves carry an image.
 */
public class VideoCategoryBean extends BaseBean {
    private String id;
    private String value;
    private String image;
    /**
     * Starts as a new empty ArrayList, but setChildren can replace it with any list, null
     * included.
     */
    private List<VideoCategoryBean> children = new java.util.ArrayList<>();
    /**
     * Picker state only, not sent by the server.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the stored list itself, so changes made through it change this node.
     */
    public List<VideoCategoryBean> getChildren() {
        return children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setChildren(List<VideoCategoryBean> children) {
        this.children = children;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
