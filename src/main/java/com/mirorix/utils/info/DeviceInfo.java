package com.mirorix.utils.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.webkit.WebView;

import com.mirorix.utils.Connectivity;
import com.mirorix.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class contains methods to get devices information.
 */
public class DeviceInfo {

    /**
     * In case when the result of the method is not available in the current thread,
     * method return callback with result to the callback handler.
     */
    public interface Callback {
        /**
         * Invoked on the background thread that produced the result, never on the main thread by
         * this class. result is a String or a Boolean depending on the method that calls back.
         */
        void onResult(Object result);
    }
    public static final String TAG = "SSDLOG-utils-device-info";

    /**
     * Volatile so a value written by a prepare thread is visible to readers on other threads. null
     * means no value has been fetched yet.
     */
    private static volatile String advertisingId = null;
    private static volatile Boolean isLimitAdTrackingEnabled = null;

    /**
     * The method checks what is execution currently at the main thread or in the background thread.
     * Most of the methods define heavy operations, therefore they should not be called from the main thread.
     * @return 'true' - code currently executes in main thread, 'false' - code is called in background thread
     */
    public static boolean isThreadIsMain() {
        // Threads without a Looper get null from myLooper, so they count as background threads.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The method returns information about the current user agent.
     * <code>Context</code> is used to instantiate a query <code>WebView</code>. The object is created for requests
     * to the get default <code>UserAgent</code>.<p>
     * <p><b>Note!</b> For obtaining the information, the method must be called from thread of the user interface (main thread).
     * @see android.webkit.WebView#getSettings()
     * @param context required parameter
     * @return default user agent
     */
    public static String getWebViewUA(Context context) {
        String defValue = "";
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        // A WebView must be created on the main thread, so other threads get the empty default.
        if (!isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from Main thread"));
            return defValue;
        }

        String ua;
        WebView wv = new WebView(context);
        ua = wv.getSettings().getUserAgentString();
        // The WebView is needed only to read its default settings, and destroying it at once
        // releases it. Each call builds a new one, so callers that need the value often should
        // keep the result.
        wv.destroy();
        Logger.d(TAG, "WebView useragent = " + ua);

        return ua;
    }

    /**
     * The method returns information about the current locale of the
     * device in the format "en-UK".
     * @see java.util.Locale#toString()
     * @return  locale
     */
    public static String getDefaultLocale() {
        // Locale.toString joins parts with underscores, e.g. "en_US" becomes "en-US". A locale
        // with no country gives just "en".
        String locale = Locale.getDefault().toString().replace("_", "-");
        Logger.d(TAG, "Default locale = " + locale);

        return locale;
    }

    /**
     * The method returns information about the current country name.
     * @return country name
     */
    public static String getDefaultCountryName() {
        // The name is always in US English whatever the device language, e.g. "Germany" rather
        // than "Deutschland". It is empty when the locale has no country.
        String name = Locale.getDefault().getDisplayCountry(Locale.US);
        Logger.d(TAG, "Default country name = " + name);

        return name;
    }

    /**
     * The method returns information about the current country code.
     * @return country code
     */
    public static String getDefaultCountryCode() {
        String code = Locale.getDefault().getCountry();
        Logger.d(TAG, "Default country code = " + code);

        return code;
    }

    /**
     * The method returns information about the current language.
     * @return Language
     */
    public static String getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();
        Logger.d(TAG, "Default language = " + language);

        return language;
    }

    /**
     * The method returns information about the international code (in 3-letter format)
     * @return ISO3 country code
     */
    public static String getDefaultISO3CountryCode() {
        String isoCC3 = Locale.getDefault().getISO3Country();
        Logger.d(TAG, "Default ISO3 country code = " + isoCC3);

        return isoCC3;
    }

    /**
     * The method returns information about the international language (in 3-letter format)
     * @return ISO3 language
     */
    public static String getDefaultISO3Language() {
        String isoLang3 = Locale.getDefault().getISO3Language();
        Logger.d(TAG, "Default ISO3 language = " + isoLang3);

        return isoLang3;
    }

