package com.prirevan.gooddriver.net.task;

public abstract class ImageUrls extends BaseNetworkTask
{
    ImageUrls(String url)
    {
        super("http://img.autoservice.example/" + url);
    }

    /**
     * Null and anything starting with "http" (including "https") are returned unchanged. Other
     * values get the image host prefix.
     */
    public static String withImageHost(String url)
    {
        return url == null || url.startsWith("http") ? url : "http://img.autoservice.example/" + url;
    }

    public static String withWwwHost(String url)
    {
        return url == null || url.startsWith("http") ? url : "http://www2.autoservice.example/" + url;
    }
}
