package com.prirevan.gooddriver.g.b;

import com.prirevan.gooddriver.image.UrlImageRequest;

import java.io.File;

/**
 * An image to load from the backend: its url, shape type and display size.
 */
public class ImageRequest extends UrlImageRequest {

    public ImageRequest(String url) {
        super(url);
    }

    public ImageRequest(String url, int type) {
        super(url, type);
    }

    public ImageRequest(String url, int width, int height) {
        super(url, width, height);
    }

    public ImageRequest(String url, int type, int width, int height) {
        super(url, type, width, height);
    }

    /** An avatar: round, 100 by 100. */
    public static ImageRequest forAvatar(String avatarUrl) {
        return new ImageRequest(avatarUrl, 1, 100, 100);
    }

    public ImageRequest withCacheEnabled(boolean cacheEnabled) {
        setCacheEnabled(cacheEnabled);
        return this;
    }

    /** The cache file name made from the url. */
    public String getCacheFileName() {
        return getFileName();
    }

    /** The folder the image is cached in (ends with a separator). */
    public String getCacheDirectory() {
        return getFullDirectory();
    }

    /** Where to load from: the local file when it exists, else the url. */
    public String resolveSource(String localPath) {
        if (localPath != null && new File(localPath).exists()) return localPath;
        return getUrl();
    }
}
