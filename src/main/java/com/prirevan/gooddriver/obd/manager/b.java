package com.prirevan.gooddriver.obd.manager;

/**
 * The automatic vehicle connection of the app (see {@link AutoConnectManager}).
 */
public class b {

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** True while a vehicle connection is held. */
    public boolean b() {
        return AutoConnectManager.getInstance().isConnecting();
    }

    /** Stops automatic connecting and drops the connections; true when one was dropped. */
    public boolean c() {
        return AutoConnectManager.getInstance().cancelAutoConnect();
    }
}
