/*
 * Holds coin and cash values as strings; unlike most beans here it does not extend BaseBean.
 */
package com.dj.dianji.bean;

public class DouDangWeiBean {
    private String coin;
    private String cash;

    public String getCash() {
        return cash;
    }

    public String getCoin() {
        return coin;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
