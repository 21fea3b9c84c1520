/*
 * Holds one supermarket row: id, name, address and an image, all as text.
 */
package com.dj.dianji.bean;

/**
 * A supermarket shown on the life square list.
 */
public class LifeSquareBean extends BaseBean {
    /**
     * The only field that names the supermarket; equals is not overridden, so two beans with the
     * same id still compare unequal.
     */
    private String id;
    private String name;
    private String address;
    /**
     * Image string for the supermarket; no url check is made here.
     */
    private String doorHeadImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDoorHeadImg() {
        return doorHeadImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDoorHeadImg(String doorHeadImg) {
        this.doorHeadImg = doorHeadImg;
    }
}
