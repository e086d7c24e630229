/*
 * Kinds of client-side request failure, each with a fixed user message that the toast listeners
 * display through messageOf.
 */
package com.prirevan.gooddriver.net.callback;

public enum RequestError {
    UnknownError("请求失败"),
    NetworkError("网络没打开"),
    HttpError("网络不给力");

    private String message;

    RequestError(String m) {
        message = m;
    }

    public static String messageOf(RequestError error) {
        return error.getMessage();
    }

    public String getMessage() {
        return message;
    }
}
