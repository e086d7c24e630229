/*
 * Sends WIFI1 to enable Wi-Fi or WIFI0 to disable it; the private constructor means outside code
 * must create instances through of.
 */
package com.prirevan.gooddriver.obd.command;

public class WifiCommand extends AtCommandBase {

    private WifiCommand(boolean enable) {
        super("WIFI" + (enable ? 1 : 0));
    }

    public static WifiCommand of(boolean start) {
        return new WifiCommand(start);
    }

}
