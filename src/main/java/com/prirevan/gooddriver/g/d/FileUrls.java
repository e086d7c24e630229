package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ImageUrls;

/**
 * Addresses of files on the backend.
 */
public class FileUrls {

    /** The full address of a stored picture or page; full addresses stay as they are. */
    public static String toFullUrl(String path) {
        return ImageUrls.withImageHost(path);
    }
}
