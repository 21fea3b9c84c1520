/*
 * Holds the six parameters of a WeChat prepay order: app id, partner id, prepay id, nonce,
 * timestamp and signature, each a String.
 */
package com.dj.dianji.bean;

/**
 * The WeChat prepay order the server creates for a recharge.
 */
public class PrepayBean extends BaseBean {
    /**
     * App id of the order; paired with partnerid and prepayid it names the order to pay.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as the text the server sends, not a number; nothing here parses it.
     */
    private String timestamp;
    /**
     * The server's signature over the order values; the other fields are kept as received, because
     * any change to them would no longer match it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
