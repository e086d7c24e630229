/*
 * Routes log text two ways. The static d, i, w and e methods write straight to Android's Log,
 * while log passes the message to one registered listener held by a lazily created singleton.
 */
package com.prirevan.gooddriver.obd.log;

import android.util.Log;

public class ObdLogger
{
    private static volatile ObdLogger instance;

    private LogListener listener;

    public static ObdLogger getInstance()
    {
        // Double-checked locking, with the volatile field making the built instance visible to
        // other threads.
        if (instance == null)
        {
            synchronized (ObdLogger.class)
            {
                if (instance == null) instance = new ObdLogger();
            }
        }
        return instance;
    }

    public static void setListener(LogListener listener)
    {
        getInstance().attachListener(listener);
    }

    public static void log(String msg)
    {
        getInstance().dispatch(msg);
    }

    public static void d(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Exception e)
    {
        Log.e(tag, msg, e);
    }

    private void dispatch(String msg)
    {
        // Messages logged before a listener is attached, or after null is set, are dropped.
        if (this.listener != null) this.listener.onMessage(msg);
    }

    public static void i(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public void attachListener(LogListener listener)
    {
        // Replaces any earlier listener, since only one is held.
        this.listener = listener;
    }
}