    /**
     * The method returns information about the device's OS version.
     * @return os version
     */
    public static String getDeviceOsVersion() {
        String version = android.os.Build.VERSION.RELEASE;
        Logger.d(TAG, "Device os version = " + version);

        return version;
    }

    /**
     * The method returns information about the device's manufacturer.
     * @return device manufacturer
     */
    public static String getDeviceManufacture() {
        String manufacture = android.os.Build.MANUFACTURER;
        Logger.d(TAG, "Device manufacturer = " + manufacture);

        return manufacture;
    }

    /**
     * The method returns information about the device's model.
     * @return device model
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        Logger.d(TAG, "Device model = " + model);

        return model;
    }

    /**
     * The method returns information about the device's product.
     * @return device product
     */
    public static String getDeviceProduct() {
        String product = Build.PRODUCT;
        Logger.d(TAG, "Device product = " + product);

        return product;
    }

    /**
     * The method returns information about the level API.
     * @return device API level
     */
    public static int getDeviceApiVersion() {
        int version = android.os.Build.VERSION.SDK_INT;
        Logger.d(TAG, "Device API version = " + version);

        return version;
    }

    /**
     * The method returns information about the device's serial number.
     * @see android.os.Build#SERIAL
     * @return device serial
     */
    public static String getDeviceSerial() {
        String serial = "";
        try {
            // SERIAL is read by reflection. Any lookup or access failure leaves the empty string.
            Field f = Build.class.getDeclaredField("SERIAL");
            // For a static field the argument to get is ignored.
            serial = (String) f.get(String.class);
        } catch (Exception e) {
            Logger.e(TAG, "Error occurred while getting device serial number", e);
        }

        Logger.d(TAG, "Device serial number = " + serial);

        return serial;
    }

    /**
     * The method returns information about the device's time zone ID.
     * @see java.util.TimeZone#getDefault() 
     * @return  time zone ID
     */
    public static String getDeviceTimeZoneId() {
        String tzId = "";
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            tzId = tz.getID();
        }
        Logger.d(TAG, "Device timezone ID = " + tzId);

