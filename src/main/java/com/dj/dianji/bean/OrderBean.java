/*
 * Holds the summary of one order for a list: buyer, count, fees, ids and code, order type, owner
 * and seller details, price, image, status and total. Every value is kept exactly as set, with no
 * checks or derived fields. Types are mixed: counts and money values are Strings, while orderType,
 * sellerType and status are ints.
 */
package com.dj.dianji.bean;

public class OrderBean extends BaseBean {

    private String buyer;
    /**
     * count, courierFee and salePrice are Strings, so any arithmetic on them needs parsing, and
     * null passes through.
     */
    private String count;
    private String courierFee;
    private String id;
    private String name;
    private String orderCode;
    /**
     * An int here, while OrderDetailBean keeps orderType as a String, so moving values between the
     * two needs a conversion.
     */
    private int orderType;
    private String ownerId;
    /**
     * ownerType is a String, while sellerType is an int.
     */
    private String ownerType;
    private String salePrice;
    private String seller;
    private String sellerName;
    private int sellerType;
    private String skuImgUrl;
    /**
     * Defaults to 0 when never set, so an unset status cannot be told apart from a status set to
     * 0. OrderDetailBean keeps status as a String.
     */
    private int status;
    /**
     * Not computed from the other fields. For example, count "2" and salePrice "10" leave
     * totalPrice null unless it is set directly.
     */
    private String totalPrice;

    public String getBuyer() {
        return buyer;
    }

    public String getCount() {
        return count;
    }

    public String getCourierFee() {
        return courierFee;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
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

    public int getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCourierFee(String courierFee) {
        this.courierFee = courierFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
