package com.prirevan.gooddriver.model.local;

import java.io.Serializable;

/**
 * A picture to show: its local file path and its url on the server. Either may be null.
 */
public class h implements Serializable {
    private static final long serialVersionUID = 1L;

    private String localPath;
    private String url;

    /** The local file path. */
    public String a() {
        return localPath;
    }

    public h a(String localPath) {
        this.localPath = localPath;
        return this;
    }

    /** The url on the server. */
    public String b() {
        return url;
    }

    public h b(String url) {
        this.url = url;
        return this;
    }
}