        return tzId;
    }

    /**
     * The method returns information about the time zone offset from the Zulu (UTC) of the device in the format "+11:42".
     * @return  time zone offset (in RFC 822)
     */
    public static String getDeviceTimeZoneOffset() {
        String tzOffset = null;
        // Pattern "Z" gives the RFC 822 form without a colon, e.g. "+0530" or "-0800".
        SimpleDateFormat dateFormat = new SimpleDateFormat("Z", Locale.getDefault());
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            dateFormat.setTimeZone(tz);
            tzOffset = dateFormat.format(new Date());
        }

        if (tzOffset != null) {
            // Inserts the colon after sign and hours: "+0530" becomes "+05:30".
            if (!tzOffset.contains(":") && (tzOffset.length() == 5)) {
                tzOffset = tzOffset.substring(0, 3) + ":" + tzOffset.substring(3, 5);
            } else {
                tzOffset = "null";
            }
        }

        return tzOffset;
    }

    /**
     * The method returns information about the default UA (defined by a system property "http.agent").
     * @return default system UA
     */
    public static String getSystemUserAgent() {
        // null when the property is not set.
        String systemUA = System.getProperty("http.agent");
        Logger.d(TAG, "System UA = " + systemUA);

        return systemUA;
    }

    /**
     * The method returns the "AndroidID" value from the secure settings.
     * @return android id
     */
    public static String getAndroidId(Context context) {
        final String defValue = "";
        if (context == null) {
            Logger.e(TAG, defValue, new Exception("Context must not be null"));
            return defValue;
        }

        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.d(TAG, "android id = " + id);

        return id;
    }

    /**
     * The method returns information about the advertising ID (for device).
     * For obtaining the information, the method must be called from background thread.
     * @param context required parameter
     * @return Advertising ID
     */
    public static String getAdvertisingId(Context context) {
        final String defValue = "";
        if (context == null) {
            Logger.e(TAG, defValue, new Exception("Context must not be null"));
            return defValue;
        }

        // getAdvertisingIdInfo blocks while it queries Google Play services, so the main thread is
        // refused and gets the empty default.
        if (isThreadIsMain()) {
            Logger.e(TAG, defValue, new Exception("You must call this method only from NON Main thread"));
            return defValue;
        }

        String id = defValue;
        try {
            // The classes are looked up by name so the library need not be on the compile path.
            // When it is absent, ClassNotFoundException is caught and the empty default is
            // returned.
            Class<?> advertisingIdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class<?> info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
            Method getAdvertisingIdInfoMethod = advertisingIdClient.getMethod("getAdvertisingIdInfo", Context.class);
            // Null parameter types and null arguments both denote a method that takes no
            // arguments.
            Method getIdMethod = info.getMethod("getId", (Class<?>[]) null);
            Object adInfo = getAdvertisingIdInfoMethod.invoke(null, context);
            id = (String) getIdMethod.invoke(adInfo, (Object[]) null);
        } catch (Exception e) {
            Logger.e(TAG, "Error while getting advertising ID", e);
        }
        Logger.d(TAG, "Advertising id = " + id);

        return id;
    }

    /**
     * The method returns information about the advertising ID (for device).
     * For obtaining the information, an additional thread is created (from the thread <code>getAdvertisingId(Context)</code>
     * is called). The result is delivered to the callback on that background thread.
     * @see #getAdvertisingId(Context)
     * @param context required parameter
     * @param cb callback, required parameter
     */
    public static void getAdvertisingId(final Context context, final Callback cb) {
        // With a null context or callback no thread is started and the callback is never invoked.
        // A caller waiting for onResult must allow for that.
        if ((context != null) && (cb != null)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The new thread is not the main thread, so the synchronous check passes.
                    // onResult receives a String on this background thread.
                    cb.onResult(getAdvertisingId(context));
                }
            }).start();
        } else {
            Logger.w(TAG, "", new Exception("Incorrect params"));
        }
    }

    /**
     * The method returns the "LIMIT AD tracking enabled" flag value.
     * For obtaining the information, the method must be called from background thread.
     * @param context required parameter
     * @return 'true' - limit ad tracking is enabled, 'false' - limit ad tracking is disabled
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        boolean isEnabled = false;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return isEnabled;
        }

        if (isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from NON Main thread"));
            return isEnabled;
        }

        try {
            Class<?> advertisingIdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class<?> info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
            Method getAdvertisingIdInfoMethod = advertisingIdClient.getMethod("getAdvertisingIdInfo", Context.class);
            Method isLimitAdTrackingEnabledMethod = info.getMethod("isLimitAdTrackingEnabled", (Class<?>[]) null);
            Object adInfo = getAdvertisingIdInfoMethod.invoke(null, context);
            // Unboxing a null result throws NullPointerException, which is caught and leaves
            // false.
            isEnabled = (Boolean) isLimitAdTrackingEnabledMethod.invoke(adInfo, (Object[]) null);
        } catch (Exception e) {
            Logger.e(TAG, "Error while getting LIMIT TRACKING ENABLED flag", e);
        }
        Logger.d(TAG, "isLimitAdTrackingEnabled flag = " + isEnabled);

        return isEnabled;
    }

    /**
     * The method returns the "LIMIT AD tracking enabled" flag value.
     * For obtaining the information, an additional thread is created (from the thread <code>isLimitAdTrackingEnabled(Context)</code>
     * is called). The result is delivered to the callback on that background thread.
     * @see #isLimitAdTrackingEnabled(Context)
     * @param context required parameter
     * @param cb callback, required parameter
     */
    public static void isLimitAdTrackingEnabled(final Context context, final Callback cb) {
        if ((context != null) && (cb != null)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onResult receives a Boolean on this background thread.
                    cb.onResult(isLimitAdTrackingEnabled(context));
                }
            }).start();
        } else {
            Logger.w(TAG, "", new Exception("Incorrect params"));
        }
    }

    /**
     * The method returns information about device current screen orientation.
     * The values correspond to constants defined in <code>android.content.res.Configuration</code> constants:
     * <ul>
     * <li/><code>Configuration.ORIENTATION_LANDSCAPE</code> - LANDSCAPE (horizontal) screen orientation;
     * <li/><code>Configuration.ORIENTATION_PORTRAIT</code> - PORTRAIT (vertical) screen orientation;
     * <li/><code>Configuration.ORIENTATION_SQUARE</code> - The screen is in a square orientation;
     * <li/><code>Configuration.ORIENTATION_UNDEFINED</code> - The screen orientation is not set.
     * </ul>
     * @param context required parameter
     * @return possible values: <code>Configuration.ORIENTATION_LANDSCAPE</code>,
     * <code>Configuration.ORIENTATION_PORTRAIT</code> and so on
     */
    public static int getOrientation(Context context) {
        // 0 equals Configuration.ORIENTATION_UNDEFINED, so a null context reads as an undefined
        // orientation.
        final int defValue = 0;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The method returns the current system time in milliseconds.
     * @see java.lang.System#currentTimeMillis()
     * @return system time
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * The method returns 'true' if there is touchscreen on device.
     * @return 'true' if there is touchscreen on device, 'false' otherwise
     */
    public static boolean isTouchSupport(Context context) {
        final boolean defValue = false;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /**
     * The method returns the location area code or -1 if it is unknown.
     * Applicable only for the GSM network!
     * @return location area code or -1
     */
    public static int getLac(Context context) {
        final int defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        int lac = defValue;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The cast follows the GSM check because on a CDMA phone getCellLocation returns
            // another CellLocation subtype and the cast would fail.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLoc = (GsmCellLocation) telephonyManager.getCellLocation();
                // getCellLocation can be null when no location is known, which leaves -1.
                if (cellLoc != null) {
                    lac = cellLoc.getLac();
                }
            }
        }

        return lac;
    }

    /**
     * The method returns the unique 16-bit number within the LAC which defines the base station index number
     * or -1 if the cell id is unknown.
     * Applicable only for the GSM network!
     * @return cell alias or -1
     */
    public static int getCellId(Context context) {
        final int defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        int id = defValue;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                // Same GSM-only cast as in getLac. A null location leaves -1.
                GsmCellLocation cellLoc = (GsmCellLocation) telephonyManager.getCellLocation();
                if (cellLoc != null) {
                    id = cellLoc.getCid();
                }
            }
        }

        return id;
    }

    /**
     * The method returns the alphabetic name of current registered carrier.
     * @see android.telephony.TelephonyManager#getNetworkOperatorName()
     * @return carrier name or empty string
     */
    public static String getCarrierName(Context context) {
        final String defValue = "";
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        String name = defValue;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            name = tm.getNetworkOperatorName();
        }

        return name;
    }

    /**
     * The method returns the MCC + MNC (mobile country code + mobile network code) of the
     * provider of the sim field.
     * @see android.telephony.TelephonyManager
     * @param context required parameter
     * @return network operator
     */
    public static String getNetworkOperator(Context context) {
        final String defValue = "";
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        String value = defValue;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            value = tm.getNetworkOperator();
        }

        return value;
    }

    /**
     * The method returns the MCC (Mobile Country Code, consisting of three digits)
     * provider of the sim field. If it is not available, the value from the configuration is used.
     * @see android.content.res.Configuration#mcc
     * @see #getNetworkOperator(Context)
     * @param context required
     * @return mcc part
     */
    public static String getMcc(Context context) {
        final String defValue = "";
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        String mcc = defValue;
        String operator = getNetworkOperator(context);
        // The operator string is the 3-digit MCC followed by a 2- or 3-digit MNC, e.g. "310260"
        // gives MCC "310". Anything shorter than 5 characters is treated as unavailable.
        if (operator.length() > 4) {
            mcc = operator.substring(0, 3);
        }

        if (mcc.length() == 0) {
            // Configuration.mcc is an int and is 0 when undefined, so this fallback then yields
            // "0" rather than an empty string.
            mcc += context.getResources().getConfiguration().mcc;
        }

        return mcc;
    }

    /**
     * The method returns the MNC (Mobile Network Code) network provider of the sim field.
     * If it is not available, the value from the configuration is used.
     * @see android.content.res.Configuration#mnc
     * @see #getNetworkOperator(Context)
     * @param context required parameter
     * @return mnc part
     */
    public static String getMnc(Context context) {
        final String defValue = "";
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        String mnc = defValue;
        String operator = getNetworkOperator(context);
        if (operator.length() > 4) {
            // Everything after the first three digits, e.g. "310260" gives "260", so a 3-digit MNC
            // is kept whole.
            mnc = operator.substring(3);
        }

        if (mnc.length() == 0) {
            // As with the MCC, an undefined Configuration.mnc of 0 yields "0".
            mnc += context.getResources().getConfiguration().mnc;
        }

        return mnc;
    }

    /**
     * The method returns the effective width of the display in pixels.
     * @see android.util.DisplayMetrics
     * @param context required parameter
     * @return screen width in px
     */
    public static int getScreenWidth(Context context) {
        final int defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        // The value reflects the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The method returns the effective height of the display in pixels.
     * Note: the value does not contain empty space at the bottom of the screen determined by
     * virtual (bottom) bar.
     * @see android.util.DisplayMetrics
     * @param context required parameter
     * @return screen height in px
     */
    public static int getScreenHeight(Context context) {
        final int defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The method returns the screen density expressed in dpi (dots per inch).
     * @see android.util.DisplayMetrics
     * @param context required parameter
     * @return screen density in dpi
     */
    public static int getDensityDpi(Context context) {
        final int defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The method returns the logical density of the display.
     * This is a scaling factor for the dip (density independent pixel unit).
     * One dip is equivalent to one pixel on a screen 160 dpi (medium-density screens).
     * @see android.util.DisplayMetrics
     * @see #getDensityDpi(Context)
     * @param context required parameter
     * @return logical screen density
     */
    public static float getDensity(Context context) {
        final float defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The method returns 'true' if the device is a tablet.
     * @param context required parameter
     * @return 'true' if the device is a tablet, 'false' otherwise
     */
    public static boolean isTablet(Context context) {
        final boolean defValue = false;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        // The mask isolates the size bits. The size constants rise from SMALL through NORMAL and
        // LARGE to XLARGE, so both large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The method returns the type of connection which is used to access the internet.
     * The method determines the type of the connection using the information from Connectivity class.
     * @param context required parameter
     * @return Network type (mobile/wifi and so on ). If there is no connection, method return -1.
     */
    public static int getConnectionType(Context context) {
        final int defValue = -1;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        // A null NetworkInfo is reported as no connection and gives -1. Otherwise the result is
        // one of the ConnectivityManager TYPE_ constants.
        NetworkInfo nwk = Connectivity.getNetworkInfo(context);
        if (nwk == null) {
            Logger.w(TAG ,"Connection not available!");
            return defValue;
        }

        int type = nwk.getType();
        Logger.d(TAG, "Connection type = " + type);

        return type;
    }

    /**
     * The method receives advertising ID (for device) in the background.
     * It allows the application to pre-cache the data.
     * @param context required parameter
     */
    public static void prepareAdvertisingId(final Context context) {
        // There is no null check here. A null context makes getAdvertisingId return "", so the
        // cached value becomes "" rather than staying null. Each call starts a new thread, and the
        // last one to finish sets the value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                advertisingId = getAdvertisingId(context);
                Logger.d(TAG, "AdvertisingId successfully received = " + advertisingId);
            }
        }).start();
    }

    /**
     * The method receives a flag "LIMIT AD tracking enabled" in the background.
     * It allows the application to pre-cache the data.
     * @param context required parameter
     */
    public static void prepareIsLimitTrackingEnabledFlag(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every failure yields false, so once this assignment runs the cached flag is
                // never null.
                isLimitAdTrackingEnabled = isLimitAdTrackingEnabled(context);
                Logger.d(TAG, "isLimitAdTrackingEnabled flag successfully received = " + isLimitAdTrackingEnabled);
            }
        }).start();
    }

    /**
     * The method returns the "LIMIT AD tracking enabled" flag.
     * The method must be used along with the method <code>prepareIsLimitTrackingEnabledFlag(Context)</code>.
     * @see #prepareIsLimitTrackingEnabledFlag(Context)
     * @return limit ad tracking flag (or null)
     */
    public static Boolean getPreparedIsLimitAdTrackEnabledFlag() {
        // null until a prepare thread has finished, so callers must handle null.
        return isLimitAdTrackingEnabled;
    }

    /**
     * The method returns the pre-obtained ID for the advertising device.
     * The method must be used along with the method <code>prepareAdvertisingId(Context)</code>.
     * @see #prepareAdvertisingId(Context) 
     * @return advertising id (or null)
     */
    public static String getPreparedAdvertisingId() {
        // null until a prepare thread has finished. After that it can be "" when the lookup
        // failed.
        return advertisingId;
    }

    /**
     * The method returns the maximum frequency of the CPU that the device is in use for the time.
     * For determination of the frequency, the file /sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state is read.
     * The file contains data about the usage time of each CPU frequency after last reboot of the device.
     * The file is presented by records: <div><code>1234567 10</code></div> where
     * first value: CPU frequency, second value: CPU usage time.
     * Only frequencies with non-zero usage time are taken into account; the frequency is divided by 1000.
     * @return max_freq CPU or 0
     */
    public static int getMaxCPUFreq() {
        final String cpuFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/stats/";
        final String file = "time_in_state";

        int cpiFreq = 0;
        // try-with-resources closes the file on every path. A missing or unreadable file is caught
        // below and gives 0.
        try (RandomAccessFile reader = new RandomAccessFile(cpuFreqPath + file, "r")) {
            String load = null;
            while ((load = reader.readLine()) != null) {
                String[] splits = load.split("\\s+");
                // The assert runs only when assertions are enabled. A line with one field throws
                // on splits[1], and the catch returns the maximum found so far.
                assert(splits.length == 2);
                int usageTime = Integer.parseInt(splits[1]);
                // Frequencies never used since boot are skipped, so unused steps do not raise the
                // maximum.
                if (usageTime > 0) {
                    // The file gives frequencies in kHz, so "1234567 10" yields 1234 MHz, with the
                    // fraction dropped by integer division.
                    int calcFreqMhz = Integer.parseInt(splits[0]) / 1000;
                    if (calcFreqMhz > cpiFreq) {
                        cpiFreq = calcFreqMhz;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "", ex);
        }

        return cpiFreq;
    }

    /**
     * The method returns the number of CPUs (or CPU Cores) of the device (in the /sys/devices/system/cpu/ directory)
     * @return number of cores
     */
    public static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by digit
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        int coreCount = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be read. The NullPointerException
            // on files.length is then caught and gives 0.
            File[] files = dir.listFiles(new CpuFilter());
            coreCount = files.length;
        } catch (Exception e) {
            coreCount = 0;
        }

        return coreCount;
    }

    /**
     * The method returns the total amount RAM available on the device in megabytes:
     * <code> (value from file /proc/meminfo, in kbytes) / 1024 </code>.
     * Method returns an integer value up to the whole number.
     * @return memory size or 0
     */
    public static int getTotalRAM() {
        double Ram = 0;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, which in /proc/meminfo is the MemTotal line, e.g.
            // "MemTotal:  3882144 kB".
            String load = reader.readLine();

            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // The last run of digits on the line is kept. With no digits, value stays "" and
            // parseDouble throws, which gives 0.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            // For example, 3882144 kB / 1024 = 3791.16, which the int cast truncates to 3791.
            Ram = Double.parseDouble(value) / 1024.0;
        } catch (Exception ex) {
            Logger.d(TAG, "", ex);
        }
        finally {
            // This close covers the path where an exception skipped the close in the try. Closing
            // an already closed RandomAccessFile has no further effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Logger.d(TAG, "", e);
                }
            }
        }

        return (int) Ram;
    }
}
