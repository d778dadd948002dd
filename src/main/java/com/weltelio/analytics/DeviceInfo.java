/*
 * Lazily builds one process-wide holder of the application context and the WebView user agent.
 * Every query is passed to the com.mirorix.utils.info.DeviceInfo helpers. Only the user agent is
 * cached; every other value is read again on each call.
 */
package com.weltelio.analytics;

import android.content.Context;

/**
 * Device data for the device_info event; hands on to com.mirorix.utils.info.DeviceInfo.
 */
class DeviceInfo {

    static final String TAG = WelteLio.TAG + "-di";

    private static volatile DeviceInfo instance;

    /**
     * Double-checked locking on a volatile field. The context of the first call is the one kept;
     * later contexts are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) instance = new DeviceInfo(context);
            }
        }
        return instance;
    }

    public static long getSystemTimeInMilliSeconds() {
        return com.mirorix.utils.info.DeviceInfo.getSystemTime();
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 s.
     */
    public static long getSystemTimeInSeconds() {
        return getSystemTimeInMilliSeconds() / 1000;
    }

    private Context context;
    private String  userAgent;

    private DeviceInfo(Context cnt) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an Activity.
        context = cnt.getApplicationContext();
        // Read once here; getUserAgent returns this same value for the life of the process.
        userAgent = com.mirorix.utils.info.DeviceInfo.getWebViewUA(context);
    }

    public String getDeviceId() {
        return com.mirorix.utils.info.DeviceInfo.getAndroidId(context);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getModel() {
        return com.mirorix.utils.info.DeviceInfo.getDeviceModel();
    }

    public String getManufacture() {
        return com.mirorix.utils.info.DeviceInfo.getDeviceManufacture();
    }

    public String getOS() {
        return "android";
    }

    public String getOSVersion() {
        return com.mirorix.utils.info.DeviceInfo.getDeviceOsVersion();
    }

    public String getLocale() {
        return com.mirorix.utils.info.DeviceInfo.getDefaultLocale();
    }

    public String getTimezoneOffset() {
        return com.mirorix.utils.info.DeviceInfo.getDeviceTimeZoneOffset();
    }

    public String getTimezoneId() {
        return com.mirorix.utils.info.DeviceInfo.getDeviceTimeZoneId();
    }

    public String getCarrierName() {
        return com.mirorix.utils.info.DeviceInfo.getCarrierName(context);
    }

    public int getConnectionType() {
        return com.mirorix.utils.info.DeviceInfo.getConnectionType(context);
    }

    public int getOrientation() {
        return com.mirorix.utils.info.DeviceInfo.getOrientation(context);
    }

    public String getType() {
        // Reports tablet when the helper says so, and phone for everything else.
        return com.mirorix.utils.info.DeviceInfo.isTablet(context) ? "tablet" : "phone";
    }
}
