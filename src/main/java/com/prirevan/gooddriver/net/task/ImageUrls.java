/*
 * Prefixes relative paths with an image host or a www host, each read from a system property with
 * a built-in default; null and anything starting with "http" pass through unchanged, while the
 * constructor always prefixes the image host.
 */
package com.prirevan.gooddriver.net.task;

public abstract class ImageUrls extends BaseNetworkTask
{
    static final String IMAGE_HOST = System.getProperty("gooddriver.server.image", "http://img.autoservice.example/");

    ImageUrls(String url)
    {
        super(IMAGE_HOST + url);
    }

    public static String withImageHost(String url)
    {
        return url == null || url.startsWith("http") ? url : IMAGE_HOST + url;
    }

    public static String withWwwHost(String url)
    {
        return url == null || url.startsWith("http") ? url : System.getProperty("gooddriver.server.www", "http://www2.autoservice.example/") + url;
    }
}
