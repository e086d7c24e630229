package com.pelrovan.hudble.util;

import android.util.Log;

/**
 * Log output of the HUD library. Debug lines are written only while
 * {@link com.pelrovan.hudble.log.AppLogger#debug} is on.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        if (com.pelrovan.hudble.log.AppLogger.debug) Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        if (com.pelrovan.hudble.log.AppLogger.debug) Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
