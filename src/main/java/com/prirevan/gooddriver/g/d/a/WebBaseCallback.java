package com.prirevan.gooddriver.g.d.a;

/**
 * A WebCallback whose success needs no handling.
 */
public class WebBaseCallback extends WebCallback {
    @Override
    public void onSucceed(Object result) {
    }
}
