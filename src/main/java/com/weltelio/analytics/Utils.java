/*
 * Stateless helpers for the session code: null-to-empty strings, a first-launch flag kept in
 * private SharedPreferences, joining and bracketing stored event strings into the JSON array body
 * that SessionSender posts, and the check that a session holds the four mandatory events.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class Utils {

    private static final String FIRST_LAUNCH_KEY = "first_launch";
    private static final String APP_INSTALL_PREF = "app_install";
    static final String TAG = "WelteLio-u";

    public static String getSafeString(String source) {
        return source == null ? "" : source;
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);

        // A missing key counts as a first launch, so fresh app data always reports true until
        // firstLaunch runs.
        return pref.getBoolean(FIRST_LAUNCH_KEY, true);
    }

    public static void firstLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(FIRST_LAUNCH_KEY, false);
        // commit writes synchronously, so the flag is saved before the install event is logged.
        editor.commit();
    }

    public static boolean isStringEmptyOrNull(String string) {
        return string == null || string.length() == 0;
    }


    /**
     * Build string from array of strings: newlines are removed from each item,
     * empty items are skipped and items are joined with ",\n".
     * Example:
     *          "{key_one:value_one},\n
     *           {key_two:value_two}"
     * @param array The list
     * @return Combined string or null
     */
    public static String createStringFromArray(List<String> array) {
        if (array == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();

            for (String item : array) {
                // Newlines are removed from inside an item before trimming, and items that end up
                // empty are skipped: ["{a}\n", " ", "{b}"] gives "{a},\n{b}".
                String value = item.replace("\n", "").trim();

                if (!value.equals("")) {
                    sb.append(value).append(",\n");
                }
            }

            // The length is below 2 only when nothing was appended, giving ""; otherwise the
            // trailing ",\n" is cut.
            return (sb.length() < 2) ? sb.toString() :
                    sb.toString().substring(0, sb.length() - 2);
        }
    }

    /**
     * Wrap string with square brackets.
     * Remove last character from String, if that character is ",".
     * Example:
     *          "event1,\nevent2,\nevent3,\n" -> "[event1,\nevent2,\nevent3]"
     * @param source The string
     * @return String or null
     */
    public static String wrapSquareBrackets(String source) {
        if (source == null) {
            return null;
        } else {
            String trimmed = source.trim();

            // Only one trailing comma is removed; "" becomes "[]" and "a,\nb" becomes "[a,\nb]".
            if (trimmed.endsWith(",")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }

            StringBuilder stringBuilder = new StringBuilder(trimmed);

            stringBuilder.insert(0, "[");
            stringBuilder.append("]");

            return stringBuilder.toString();
        }
    }

    public static boolean isValidEvents(List<String> events) {
        boolean result = false;
        // The four names match Event.getName for SESSION_END, APP_INFO, DEVICE_INFO and GEO_INFO.
        List<String> mandatoryList = new ArrayList<>();
        mandatoryList.add("session_end");
        mandatoryList.add("app_info");
        mandatoryList.add("device_info");
        mandatoryList.add("geo_info");
        Set<String> validMandatoryEvents = new HashSet<>();

        for (String event : events) {
            try {
                JSONObject jsonObject = new JSONObject(event);
                String name = jsonObject.getString("event");

                if (mandatoryList.contains(name)) {
                    validMandatoryEvents.add(name);
                }
            } catch (Exception e) {
                // An event that isn't JSON, or has no "event" field, fails the whole session at
                // once.
                return result;
            }
        }

        // Repeated names count once in the set, so app_info, device_info and geo_info alone give 3
        // of 4 and the result is false.
        if (mandatoryList.size() == validMandatoryEvents.size()) {
            result = true;
        }

        return result;
    }
}
