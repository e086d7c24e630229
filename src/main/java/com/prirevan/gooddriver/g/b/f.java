package com.prirevan.gooddriver.g.b;

import com.prirevan.gooddriver.image.UrlImageRequest;

import java.io.File;

/**
 * An image to load from the backend: its url, shape type and display size.
 */
public class f extends UrlImageRequest {

    public f(String url) {
        super(url);
    }

    public f(String url, int type) {
        super(url, type);
    }

    public f(String url, int width, int height) {
        super(url, width, height);
    }

    public f(String url, int type, int width, int height) {
        super(url, type, width, height);
    }

    /** An avatar: round, 100 by 100. */
    public static f a(String avatarUrl) {
        return new f(avatarUrl, 1, 100, 100);
    }

    public f a(boolean cacheEnabled) {
        setCacheEnabled(cacheEnabled);
        return this;
    }

    /** The cache file name made from the url. */
    public String b() {
        return getFileName();
    }

    /** The folder the image is cached in (ends with a separator). */
    public String c() {
        return getFullDirectory();
    }

    /** Where to load from: the local file when it exists, else the url. */
    public String c(String localPath) {
        if (localPath != null && new File(localPath).exists()) return localPath;
        return getUrl();
    }
}
