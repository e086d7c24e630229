package com.prirevan.gooddriver.g.d.a;

/**
 * A request callback that toasts errors and failures; the caller handles start, end and success.
 */
public abstract class RequestListener extends DefaultRequestCallback {
}
