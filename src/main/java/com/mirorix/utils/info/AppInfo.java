package com.mirorix.utils.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mirorix.utils.Logger;

import java.util.Locale;

/**
 * Class contains methods to get application information.
 * @see android.content.pm.PackageInfo
 * @see android.content.pm.ApplicationInfo
 */
public class AppInfo {
    public static final String TAG = "SSDLOG-utils-app-info";

    /**
     * The method returns an application name.
     * @param context required parameter
     * @return application name
     */
    public static String getAppName(Context context) {
        // Every failure path returns this empty string rather than null, so callers can use the
        // result without a null check.
        final String defName = "";
        if (context == null) {
            Logger.e(TAG, defName, new Exception("Context must not be null"));
            return defName;
        }

        String appName = defName;
        try {
            final PackageManager pm = context.getPackageManager();
            final String pkgName = context.getPackageName();
            final ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            final Resources appResources = pm.getResourcesForApplication(pkgName);

            // resolve the label with the English locale
            final Configuration conf = new Configuration();
            // Forces the English label so the name is the same in every device language. It
            // affects only a label resolved from labelRes.
            conf.locale = new Locale("en");
            appResources.updateConfiguration(conf, context.getResources().getDisplayMetrics());

            // A literal label in the manifest wins. Otherwise labelRes is resolved, and a labelRes
            // of 0 makes getString throw, which lands in the catch and leaves the empty default.
            appName = appInfo.nonLocalizedLabel != null ? appInfo.nonLocalizedLabel.toString() : appResources.getString(appInfo.labelRes);
            Logger.d(TAG, "appName = " + appName);
        } catch (Exception e) {
            // Any failure, including a package the manager cannot find, yields the empty default.
            Logger.e(TAG, "Exception while getting application name", e);
        }

        return appName;
    }

    /**
     * The method returns a package name
     * @param context required parameter
     * @return the package name
     */
    public static String getPackageName(Context context) {
        final String defName = "";
        if (context == null) {
            Logger.e(TAG, defName, new Exception("Context must not be null"));
            return defName;
        }

        final String pkgName = context.getPackageName();
        Logger.d(TAG, "package name = " + pkgName);

        return pkgName;
    }

    /**
     * The method returns an application version name.
     * The field is located <code>PackageInfo.versionName</code> object.
     * @see android.content.pm.PackageInfo
     * @param context required parameter
     * @return application version name
     */
    public static String getVersionName(Context context) {
        final String defName = "";
        if (context == null) {
            Logger.e(TAG, defName, new Exception("Context must not be null"));
            return defName;
        }

        String versionName = defName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none, so this method can return null
            // despite the empty default.
            versionName = pkgInfo.versionName;
            Logger.d(TAG, "version name = " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, defName, e);
        }

        return versionName;
    }

    /**
     * The method returns an application version code.
     * The field is located <code>PackageInfo.versionCode</code> object.
     * @see android.content.pm.PackageInfo
     * @param context required parameter
     * @return application version code
     */
    public static int getVersionCode(Context context) {
        // 0 is returned both for a null context and for a failed lookup, so it cannot be told
        // apart from a real version code of 0.
        final int defValue = 0;
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return defValue;
        }

        int versionCode = defValue;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
            Logger.d(TAG, "version code = " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "", e);
        }

        return versionCode;
    }
}
