/*
 * Holds coin totals as strings and the sign-in figures as ints, read and written as set.
 */
package com.dj.dianji.bean;

public class MyGoldCoinBean extends BaseBean {
    /**
     * goldCoinNum is not derived from incomeNum and expenditureNum here. The three strings may not
     * agree, and none is parsed.
     */
    private String goldCoinNum;     //金币个数
    private String incomeNum;       //收入个数
    private String expenditureNum; //支出个数
    /**
     * Both ints default to 0, so an unset bean reads as 0 sign-in days and 0 coins.
     */
    private int signInDays; // 签到天数
    private int signInGoldCoins;  //签到可获得的金币

    public String getExpenditureNum() {
        return expenditureNum;
    }

    public String getGoldCoinNum() {
        return goldCoinNum;
    }

    public String getIncomeNum() {
        return incomeNum;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public int getSignInGoldCoins() {
        return signInGoldCoins;
    }

    public void setExpenditureNum(String expenditureNum) {
        this.expenditureNum = expenditureNum;
    }

    public void setGoldCoinNum(String goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public void setIncomeNum(String incomeNum) {
        this.incomeNum = incomeNum;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }

    public void setSignInGoldCoins(int signInGoldCoins) {
        this.signInGoldCoins = signInGoldCoins;
    }
}
