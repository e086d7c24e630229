package com.prirevan.gooddriver.util;

import com.prirevan.gooddriver.tool.LogHelper;

/**
 * Log lines of the older screens, written through {@link LogHelper}.
 */
public class LogUtil {

    /** Writes the line to the app's log file. */
    public static void log(String message) {
        LogHelper.write(message);
    }

    public static void log(String tag, String message) {
        LogHelper.write(tag + " " + message);
    }

    /** A debug line (logcat only). */
    public static void d(String tag, String message) {
        LogHelper.d(tag, message);
    }

    public static void debug(String tag, String message) {
        LogHelper.d(tag, message);
    }
}
