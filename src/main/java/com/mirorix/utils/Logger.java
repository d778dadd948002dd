/*
 * Wraps android.util.Log behind one static threshold. A message is written only when its priority
 * is at or above logLevel. logLevel starts at VERBOSE, so everything passes until setLogLevel
 * raises it.
 */
package com.mirorix.utils;

import android.util.Log;

public class Logger {
    private static int logLevel = Log.VERBOSE;

    /**
     * Takes a Log priority constant. For example, Log.WARN lets w and e through and silences v, d
     * and i.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, String message) {
        if (logLevel <= Log.VERBOSE) Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        if (logLevel <= Log.DEBUG) Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (logLevel <= Log.DEBUG) Log.d(tag, message, throwable);
    }

    public static void i(String tag, String message) {
        if (logLevel <= Log.INFO) Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (logLevel <= Log.WARN) Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (logLevel <= Log.WARN) Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        if (logLevel <= Log.ERROR) Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        // Logs the throwable with an empty message, under the ERROR threshold.
        e(tag, "", throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (logLevel <= Log.ERROR) Log.e(tag, message, throwable);
    }
}
