package com.prirevan.gooddriver.g.a;

/**
 * Work done off the main thread whose result comes back on the main thread (see {@link BaseAsyncTask}).
 */
public abstract class AsyncLoadTask<T> extends BaseAsyncTask<T> {
}
