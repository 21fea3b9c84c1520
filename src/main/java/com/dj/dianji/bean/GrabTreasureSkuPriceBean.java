/*
 * Holds one price record: its own id, a skuId, price, salePrice, courier and publish fees, creator
 * and modifier with their times, and a yn flag. Every field, money values and flag included, is a
 * String stored exactly as set. Nothing here derives one value from another.
 */
package com.dj.dianji.bean;

public class GrabTreasureSkuPriceBean extends BaseBean{
    private String courierFee;
    /**
     * Times are text in whatever format was set. Comparing them as strings orders them correctly
     * only if that format sorts character by character.
     */
    private String createTime;
    private String creator;
    private String id;
    private String modifier;
    private String modifyTime;
    /**
     * price and salePrice are separate values, and neither is computed from the other or from the
     * fees.
     */
    private String price;
    private String publishFee;
    private String salePrice;
    private String skuId;
    /**
     * yn is a String here, while GrabRecordBean keeps yn as an int, so code comparing the two must
     * convert one side.
     */
    private String yn;

    public String getCourierFee() {
        return courierFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getId() {
        return id;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPublishFee() {
        return publishFee;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getYn() {
        return yn;
    }

    public void setCourierFee(String courierFee) {
        this.courierFee = courierFee;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublishFee(String publishFee) {
        this.publishFee = publishFee;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setYn(String yn) {
        this.yn = yn;
    }
}
