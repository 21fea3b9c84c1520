package com.dj.dianji.bean;

/**
 * The stock of a grab-treasure sku, as text.
 */
public class GrabTreasureSkuStockBean extends BaseBean {
    /**
     * Text, not a number; parse it before comparing with a quantity.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
