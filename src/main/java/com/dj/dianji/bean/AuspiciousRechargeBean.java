/*
 * Carries one recharge option as coin and cash text, plus a select flag that starts false and can
 * be toggled to mark the chosen option in a list.
 */
package com.dj.dianji.bean;

public class AuspiciousRechargeBean  extends BaseBean {
    private String coin;
    private String cash;
    private boolean select;

    public String getCash() {
        return cash;
    }

    public String getCoin() {
        return coin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
