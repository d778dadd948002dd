/*
 * Reads typed application meta-data values declared in the app manifest and checks that
 * permissions are granted. Each meta-data getter fetches ApplicationInfo with GET_META_DATA on
 * every call, with no caching. It falls back to the given default when the package manager is
 * null, the application has no meta-data bundle, the key is absent or any exception is raised. The
 * shorter overloads supply defaults of null, 0 and false. validatePermissions checks every listed
 * permission and throws one RuntimeException that names all those not granted.
 */
package com.mirorix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ManifestUtils {

    public static String getStringMetaData(Context context, String name, String defaultValue) {
        String result = defaultValue;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // Bundle.getString returns null for a value of another type, so a numeric
                    // android:value, which the manifest stores as a number, also falls back to the
                    // default.
                    result = metaData.getString(name);
                    if (result == null) {
                        result = defaultValue;
                    }
                }
            } catch (Exception ignore) {}
        }

        return result;
    }

    public static String getStringMetaData(Context context, String name) {
        // The default here is null, so this overload may return null.
        return getStringMetaData(context, name, null);
    }

    public static int getIntMetaData(Context context, String name, int defaultValue) {
        int result = defaultValue;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // The Bundle itself supplies defaultValue when the key is missing or is not an
                    // int.
                    result = metaData.getInt(name, defaultValue);
                }
            } catch (Exception ignore) {}
        }

        return result;
    }

    public static int getIntMetaData(Context context, String name) {
        return getIntMetaData(context, name, 0);
    }

    public static boolean getBooleanMetaData(Context context, String name, boolean defaultValue) {
        boolean result = defaultValue;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // As with the int getter, a missing or non-boolean entry gives defaultValue.
                    result = metaData.getBoolean(name, defaultValue);
                }
            } catch (Exception ignore) {}
        }

        return result;
    }

    public static boolean getBooleanMetaData(Context context, String name) {
        return getBooleanMetaData(context, name, false);
    }

    public static void validatePermissions(Context context, String[] permissions) {
        // Collecting first means one exception lists every missing permission. An empty array
        // passes silently, and a null array throws NullPointerException here.
        List<String> notExistingPermissions = new ArrayList<>(permissions.length);

        for(String permission : permissions) {
            if(!isPermissionEnabled(context, permission)) {
                notExistingPermissions.add(permission);
            }
        }

        if(notExistingPermissions.size() != 0){
            throw new RuntimeException("Add following permissions to the AndroidManifest.xml: " + notExistingPermissions.toString());
        }
    }


    public static boolean isPermissionEnabled(Context context, String permissionName) {
        // During an IPC call this checks the calling process; otherwise it checks this app. It
        // returns false for permissions absent from the manifest and also for declared runtime
        // permissions that have not yet been granted.
        int res = context.checkCallingOrSelfPermission(permissionName);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
