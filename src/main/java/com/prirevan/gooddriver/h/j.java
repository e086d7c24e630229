package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.LogHelper;

/**
 * The app log: a(text) writes a line to the log file, a(tag, text) logs at debug level and
 * c(tag, text) at warning level.
 */
public class j {

    public static void a(String log) {
        LogHelper.write(log);
    }

    public static void a(String tag, String log) {
        LogHelper.d(tag, log);
    }

    public static void c(String tag, String log) {
        LogHelper.w(tag, log);
    }
}
