/*
 * Plain data holder for one coupon stock record with merchant, amounts, validity window, limits
 * and audit fields, plus a nested result list and a map of states. There is no logic beyond
 * getters and setters, so no field is checked against another.
 */
package com.dj.dianji.bean;

import java.util.List;
import java.util.Map;

public class CouponBean extends BaseBean{

    private String id;
    private String belongMerchant;
    private String outRequestNo;
    private String modifier;
    private String modifyTime;
    private String creator;
    private String createTime;
    /**
     * Kept as a String here, unlike the int yn in AdvertiserStateBean, so comparisons must be made
     * on text.
     */
    private String yn;
    private String stockId;
    private String stockName;
    /**
     * couponAmount and transactionMinimum are ints that default to 0. An unset amount therefore
     * looks the same as a real zero.
     */
    private int couponAmount=0;
    private int transactionMinimum=0;
    /**
     * The validity window is held as two strings, so any date comparison needs parsing first;
     * nothing here checks that the begin time comes before the end time.
     */
    private String availableBeginTime ;
    private String availableEndTime;
    private String stockComment;
    /**
     * remaining and the three max limits are strings, so numeric checks such as remaining against
     * maxCoupons need explicit conversion.
     */
    private String remaining;
    /**
     * Defaults to 0 when never set.
     */
    private int sequence=0;
    private String maxCoupons;
    private String maxCouponsPerUser;
    private String maxAmountByDay;
    /**
     * A list of the same type, so one instance can wrap a list of coupon records. Those nested
     * entries can carry their own result lists as well.
     */
    private List<CouponBean> result;
    /**
     * Maps string keys to Integer values and stays null until set. A lookup of a missing key
     * returns null, so unboxing it straight to int throws NullPointerException.
     */
    private Map<String, Integer> myCouponStates;
    /**
     * Starts at -1, so a coupon whose state was never set can be told apart from any state value
     * of 0 or higher.
     */
    private int state = -1;

    public String getAvailableBeginTime() {
        return availableBeginTime;
    }

    public String getAvailableEndTime() {
        return availableEndTime;
    }

    public String getBelongMerchant() {
        return belongMerchant;
    }

    public int getCouponAmount() {
        return couponAmount;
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

    public String getMaxAmountByDay() {
        return maxAmountByDay;
    }

    public String getMaxCoupons() {
        return maxCoupons;
    }

    public String getMaxCouponsPerUser() {
        return maxCouponsPerUser;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public Map<String, Integer> getMyCouponStates() {
        return myCouponStates;
    }

    public String getOutRequestNo() {
        return outRequestNo;
    }

    public String getRemaining() {
        return remaining;
    }

    public List<CouponBean> getResult() {
        return result;
    }

    public int getSequence() {
        return sequence;
    }

    public int getState() {
        return state;
    }

    public String getStockComment() {
        return stockComment;
    }

    public String getStockId() {
        return stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public int getTransactionMinimum() {
        return transactionMinimum;
    }

    public String getYn() {
        return yn;
    }

    public void setAvailableBeginTime(String availableBeginTime) {
        this.availableBeginTime = availableBeginTime;
    }

    public void setAvailableEndTime(String availableEndTime) {
        this.availableEndTime = availableEndTime;
    }

    public void setBelongMerchant(String belongMerchant) {
        this.belongMerchant = belongMerchant;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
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

    public void setMaxAmountByDay(String maxAmountByDay) {
        this.maxAmountByDay = maxAmountByDay;
    }

    public void setMaxCoupons(String maxCoupons) {
        this.maxCoupons = maxCoupons;
    }

    public void setMaxCouponsPerUser(String maxCouponsPerUser) {
        this.maxCouponsPerUser = maxCouponsPerUser;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMyCouponStates(Map<String, Integer> myCouponStates) {
        this.myCouponStates = myCouponStates;
    }

    public void setOutRequestNo(String outRequestNo) {
        this.outRequestNo = outRequestNo;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setResult(List<CouponBean> result) {
        this.result = result;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStockComment(String stockComment) {
        this.stockComment = stockComment;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTransactionMinimum(int transactionMinimum) {
        this.transactionMinimum = transactionMinimum;
    }

    public void setYn(String yn) {
        this.yn = yn;
    }
}
