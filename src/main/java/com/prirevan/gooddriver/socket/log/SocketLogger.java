package com.prirevan.gooddriver.socket.log;

import com.prirevan.gooddriver.log.LogWrapper;

/**
 * Log output of the mirror socket service and its file transfers.
 */
public final class SocketLogger {
    private SocketLogger() {
    }

    public static void log(String message) {
        LogWrapper.writeLog("Socket " + message);
    }
}
