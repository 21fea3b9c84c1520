package com.dj.dianji.bean;

/**
 * The sku of a grab-treasure promotion: its name and image key.
 */
public class GrabTreasureSkuBean extends BaseBean {
    private String name;
    /**
     * Holds the image key, not a loadable address; resolve it before handing it to an image
     * loader.
     */
    private String skuImgUrl;

    public String getName() {
        return name;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }
}
