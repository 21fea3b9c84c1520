/*
 * Holds two countdown values as longs and two flags, hasDone and notBegin, all read and written as
 * set.
 */
package com.dj.dianji.bean;

public class GrabTreasureTimeInstantBean extends BaseBean{
    private long startCountdown;
    private long endCountDown;
    private boolean hasDone;
    /**
     * Both flags default to false, so an unset bean reads as neither done nor not-begun.
     */
    private boolean notBegin;

    public long getEndCountDown() {
        return endCountDown;
    }

    public long getStartCountdown() {
        return startCountdown;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public boolean isNotBegin() {
        return notBegin;
    }

    /**
     * The setter takes an int and widens it into the long field, so values beyond int range cannot
     * be set through it.
     */
    public void setEndCountDown(int endCountDown) {
        this.endCountDown = endCountDown;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public void setNotBegin(boolean notBegin) {
        this.notBegin = notBegin;
    }

    public void setStartCountdown(int startCountdown) {
        this.startCountdown = startCountdown;
    }
}
