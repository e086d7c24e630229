package com.prirevan.gooddriver.g.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread.
 */
public class MainThreadRunner {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the code on the main thread: at once when already there, else posted. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
