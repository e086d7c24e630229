/*
 * Single-method listener that receives a result of type T.
 */
package com.prirevan.gooddriver.task;

public interface Callback<T> {
    public void callback(T result);
}
