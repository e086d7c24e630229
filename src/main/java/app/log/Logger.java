/*
 * Writes info, warning and error lines to Android's log under one fixed tag; nothing is written
 * while enabled is false or when the content is null.
 */
package app.log;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

    private static String tag = "FastBle";
    public static boolean enabled = true;

    public static void info(String content) {
        if (enabled && content != null) {
            Log.i(tag, content);
        }
    }

    public static void warn(String content) {
        if (enabled && content != null) {
            Log.w(tag, content);
        }
    }

    public static void error(String content) {
        if (enabled && content != null) {
            Log.e(tag, content);
        }
    }

}
