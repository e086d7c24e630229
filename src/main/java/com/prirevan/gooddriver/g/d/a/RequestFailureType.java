package com.prirevan.gooddriver.g.d.a;

/**
 * Why a request got no usable answer.
 */
public enum RequestFailureType {
    UnknownError("请求失败"),
    NetworkError("网络没打开"),
    HttpError("网络不给力");

    private final String message;

    RequestFailureType(String message) {
        this.message = message;
    }

    public static String getMessageOf(RequestFailureType failure) {
        return failure == null ? null : failure.message;
    }

    public String getMessage() {
        return message;
    }
}
