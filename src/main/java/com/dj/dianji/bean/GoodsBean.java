/*
 * Holds one goods row as six String fields: image url, name, list price, sale price, specification
 * and unit. Nothing here parses or checks them, so any price formatting or arithmetic is the
 * caller's job.
 */
package com.dj.dianji.bean;

/**
 * A goods entry shown on the life square pages.
 */
public class GoodsBean extends BaseBean {
    /**
     * Image address as text; no url check is made here.
     */
    private String imgUrl;
    private String name;
    /**
     * Both prices are kept as text, so comparing them or working out a discount needs parsing
     * first.
     */
    private String price;
    private String salePrice;
    private String specification;
    /**
     * Unit and specification are separate strings that the caller joins for display.
     */
    private String unit;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUnit() {
        return unit;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
