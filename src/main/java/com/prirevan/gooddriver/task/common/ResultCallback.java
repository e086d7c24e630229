package com.prirevan.gooddriver.task.common;

import com.prirevan.gooddriver.task.Callback;

/**
 * Receives the result of an operation, of type T.
 */
public interface ResultCallback<T> extends Callback<T> {
}
