/*
 * Handles uncaught exceptions by turning the throwable's stack trace into text, printing it,
 * logging it under the ErrorHandler tag and passing it to the overridable onCrash hook.
 * saveCrashLog is a separate static helper that writes such text to a timestamped file.
 */
package com.prirevan.gooddriver.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public static String getStackTrace(final Throwable throwable)
    {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    /**
     * Empty by default; a subclass can override it to act on the trace text, for example by
     * calling saveCrashLog.
     */
    protected void onCrash(String e)
    {}

    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        e.printStackTrace();
        String error = getStackTrace(e);
        Log.e("ErrorHandler", error);

        onCrash(error);
    }

    public static void saveCrashLog(File errorDir, String error)
    {
        if (!errorDir.exists())
        {
            // If the directory cannot be created, the log is dropped without any error.
            if (!errorDir.mkdirs())
            {
                return;
            }
        }

        // The name carries the time to the millisecond and the stream below opens in append mode,
        // so two saves in the same millisecond land in one file.
        File errorFile = new File(errorDir, "Crash_" + DateUtils.formatDate(new Date(), "yyMMddHHmmssSSS") + ".txt");

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(errorFile, true);
            fos.write(("[" + DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS") + "]" + error + "\r\n\r\n").getBytes());
            fos.flush();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
