/*
 * Single-method listener that receives an AMapLocation result through onLocation.
 */
package app.callback;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {
    void onLocation(AMapLocation location);
}
