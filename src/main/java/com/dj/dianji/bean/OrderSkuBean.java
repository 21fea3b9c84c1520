/*
 * Holds one SKU line of an order as four Strings, count, id, salePrice and type, stored exactly as
 * set.
 */
package com.dj.dianji.bean;

public class OrderSkuBean extends BaseBean {
    /**
     * count and salePrice are text, so a line total such as "3" times "5.00" must be parsed and
     * computed by the caller.
     */
    private String count;
    private String id;
    private String salePrice;
    private String type;

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getType() {
        return type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
