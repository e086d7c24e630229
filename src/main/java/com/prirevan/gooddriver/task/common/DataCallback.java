package com.prirevan.gooddriver.task.common;

import com.prirevan.gooddriver.task.Callback;

/**
 * Receives a loaded value of type T.
 */
public interface DataCallback<T> extends Callback<T> {
}
