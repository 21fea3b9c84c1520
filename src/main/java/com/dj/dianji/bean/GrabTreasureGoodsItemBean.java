/*
 * Describes one entry of a multi-type list. Through the adapter library's MultiItemEntity it
 * reports a layout type from getItemType, and that type is derived only from state. The other
 * fields hold owner, promotion, SKU, price, stock and tips data exactly as set.
 */
package com.dj.dianji.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GrabTreasureGoodsItemBean extends BaseBean implements MultiItemEntity {
    private static final long serialVersionUID = 7777039216802365555L;
    /**
     * The only two values getItemType can return.
     */
    public static final int TREASURE_NONE = 0;
    public static final int TREASURE_NORMAL = 1;
    private String ownerName;
    private int ownerType;
    private String promotionId;
    private GrabTreasureSkuBean sku;
    private GrabTreasureSkuPriceBean skuPrice;
    private GrabTreasureSkuStockBean skuStock;
    /**
     * Because of the -1 default, an item whose state was never set is reported as TREASURE_NORMAL,
     * not TREASURE_NONE.
     */
    private int state = -1;
    private GrabTreasurePrepareBean tips;

    @Override
    public int getItemType() {
        if (state == 0) {
            return TREASURE_NONE;
        }
        return TREASURE_NORMAL;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public GrabTreasureSkuBean getSku() {
        return sku;
    }

    public GrabTreasureSkuPriceBean getSkuPrice() {
        return skuPrice;
    }

    public GrabTreasureSkuStockBean getSkuStock() {
        return skuStock;
    }

    public int getState() {
        return state;
    }

    public GrabTreasurePrepareBean getTips() {
        return tips;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setSku(GrabTreasureSkuBean sku) {
        this.sku = sku;
    }

    public void setSkuPrice(GrabTreasureSkuPriceBean skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setSkuStock(GrabTreasureSkuStockBean skuStock) {
        this.skuStock = skuStock;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTips(GrabTreasurePrepareBean tips) {
        this.tips = tips;
    }
}
