package app.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import app.callback.LocationCallback;

/**
 * 高德定位封装：每次 startLocation 定位一次，结果交给 LocationCallback
 */
public class LocationHelper {

    private AMapLocationClient client;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        try {
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            // The SDK refuses to create a client before the privacy consent is recorded.
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        // Address fields (adCode, city, district) are only filled when asked for.
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            if (callback != null) {
                callback.onLocation(location);
            }
        });
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void setLocationCallback(LocationCallback callback) {
        setCallback(callback);
    }

    public void startLocation() {
        if (client != null) {
            client.startLocation();
        }
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Stops and releases the client; the helper does nothing afterwards.
     */
    public void destroyClient() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
