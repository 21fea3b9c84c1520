/*
 * Holds the fields shown for one purchase record: product id, start time, image, price, name,
 * area, stock and a numeric state. They are kept through plain getters and setters with no
 * validation.
 */
package com.dj.dianji.bean;

/**
 * 抢购记录bean
 */

public class GrabRecordBean extends BaseBean {
    private String id;              //产品编号
    /**
     * Start time is text in whatever format was set, and no parsing happens here.
     */
    private String startTime;       //开始时间
    private String skuImgUrl;       //商品图片
    private String salePrice;       //商品价格
    private String name;            //商品名称
    private String areaName;        //区域名称
    /**
     * Stock is stored as text, so a check such as stock equal to zero needs the value parsed
     * first; a null stock stays null.
     */
    private String stock;           //库存
    /**
     * An int that defaults to 0 when never set, so an unset state reads the same as a state set to
     * 0.
     */
    private int yn;                 //状态

    public String getAreaName() {
        return areaName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStock() {
        return stock;
    }

    public int getYn() {
        return yn;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setYn(int yn) {
        this.yn = yn;
    }
}
