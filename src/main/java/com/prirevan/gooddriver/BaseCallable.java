package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;

/**
 * A request listener that only wants the result, typed: onSucceed hands it to onResult (null when
 * the server returned something else). The request is dropped once the screen finishes.
 */
public abstract class BaseCallable<T> extends WebRequestListenerAdapter {
    private final Context context;

    public BaseCallable(Context context) {
        this.context = context;
    }

    public abstract void onResult(T result);

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(Object object) {
        T result;
        try {
            Class<?> type = resultType();
            result = type == null || type.isInstance(object) ? (T) object : null;
        } catch (ClassCastException e) {
            result = null;
        }
        onResult(result);
    }

    private Class<?> resultType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != BaseCallable.class) c = c.getSuperclass();
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
        return arg instanceof Class ? (Class<?>) arg : null;
    }

    @Override
    public boolean isActivityFinish() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
