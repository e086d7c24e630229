package com.prirevan.gooddriver.driving;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the older screens' listener calls to the main thread.
 */
final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    static synchronized Handler handler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            handler().post(runnable);
    }
}
