package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;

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
            result = (T) object;
        } catch (ClassCastException e) {
            result = null;
        }
        onResult(result);
    }

    @Override
    public boolean isActivityFinish() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
