/*
 * Models a selectable date or time entry that can hold child entries of the same type in times,
 * forming a tree. Each entry carries its own flags. Nothing here passes allSelect, select or
 * checked between a parent and its children, so any syncing falls to the caller.
 */
package com.dj.dianji.bean;

import java.util.List;

/**
 * 判断商品适合选择对应的时间
 */

public class GrabTreasureTimeSelectBean extends BaseBean {
    private String beginDate;   //开始日期
    private String beginTime;   //时间点
    private boolean allSelect;  //是否全选
    private boolean checked;
    private boolean select;     //被选中
    /**
     * Starts true, so an entry is selectable unless it is explicitly disabled. The other three
     * flags start false.
     */
    private boolean enabled = true; //可被选中

    /**
     * Null until set, so code walking the tree needs a null check at each level.
     */
    private List<GrabTreasureTimeSelectBean> times;

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public List<GrabTreasureTimeSelectBean> getTimes() {
        return times;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTimes(List<GrabTreasureTimeSelectBean> times) {
        this.times = times;
    }
}
