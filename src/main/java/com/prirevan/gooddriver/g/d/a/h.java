package com.prirevan.gooddriver.g.d.a;

/**
 * Why a request got no usable answer.
 */
public enum h {
    UnknownError("请求失败"),
    NetworkError("网络没打开"),
    HttpError("网络不给力");

    private final String message;

    h(String message) {
        this.message = message;
    }

    public static String a(h failure) {
        return failure == null ? null : failure.message;
    }

    public String getMessage() {
        return message;
    }
}
