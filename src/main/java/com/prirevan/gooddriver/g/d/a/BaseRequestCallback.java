package com.prirevan.gooddriver.g.d.a;

/**
 * Callback of a backend request: onPreExecute and onPostExecute bracket it, then exactly one of
 * onSucceed, onError (the server answered with an error code) or onFailed (no usable answer).
 */
public abstract class BaseRequestCallback extends Dispatcher<ServerError, RequestFailureType> {

    @Override
    final ServerError error(int code, String message, boolean loginExpired) {
        return new ServerError(code, message, loginExpired);
    }

    @Override
    final RequestFailureType failure(int kind) {
        return RequestFailureType.values()[kind];
    }
}
