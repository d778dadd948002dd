/*
 * Counts app launches and sessions in the private "app_install" SharedPreferences file, with
 * static volatile fields mirroring the two session counters. Each onStartSession adds one to both
 * the lifetime and the per-day session counts. Callers test isFirstLaunch or isFirstLaunchOfDay,
 * then call firstLaunch or firstLaunchOfDay to record the launch. firstLaunchOfDay also stores
 * today's date string and zeroes the day count, so its order against onStartSession decides
 * whether a new day starts at 0 or 1.
 */
package com.ad.flurry.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirorix.utils.Logger;

import java.util.Calendar;
import java.util.Date;

public class SessionManager {

    private static final String TAG = "SSDLOG-sm";
    private static final String APP_INSTALL_PREF = "app_install";
    private static final String FIRST_LAUNCH_KEY = "first_launch";
    private static final String TODAY = "today";
    private static final String SESSION_NUMBER = "session_number";
    private static final String SESSION_DAY_NUMBER = "session_day_number";
    /**
     * Mirrors of the stored counters. incSessionNumbers reloads them from preferences before
     * incrementing, and the getters read preferences rather than these fields.
     */
    private static volatile int sessionNumber = 0;
    private static volatile int sessionDayNumber = 0;

    public static void onStartSession(Context ctxt) {
        incSessionNumbers(ctxt);
    }

    public static void onStopSession() {
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        // The default of true means a fresh install reports a first launch until firstLaunch()
        // stores false.
        boolean firstLaunch = pref.getBoolean(FIRST_LAUNCH_KEY, true);
        Logger.d(TAG, "first launch = " + firstLaunch);
        return firstLaunch;
    }

    public static void firstLaunch(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIRST_LAUNCH_KEY, false);
        // commit() writes synchronously, so an isFirstLaunch call that follows reads false.
        editor.commit();
        Logger.d(TAG, "first launch rewrite = false");
    }

    public static boolean isFirstLaunchOfDay(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        String today = pref.getString(TODAY, "");
        // Compares the stored date string with today's in the device's current time zone, so
        // changing the zone can flip the result.
        boolean firstLaunch = !today.equals(getCurDayMonthYear());

        Logger.d(TAG, "first launch day = " + firstLaunch);
        return firstLaunch;
    }

    public static void firstLaunchOfDay(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Resets the in-memory and stored day counts together, so getSessionDayNumber reads 0
        // until the next incSessionNumbers.
        sessionDayNumber = 0;
        editor.putString(TODAY, getCurDayMonthYear());
        editor.putInt(SESSION_DAY_NUMBER, sessionDayNumber);
        editor.commit();
        Logger.d(TAG, "change sessionDayNumber = " + sessionDayNumber);
    }

    /**
     * Builds "day|month|year" from the default Calendar, where MONTH is zero-based; the 5th of
     * March gives "5|2|" followed by the year.
     */
    private static String getCurDayMonthYear() {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        return String.format("%s|%s|%s", day, month, year);
    }

    public static int getSessionNumber(Context ctxt) {
        SharedPreferences pref =
                ctxt.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        int ssNum = pref.getInt(SESSION_NUMBER, 0);
        Logger.d(TAG, "get sessionNumber = " + ssNum);
        return ssNum;
    }

    public static int getSessionDayNumber(Context ctxt) {
        SharedPreferences pref =
                ctxt.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        int ssNum = pref.getInt(SESSION_DAY_NUMBER, 0);
        Logger.d(TAG, "get sessionDayNumber = " + ssNum);
        return ssNum;
    }

    /**
     * Loads both counters, increments them and writes both back in one commit; stored values 7 and
     * 2 become 8 and 3.
     */
    public static void incSessionNumbers(Context ctxt) {
        SharedPreferences pref =
                ctxt.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        sessionNumber = pref.getInt(SESSION_NUMBER, 0);
        sessionDayNumber = pref.getInt(SESSION_DAY_NUMBER, 0);
        sessionNumber++;
        sessionDayNumber++;
        editor.putInt(SESSION_NUMBER, sessionNumber);
        editor.putInt(SESSION_DAY_NUMBER, sessionDayNumber);
        editor.commit();
        Logger.d(TAG, "inc, sessionNumber = " + sessionNumber);
        Logger.d(TAG, "inc, sessionDayNumber = " + sessionDayNumber);
    }
}
