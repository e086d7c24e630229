package com.prirevan.gooddriver.g.d.a;

/**
 * Callback of a backend request: onPreExecute and onPostExecute bracket it, then exactly one of
 * onSucceed, onError (the server answered with an error code) or onFailed (no usable answer).
 */
public abstract class d extends Dispatcher<i, h> {

    @Override
    final i error(int code, String message, boolean loginExpired) {
        return new i(code, message, loginExpired);
    }

    @Override
    final h failure(int kind) {
        return h.values()[kind];
    }
}
