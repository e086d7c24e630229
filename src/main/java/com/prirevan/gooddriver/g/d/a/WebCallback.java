package com.prirevan.gooddriver.g.d.a;

/**
 * Callback of a backend request whose errors arrive as WebException and WebFailure.
 */
public abstract class WebCallback extends Dispatcher<WebException, WebFailure> {

    @Override
    final WebException error(int code, String message, boolean loginExpired) {
        return new WebException(code, message, loginExpired);
    }

    @Override
    final WebFailure failure(int kind) {
        return WebFailure.values()[kind];
    }
}
