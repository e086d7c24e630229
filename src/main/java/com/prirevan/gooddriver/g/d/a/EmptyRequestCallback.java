package com.prirevan.gooddriver.g.d.a;

/**
 * A request callback that needs no answer: every outcome is optional.
 */
public class EmptyRequestCallback extends BaseRequestCallback {
    @Override
    public void onSucceed(Object result) {
    }
}
