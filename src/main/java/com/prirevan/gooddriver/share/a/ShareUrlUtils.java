package com.prirevan.gooddriver.share.a;

import com.prirevan.gooddriver.net.task.ServerConfig;

public class ShareUrlUtils {

    /** The web page that shows a shared vehicle location. */
    public static String buildUrl(String shareId) {
        return ServerConfig.sslServerUrl + "share/location?id=" + shareId;
    }
}
