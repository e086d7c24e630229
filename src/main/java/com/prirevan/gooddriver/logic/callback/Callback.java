package com.prirevan.gooddriver.logic.callback;

/**
 * One-method listener that receives a result of type T (task.Callback under the name the dialogs
 * and the account screens use).
 */
public interface Callback<T> extends com.prirevan.gooddriver.task.Callback<T> {
}
