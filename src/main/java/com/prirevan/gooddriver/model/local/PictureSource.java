package com.prirevan.gooddriver.model.local;

import java.io.Serializable;

/**
 * A picture to show: its local file path and its url on the server. Either may be null.
 */
public class PictureSource implements Serializable {
    private static final long serialVersionUID = 1L;

    private String localPath;
    private String url;

    /** The local file path. */
    public String getLocalPath() {
        return localPath;
    }

    public PictureSource setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    /** The url on the server. */
    public String getUrl() {
        return url;
    }

    public PictureSource setUrl(String url) {
        this.url = url;
        return this;
    }
}
