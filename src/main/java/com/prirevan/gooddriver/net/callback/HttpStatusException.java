/*
 * IOException describing an HTTP response by status code and body. For example, (500, "err") gives
 * the message "http request return 500:err".
 */
package com.prirevan.gooddriver.net.callback;

import java.io.IOException;

public class HttpStatusException extends IOException {

    private int statusCode;

    public HttpStatusException(int statusCode, String httpResult) {
        super("http request return " + statusCode + ":" + httpResult);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
