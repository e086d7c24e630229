package com.prirevan.gooddriver;

import backend.BackendServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: one backend stand-in per Robolectric sandbox, started before the app's server
 * settings are read, and the app pointed at it.
 */
public final class Backend {
    private static BackendServer server;
    private static final Map<String, String> previous = new HashMap<>();

    private Backend() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            for (String name : BackendServer.URL_PROPERTIES) {
                previous.put(name, System.getProperty(name));
            }
            server = new BackendServer();
            server.start();
            server.exportUrls();
        }
        return server;
    }

    /**
     * For a test class in a sandbox of its own: the settings are JVM-wide, so they go back to the
     * server of the sandbox that set them before.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
            for (Map.Entry<String, String> setting : previous.entrySet()) {
                if (setting.getValue() == null) {
                    System.clearProperty(setting.getKey());
                } else {
                    System.setProperty(setting.getKey(), setting.getValue());
                }
            }
        }
    }
}
