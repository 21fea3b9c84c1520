/*
 * Carries the evaluation data for one order: a name, the order id, the evaluation text and an
 * integer count that defaults to 0.
 */
package com.dj.dianji.bean;

public class EvaluateInfoBean extends BaseBean{
    private String  name;
    private String orderId;
    private String orderEvaluate;
    /**
     * The count is stored on its own and is not computed from orderEvaluate, so the caller has to
     * keep the two consistent.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getOrderEvaluate() {
        return orderEvaluate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderEvaluate(String orderEvaluate) {
        this.orderEvaluate = orderEvaluate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
