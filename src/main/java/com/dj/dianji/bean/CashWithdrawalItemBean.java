/*
 * Holds an integer cashNum and a select flag, which default to 0 and false until set.
 */
package com.dj.dianji.bean;

public class CashWithdrawalItemBean extends BaseBean {
    private int cashNum;
    private boolean select;

    public int getCashNum() {
        return cashNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCashNum(int cashNum) {
        this.cashNum = cashNum;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
