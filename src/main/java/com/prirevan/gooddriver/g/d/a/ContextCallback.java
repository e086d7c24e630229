package com.prirevan.gooddriver.g.d.a;

import android.content.Context;

/**
 * A request callback with a loading dialog on the given context; errors are toasted.
 */
public abstract class ContextCallback extends LoadingRequestCallback {
    public ContextCallback(Context context) {
        super(context);
    }
}
