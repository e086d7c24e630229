package com.prirevan.gooddriver.components.a;

import com.prirevan.gooddriver.task.Callback;

/**
 * A one-method listener that receives a result of type T (a {@link Callback}).
 */
public interface ResultListener<T> extends Callback<T> {
}
