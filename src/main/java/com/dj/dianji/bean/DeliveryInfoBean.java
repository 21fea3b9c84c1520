/*
 * Holds the shipping details attached to an order: remarks, order id, tracking number and the
 * carrier as both a code and a display name.
 */
package com.dj.dianji.bean;

public class DeliveryInfoBean extends BaseBean {
    private String  remarks;
    private String orderId;
    private String expressNum;
    /**
     * expressCompany and expressCompanyName are separate fields, so setting one does not update
     * the other; callers must keep the pair consistent themselves.
     */
    private String expressCompany;
    private String expressCompanyName;

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
