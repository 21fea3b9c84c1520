/*
 * Groups two GoodsBean lists for a store page, a new-products list and a today's-specials list,
 * each stored and returned by reference.
 */
package com.dj.dianji.bean;

import java.util.List;

public class SuperMarketGoodsBean extends BaseBean{

    private static final long serialVersionUID = 8825251083786133921L;
    private List<GoodsBean> newProductList;
    private List<GoodsBean> todaySpecialList;

    /**
     * Both getters return null until the matching setter runs, and they return the stored list
     * itself rather than a copy.
     */
    public List<GoodsBean> getNewProductList() {
        return newProductList;
    }

    public List<GoodsBean> getTodaySpecialList() {
        return todaySpecialList;
    }

    public void setNewProductList(List<GoodsBean> newProductList) {
        this.newProductList = newProductList;
    }

    public void setTodaySpecialList(List<GoodsBean> todaySpecialList) {
        this.todaySpecialList = todaySpecialList;
    }
}
