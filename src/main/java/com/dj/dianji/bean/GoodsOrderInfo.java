/*
 * Holds one goods line of an order: identifiers, name and category, sale count, money amounts,
 * courier fee, seller details and an image URL. Each field is read and written through a plain
 * getter and setter pair, with no checks, defaults or conversion. Most amounts are kept as strings
 * exactly as set, so arithmetic on them needs parsing by the caller. Only reduceAmount and
 * discountAmount are floats.
 */
package com.dj.dianji.bean;

public class GoodsOrderInfo extends BaseBean {
    private String id;
    private String name;
    private String categoryName;
    /**
     * saleNum, cash, salePrice and courierFee are strings. A null or non-numeric value passes
     * through unchanged, so callers that parse them must handle both cases.
     */
    private String saleNum;
    private String cash;
    private String advertiserId;
    private String salePrice;
    /**
     * Primitive floats default to 0.0 when never set, so an absent reduceAmount or discountAmount
     * cannot be told apart from a real zero.
     */
    private float reduceAmount;
    private float discountAmount;
    private String price;   //原价
    private String courierFee;
    private String seller;
    private String sellerName;
    private String skuImgUrl;
    /**
     * Defaults to 0 when never set. The meaning of each value is not defined here, and nothing
     * checks its range.
     */
    private int sellerType;

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getCash() {
        return cash;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCourierFee() {
        return courierFee;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public float getReduceAmount() {
        return reduceAmount;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSeller() {
        return seller;
    }

    public String getSellerName() {
        return sellerName;
    }

    public int getSellerType() {
        return sellerType;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCourierFee(String courierFee) {
        this.courierFee = courierFee;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReduceAmount(float reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerType(int sellerType) {
        this.sellerType = sellerType;
    }

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }
}
