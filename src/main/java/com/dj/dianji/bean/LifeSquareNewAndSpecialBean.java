/*
 * Holds one product row: name, list price, sale price, sku image, specification and unit, all as
 * strings. It has the same price, specification and unit fields as GoodsBean but calls its image
 * skuImgUrl, so code showing both reads the image through a different getter.
 */
package com.dj.dianji.bean;

/**
 * A new or special-price product of a supermarket.
 */
public class LifeSquareNewAndSpecialBean extends BaseBean {
    private String name;
    /**
     * List price and sale price are both text; any comparison or discount needs parsing by the
     * caller.
     */
    private String price;
    private String salePrice;
    /**
     * Image address as text, named for the sku.
     */
    private String skuImgUrl;
    private String specification;
    private String unit;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUnit() {
        return unit;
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

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
