/*
 * Groups a current area string with a list of AreaBean history entries; histories stays null until
 * it is set, so callers need a null check before iterating.
 */
package com.dj.dianji.bean;

import java.util.List;

public class AreaLocationRecentBean extends BaseBean {
    private String current;
    private List<AreaBean> histories;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public List<AreaBean> getHistories() {
        return histories;
    }

    public void setHistories(List<AreaBean> histories) {
        this.histories = histories;
    }
}
