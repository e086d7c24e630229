package com.prirevan.gooddriver.g.d.a;

/**
 * Why a request got no usable answer.
 */
public enum WebFailure {
    UnknownError, NetworkError, HttpError;

    public static String getMessage(WebFailure failure) {
        return failure == null ? null : RequestFailureType.values()[failure.ordinal()].getMessage();
    }
}
