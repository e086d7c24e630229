/*
 * Base for tasks that call the API host: the constructor prefixes the path with the TLS server
 * URL, and getHeadExtras adds an apikey entry on top of the parent's headers.
 */
package com.prirevan.gooddriver.net.task;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiBaseTask extends BaseNetworkTask {

    ApiBaseTask(String path) {
        super(ServerConfig.tlsServerUrl + path);
    }

    public static String resolveUrl(String path) {
        if (path == null) return null;
        path = path.trim();
        // Paths that start with "http" are returned trimmed and unchanged. Relative paths get the
        // cloud server URL, not the TLS one the constructor uses; for example " a.png" becomes
        // cloudServerUrl + "a.png".
        return path.startsWith("http") ? path : ServerConfig.cloudServerUrl + path;
    }

    @Override
    protected Map<String, String> getHeadExtras() {
        final Map<String, String> headExtras = super.getHeadExtras();
        final Map<String, String> newHeadExtras = headExtras == null ? new HashMap<String, String>() : headExtras;
        newHeadExtras.put("apikey", "YOUR_API_KEY");
        return newHeadExtras;
    }
}
