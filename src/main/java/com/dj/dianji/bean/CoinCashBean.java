/*
 * Holds a cash value and a coin value, both kept as strings and null until set.
 */
package com.dj.dianji.bean;

public class CoinCashBean  extends BaseBean{
    private String cash;
    private String coin;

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
