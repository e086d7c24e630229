package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.LogHelper;

/**
 * The app log: a(text) writes a line to the log file, a(tag, text) logs at debug level and
 * c(tag, text) at warning level.
 */
public class LogWriter {

    public static void write(String log) {
        LogHelper.write(log);
    }

    public static void debug(String tag, String log) {
        LogHelper.d(tag, log);
    }

    public static void warn(String tag, String log) {
        LogHelper.w(tag, log);
    }
}
