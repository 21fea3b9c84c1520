/*
 * Holds three requirement values, classify, num and price, as strings with no parsing or checks.
 * It is the type carried in the tips field of the goods and item beans.
 */
package com.dj.dianji.bean;

public class GrabTreasurePrepareBean extends BaseBean {
    private String classifyRequire;
    /**
     * Numeric-looking requirements stay strings, so a null or empty value reaches callers
     * unchanged.
     */
    private String numRequire;
    private String priceRequire;

    public String getClassifyRequire() {
        return classifyRequire;
    }

    public String getNumRequire() {
        return numRequire;
    }

    public String getPriceRequire() {
        return priceRequire;
    }

    public void setClassifyRequire(String classifyRequire) {
        this.classifyRequire = classifyRequire;
    }

    public void setNumRequire(String numRequire) {
        this.numRequire = numRequire;
    }

    public void setPriceRequire(String priceRequire) {
        this.priceRequire = priceRequire;
    }
}
