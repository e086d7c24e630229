/*
 * Builds URLs under API/Values/ on the host from the gooddriver.server.file property or
 * ServerConfig.debugMode; toIp swaps that host for the IP base from gooddriver.server.file.ip.
 */
package com.prirevan.gooddriver.net.task;

public abstract class ValuesRequest extends AppKeyTask {

    private static final String BASE_URL = System.getProperty("gooddriver.server.file", ServerConfig.debugMode ? "http://restbeta.api.example/" : "http://restcore.api.example/");

    ValuesRequest(String url) {
        super(BASE_URL + "API/Values/" + url);
    }

    @Override
    protected String toIp(String url) {
        return url.replace(BASE_URL, System.getProperty("gooddriver.server.file.ip", "http://203.0.113.10:80/"));
    }

}
