/*
 * Describes one product that can be attached to a published video: SKU id, name, images, category,
 * price, courier fee, inspection report and stock, all as Strings. Unlike most beans in this
 * package it extends nothing and declares no serialVersionUID.
 */
package com.dj.dianji.bean;

public class PublishVideoGoodsBean{

    /**
     * skuId : 测试001
     * name : 华为
     * categoryName : 手机
     * salePrice : 4000.00
     * courierFee : null
     * inspectionReport : null
     * stock : 5
     */

    private String skuId;
    private String name;
    private String skuImgUrl;
    private String skuDetailImgUrl;
    private String categoryName;
    /**
     * salePrice can carry decimals, e.g. "4000.00", and Integer.parseInt throws
     * NumberFormatException on such text, so parse it with new BigDecimal or Double.parseDouble.
     */
    private String salePrice;
    /**
     * The sample shows courierFee and inspectionReport as null, so callers must handle null before
     * parsing or displaying them.
     */
    private String courierFee;
    private String inspectionReport;
    /**
     * stock is text as well, so a null or empty value has to be handled separately before
     * Integer.parseInt.
     */
    private String stock;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCourierFee() {
        return courierFee;
    }

    public String getInspectionReport() {
        return inspectionReport;
    }

    public String getName() {
        return name;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSkuDetailImgUrl() {
        return skuDetailImgUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public String getStock() {
        return stock;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCourierFee(String courierFee) {
        this.courierFee = courierFee;
    }

    public void setInspectionReport(String inspectionReport) {
        this.inspectionReport = inspectionReport;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuDetailImgUrl(String skuDetailImgUrl) {
        this.skuDetailImgUrl = skuDetailImgUrl;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
