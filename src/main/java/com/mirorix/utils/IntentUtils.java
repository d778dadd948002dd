/*
 * Checks whether any installed activity can resolve a given intent.
 */
package com.mirorix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {

    public static boolean isDeviceCanHandleIntent(Context context, Intent intent) {
        boolean result = false;
        try {
            // Flags 0 queries with no extra filtering; a NullPointerException, such as one from a
            // null context, is swallowed and yields false.
            List<ResolveInfo> list = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            result = !list.isEmpty();
        } catch (NullPointerException e) {
            // do nothing
        }

        return result;
    }
}
