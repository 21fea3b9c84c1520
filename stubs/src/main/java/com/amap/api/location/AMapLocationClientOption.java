// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location), which the registry doesn't serve.
// The settings AMapLocationClient honours: one result or repeated ones at an interval, and whether to look up the address.
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation;
    private long interval = 2000;
    private boolean needAddress = true;

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** Milliseconds between results when not onceLocation. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
