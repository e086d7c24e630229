package com.prirevan.gooddriver;

import backend.BackendServer;

/**
 * Test helper: one backend stand-in per Robolectric sandbox, started before the app's server
 * settings are read, and the app pointed at it.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.start();
            server.exportUrls();
        }
        return server;
    }
}
