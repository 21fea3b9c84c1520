// Stand-in for AMap's AMapLocationListener (com.amap.api.location), which the registry doesn't serve.
// Receives each result of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
