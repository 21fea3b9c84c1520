/*
 * Pairs an integer count, which defaults to 0, with a balanceOffset that is kept as a string.
 */
package com.dj.dianji.bean;

public class CashConsumeInfoBean extends  BaseBean{
    private int count;
    private String balanceOffset;

    public String getBalanceOffset() {
        return balanceOffset;
    }

    public int getCount() {
        return count;
    }

    public void setBalanceOffset(String balanceOffset) {
        this.balanceOffset = balanceOffset;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
