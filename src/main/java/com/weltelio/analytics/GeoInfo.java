/*
 * Lazily creates one instance that seeds the country code and name from the default locale, then
 * registers a callback with the location helper. Each location the helper delivers overwrites
 * latitude, longitude and accuracy, and the country fields too when an address lookup succeeds.
 * The getters only read the fields, so latitude, longitude and accuracy stay null until the first
 * callback.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.location.Location;
import android.util.Log;

/**
 * Location data for the geo_info event; hands on to com.mirorix.utils.info.GeoInfo.
 * The country comes from the locale until the last known location arrives.
 */
class GeoInfo {

    static final String TAG = WelteLio.TAG + "-gi";

    private static volatile GeoInfo instance;

    /**
     * The context of the first call is kept; later calls return the same instance.
     */
    public static GeoInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (GeoInfo.class) {
                if (instance == null) instance = new GeoInfo(context);
            }
        }
        return instance;
    }

    /**
     * volatile, so values the callback writes are seen by getters on any thread.
     */
    private volatile String latitude, longitude, accuracy, countryCode, countryName;

    private GeoInfo(Context cnt) {
        // Declared final so the anonymous callback can capture it.
        final Context context = cnt.getApplicationContext();
        countryCode = com.mirorix.utils.info.DeviceInfo.getDefaultCountryCode();
        countryName = com.mirorix.utils.info.DeviceInfo.getDefaultCountryName();
        try {
            com.mirorix.utils.info.GeoInfo.updateLocationData(context, new com.mirorix.utils.info.GeoInfo.Callback() {
                public void onLocationDataUpdated(Location location) {
                    latitude = String.valueOf(com.mirorix.utils.info.GeoInfo.getLatitude(location));
                    longitude = String.valueOf(com.mirorix.utils.info.GeoInfo.getLongitude(location));
                    accuracy = String.valueOf(com.mirorix.utils.info.GeoInfo.getAccuracy(location));
                    // A failed address lookup keeps the earlier country values, whether from the
                    // locale or a previous location, while the coordinates above are still
                    // updated.
                    try {
                        countryCode = com.mirorix.utils.info.GeoInfo.getCountryCode(context, location);
                        countryName = com.mirorix.utils.info.GeoInfo.getCountryName(context, location);
                    } catch (Exception e) {
                        Log.w(TAG, "no address for location", e);
                    }
                }

                public void onErrorOccurred(Exception e) {
                    // The error is only logged; every field keeps its previous value.
                    Log.w(TAG, "no location: " + e);
                }
            });
        } catch (Exception e) {
            // A failure to register is logged and construction still completes, leaving the locale
            // country and null coordinates.
            Log.e(TAG, "", e);
        }
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
