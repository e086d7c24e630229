package com.prirevan.gooddriver.g.d.a;

/**
 * A request callback that shows nothing and ignores errors.
 */
public abstract class SimpleRequestCallback extends EmptyRequestCallback {
}
