package com.prirevan.gooddriver.share.a;

public class a {

    /** The web page that shows a shared vehicle location. */
    public static String a(String shareId) {
        return ShareUrlUtils.buildUrl(shareId);
    }
}
