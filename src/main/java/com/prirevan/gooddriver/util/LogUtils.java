/*
 * Gates Android logcat output by a numeric level held in a lazily created singleton, and passes
 * plain lines on to LogHelper.write. debug prints only when level is 4 or more and warn only when
 * it is 2 or more. At the starting level of 0 both are silent.
 */
package com.prirevan.gooddriver.util;

import android.util.Log;

public class LogUtils
{
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LogUtils instance;

    private int level = 0;

    private LogUtils()
    {
    }

    private static LogUtils getInstance()
    {
        if (instance == null)
        {
            synchronized (LogUtils.class)
            {
                if (instance == null)
                {
                    instance = new LogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 输出日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void debug(String tag, String msg)
    {
        getInstance().logDebug(tag, msg);
    }

    /**
     * 输出警告日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void warn(String tag, String msg)
    {
        getInstance().logWarn(tag, msg);
    }

    private void logDebug(String tag, String msg)
    {
        if (level >= 4)
        {
            Log.d(tag, msg);
        }
    }

    private void logWarn(String tag, String msg)
    {

        if (level >= 2)
        {
            Log.w(tag, msg);
        }
    }

    /** Writes the line to the app's log file. */
    public static void log(String msg)
    {
        // Bypasses the level check entirely, so these lines are passed on at any level.
        com.prirevan.gooddriver.tool.LogHelper.write(msg);
    }
}
