/*
 * Builds file-API request URLs from a host taken from the gooddriver.server.file property, or
 * chosen by ServerConfig.debugMode; toIp swaps that host for the IP base from
 * gooddriver.server.file.ip.
 */
package com.prirevan.gooddriver.net.task;

/**
 * 根据实际情况会选择不同的服务器
 */
abstract class FileRequest extends UploadRequest {

    private static final String BASE_URL = System.getProperty("gooddriver.server.file", ServerConfig.debugMode ? "http://restbeta.api.example/" : "http://restcore.api.example/");

    FileRequest(String url) {
        super(BASE_URL + "API/File/" + url);
    }

    @Override
    protected String toIp(String url) {
        return url.replace(BASE_URL, System.getProperty("gooddriver.server.file.ip", "http://203.0.113.10:80/"));
    }
}
