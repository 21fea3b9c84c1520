/*
 * Holds the full detail of one order. It has the summary fields also found in OrderBean, plus
 * create, delivery, evaluate and receive times, payment method and relief, balance offset, invoice
 * data and a nested userAddressVO. Every value is stored exactly as set, and nothing is derived or
 * checked. Several fields share a name with OrderBean but differ in type: orderType and status are
 * Strings here and ints there. Code copying between the two beans must convert them.
 */
package com.dj.dianji.bean;

public class OrderDetailBean extends BaseBean {
    /**
     * balanceOffset and paymentRelief are Strings, so nothing here adds them into totalPrice or
     * checks their format.
     */
    private String balanceOffset;
    private String buyer;
    private String count;
    private String courierFee;
    /**
     * All four times are text in whatever format was set. Nothing here checks that they fall in
     * order.
     */
    private String createTime;
    private String deliveryTime;
    private String evaluateTime;
    /**
     * Defaults to false. Nothing keeps invoiceId null when this flag is false, or set when it is
     * true.
     */
    private boolean hasInvoice;
    private String id;
    private String invoiceId;
    private String name;
    private String orderCode;
    /**
     * A String here, compared with the int orderType in OrderBean.
     */
    private String orderType;
    private String ownerId;
    private String ownerType;
    private String paymentMethod;
    private String paymentRelief;
    private String receiveTime;
    private String salePrice;
    private String seller;
    private String sellerName;
    /**
     * The only int field besides the boolean hasInvoice. It defaults to 0 when never set.
     */
    private int sellerType;
    private String skuImgUrl;
    /**
     * A String here, while OrderBean keeps status as an int. For example, 0 there corresponds to
     * "0" here only after conversion.
     */
    private String status;
    private String totalPrice;
    /**
     * Null until set, so callers showing the address need a null check.
     */
    private ShippingAddressBean userAddressVO;

    public String getBalanceOffset() {
        return balanceOffset;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getCount() {
        return count;
    }

    public String getCourierFee() {
        return courierFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    /**
     * Uses the get prefix for a boolean field, so callers read it with getHasInvoice(), not
     * isHasInvoice().
     */
    public boolean getHasInvoice() {
        return hasInvoice;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getName() {
        return name;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentRelief() {
        return paymentRelief;
    }

    public String getReceiveTime() {
        return receiveTime;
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

    public String getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public ShippingAddressBean getUserAddressVO() {
        return userAddressVO;
    }

    public void setBalanceOffset(String balanceOffset) {
        this.balanceOffset = balanceOffset;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public void setHasInvoice(boolean hasInvoice) {
        this.hasInvoice = hasInvoice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentRelief(String paymentRelief) {
        this.paymentRelief = paymentRelief;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserAddressVO(ShippingAddressBean userAddressVO) {
        this.userAddressVO = userAddressVO;
    }
}
