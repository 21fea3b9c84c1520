/*
 * Wraps a list of item beans with a state code and a tips object. Each is returned exactly as it
 * was set.
 */
package com.dj.dianji.bean;

import java.util.List;

public class GrabTreasureGoodsBean extends BaseBean{
    private static final long serialVersionUID = 7777039216802365555L;
    /**
     * Null until set, so callers iterating it need a null check.
     */
    private List<GrabTreasureGoodsItemBean> result;
    /**
     * Starts at -1 instead of Java's default 0, so a bean whose state was never set can be told
     * apart from one set to 0.
     */
    private int state = -1;
    private GrabTreasurePrepareBean tips;

    public List<GrabTreasureGoodsItemBean> getResult() {
        return result;
    }

    public int getState() {
        return state;
    }

    public GrabTreasurePrepareBean getTips() {
        return tips;
    }

    public void setResult(List<GrabTreasureGoodsItemBean> result) {
        this.result = result;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTips(GrabTreasurePrepareBean tips) {
        this.tips = tips;
    }
}
