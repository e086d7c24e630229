/*
 * Holds server settings as static constants computed once at class load: a debug flag fixed to
 * false, a fixed suffix, and four server base URLs.
 */
package com.prirevan.gooddriver.net.task;

/**
 * 服务器配置
 */
public class ServerConfig {

    public final static boolean debugMode = isDebugMode();

    private static boolean isDebugMode() {
        return false;
    }

    public final static String suffix = getSuffix();

    private static String getSuffix() {
        return "_R";
    }

    /**
     * testServerUrl, tlsServerUrl and cloudServerUrl are package-private, so only classes in this
     * package can read them.
     */
    final static String testServerUrl = getTestServerUrl();

    private static String getTestServerUrl() {
        // Each URL can be overridden by a JVM system property, and the hard-coded default is used
        // only when that property is unset.
        return System.getProperty("gooddriver.server.test", "http://203.0.113.10:3004/");
    }

    public final static String sslServerUrl = getSslServerUrl();

    private static String getSslServerUrl() {
        return System.getProperty("gooddriver.server.ssl", "https://ssl.service.example/");
    }

    final static String tlsServerUrl = getTlsServerUrl();

    private static String getTlsServerUrl() {
        return System.getProperty("gooddriver.server.tls", "https://tls.service.example/");
    }

    final static String cloudServerUrl = getCloudServerUrl();

    private static String getCloudServerUrl() {
        return System.getProperty("gooddriver.server.cloud", "http://cloud.service.example/");
    }

}
