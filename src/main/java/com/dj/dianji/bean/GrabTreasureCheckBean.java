package com.dj.dianji.bean;

/**
 * Whether any grab-treasure promotion exists for the area and day.
 */
public class GrabTreasureCheckBean extends BaseBean {
    /**
     * False when the reply omits exists.
     */
    private boolean exists;

    /**
     * Named getExists, not isExists, so Kotlin reads it as exists.
     */
    public boolean getExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
