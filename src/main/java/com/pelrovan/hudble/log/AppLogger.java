package com.pelrovan.hudble.log;

/**
 * Switch and entry point for the HUD library's log output; the lines go through
 * {@link com.pelrovan.hudble.util.AppLogger}.
 */
public final class AppLogger {
    public static boolean debug = false;

    private AppLogger() {
    }

    public static void info(String tag, String message) {
        com.pelrovan.hudble.util.AppLogger.info(tag, message);
    }
}
