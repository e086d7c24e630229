package com.prirevan.gooddriver.g.d.a;

/**
 * A request callback that needs no answer: every outcome is optional.
 */
public class c extends d {
    @Override
    public void onSucceed(Object result) {
    }
}
