// Stand-in for AMap's AMapLocationClient (com.amap.api.location), which the registry doesn't serve.
// Reports the newest location Android's LocationManager knows (Robolectric's shadow supplies it in tests), with the
// address from android.location.Geocoder when the option asks for it, or an error code when there is no permission
// or no location. Results come on the main thread, once or at the option's interval until stopLocation.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Only returns the newest last known fix that Android's LocationManager holds, reverse-geocoded by
 * android.location.Geocoder when the option asks for an address. AMap's SDK performs its own
 * positioning, but this stub never requests a fresh fix. A device with no cached location
 * therefore gets error 13 on every run.
 */
public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = locate();
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, Math.max(mOption.getInterval(), 1000));
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        Location best = lastKnownLocation();
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location available");
        }
        AMapLocation location = new AMapLocation(best);
        if (mOption.isNeedAddress()) {
            fillAddress(location);
        }
        return location;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location candidate;
            try {
                candidate = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                best = candidate;
            }
        }
        return best;
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(mContext)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            // Municipalities have no locality of their own: the admin area is the city.
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            String district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
            location.setCity(city != null ? city : "");
            location.setDistrict(district != null ? district : "");
            // Android's Address has no division code of its own; a geocoder may carry it in the extras.
            if (address.getExtras() != null && address.getExtras().getString("adcode") != null) {
                location.setAdCode(address.getExtras().getString("adcode"));
            }
        } catch (java.io.IOException | IllegalArgumentException e) {
            // No address: the location is reported without one.
        }
    }

    private AMapLocation failure(int errorCode, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        location.setErrorInfo(info);
        return location;
    }
}
