package com.prirevan.gooddriver.share.a;

public class ShareLinks {

    /** The web page that shows a shared vehicle location. */
    public static String getLocationShareUrl(String shareId) {
        return ShareUrlUtils.buildUrl(shareId);
    }
}
