/*
 * Carries one sign-in status response; three of its counters are text and only the done-today flag
 * is a boolean.
 */
package com.dj.dianji.bean;

public class SignInInfoBean extends BaseBean{

    /**
     * total : 3423
     * coin : 0.02
     * count : 2
     * signined : true
     */

    private String total; //已签到次数
    /**
     * coin can be fractional, as the sample's 0.02 shows, so parse it as a decimal rather than an
     * int.
     */
    private String coin; //今日签到获得金币
    private String count; //签到天数
    /**
     * A primitive boolean, so it reads false whenever the value was never set.
     */
    private boolean signined; //今日是否已签到

    public String getCoin() {
        return coin;
    }

    public String getCount() {
        return count;
    }

    public String getTotal() {
        return total;
    }

    public boolean isSignined() {
        return signined;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setSignined(boolean signined) {
        this.signined = signined;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
