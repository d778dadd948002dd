/*
 * Gathers the host app's package name, display label and version name once per process through a
 * lazily built singleton. The label is resolved under an English locale and falls back to the
 * PackageManager label when empty; any exception is logged and leaves unset fields null.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

class AppInfo {

    static final String TAG = WelteLio.TAG + "-ai";
    private String packageName, appName, versionName;

    private static volatile AppInfo instance;

    /**
     * The volatile field plus the second null check inside the lock let concurrent first callers
     * build only one instance; later calls ignore their context argument.
     */
    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) instance = new AppInfo(context);
            }
        }
        return instance;
    }

    private AppInfo(Context cnt) {
        try {
            packageName = cnt.getPackageName();
            PackageManager pm = cnt.getPackageManager();
            if (pm == null) {
                Log.w(TAG, "PackageManager is null");
            } else {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                versionName = pi.versionName;
                Configuration conf = new Configuration();
                conf.locale = new Locale("en");
                // A configuration context with locale en makes labelRes resolve to the English
                // translation of the label instead of the device language.
                Resources resources = cnt.createConfigurationContext(conf).getResources();
                if (resources == null) {
                    Log.w(TAG, "Resources is null");
                } else if (ai.labelRes != 0) {
                    appName = resources.getString(ai.labelRes);
                }
                if (Utils.isStringEmptyOrNull(appName)) appName = (String) pm.getApplicationLabel(ai);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

}
