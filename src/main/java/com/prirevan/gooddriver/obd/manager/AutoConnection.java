package com.prirevan.gooddriver.obd.manager;

/**
 * The automatic vehicle connection of the app (see {@link AutoConnectManager}).
 */
public class AutoConnection {

    private static final AutoConnection INSTANCE = new AutoConnection();

    private AutoConnection() {
    }

    public static AutoConnection getInstance() {
        return INSTANCE;
    }

    /** True while a vehicle connection is held. */
    public boolean isConnectionHeld() {
        return AutoConnectManager.getInstance().isConnecting();
    }

    /** Stops automatic connecting and drops the connections; true when one was dropped. */
    public boolean cancelAutoConnect() {
        return AutoConnectManager.getInstance().cancelAutoConnect();
    }
}
