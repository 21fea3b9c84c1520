/*
 * Holds a schedule of GrabTreasureStateBean slots with the current date, tomorrow and the day
 * after as strings. It also holds a numeric currentTime and a defaultShowId. Values are stored
 * exactly as set, and nothing here computes the dates from currentTime.
 */
package com.dj.dianji.bean;

import java.util.List;

public class GrabTreasureTimesBean extends BaseBean {
    private String currentDate;
    /**
     * Kept as a String. Nothing here checks that it matches any entry in times.
     */
    private String defaultShowId;
    /**
     * A long, unlike the string dates. Its unit is not fixed by this class.
     */
    private long currentTime;
    private String dayAfterTomorrow;
    private String tomorrow;
    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<GrabTreasureStateBean> times;

    public String getCurrentDate() {
        return currentDate;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getDayAfterTomorrow() {
        return dayAfterTomorrow;
    }

    public String getDefaultShowId() {
        return defaultShowId;
    }

    public List<GrabTreasureStateBean> getTimes() {
        return times;
    }

    public String getTomorrow() {
        return tomorrow;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDayAfterTomorrow(String dayAfterTomorrow) {
        this.dayAfterTomorrow = dayAfterTomorrow;
    }

    public void setDefaultShowId(String defaultShowId) {
        this.defaultShowId = defaultShowId;
    }

    public void setTimes(List<GrabTreasureStateBean> times) {
        this.times = times;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }
}
