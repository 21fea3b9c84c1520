package com.dj.dianji.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A geocoder that places every location in Hangzhou's Xihu district (division code 330106), for the location
 * stand-in to read the area from; Robolectric's own keeps its addresses per Geocoder instance.
 */
@Implements(Geocoder.class)
public class XihuGeocoder {

    /**
     * Returning true lets code that checks Geocoder.isPresent() go on to geocode rather than skip
     * it.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The coordinates and maxResults are ignored: every call answers the same single address,
        // so any location reads as this district.
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        Bundle extras = new Bundle();
        // The division code travels in the address extras under the key "adcode".
        extras.putString("adcode", "330106");
        address.setExtras(extras);
        return Collections.singletonList(address);
    }
}
