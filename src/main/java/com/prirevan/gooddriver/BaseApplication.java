package com.prirevan.gooddriver;

import android.app.Application;
import android.content.Context;

/**
 * Application root. Subclasses hook the attach step through onAttach, which runs right after the
 * base context is attached and before onCreate.
 */
public abstract class BaseApplication extends Application {

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onAttach();
    }

    protected void onAttach() {
    }
}
