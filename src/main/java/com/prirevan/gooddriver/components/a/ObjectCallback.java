package com.prirevan.gooddriver.components.a;

import com.prirevan.gooddriver.task.Callback;

/**
 * A listener that receives any result (or an error text) in onCallback; usable wherever a
 * {@link Callback} is taken.
 */
public abstract class ObjectCallback<T> implements Callback<T> {

    public abstract void onCallback(Object result);

    @Override
    public void callback(T result) {
        onCallback(result);
    }
}
