/*
 * Appends timestamped text lines to one log file per day, kept in a per-month folder under the log
 * directory for a stored application context. A lazily created singleton holds the open stream and
 * the date that stream belongs to. The static init stores the context, and log forwards to
 * writeLine, which holds the instance lock while rotateFile swaps files on a date change and the
 * entry is written. The folder path is built from the context that init stores, so init comes
 * before the first log.
 */
package com.prirevan.gooddriver.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class FileLogger
{
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FileLogger instance;

    /**
     * Date of the open file. All three start at 0, and DAY_OF_MONTH is never 0, so the first write
     * always opens a file.
     */
    private int year = 0;

    private int month = 0;

    private int day = 0;

    /**
     * Stays null when no file could be opened or after a failed write; lines are then dropped
     * until the date changes and rotateFile runs again.
     */
    private OutputStream stream = null;

    private Context context = null;

    private FileLogger()
    {
    }

    private static FileLogger getInstance()
    {
        if (instance == null)
        {
            synchronized (FileLogger.class)
            {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null)
                {
                    instance = new FileLogger();
                }
            }
        }
        return instance;
    }

    public static void init(Context pContext)
    {
        getInstance().setContext(pContext);
    }

    public static void log(String pLineStr)
    {
        getInstance().writeLine(pLineStr);
    }

    private void rotateFile(Calendar pCalendar)
    {
        int newYear = pCalendar.get(Calendar.YEAR);
        int newMonth = pCalendar.get(Calendar.MONTH);
        int newDay = pCalendar.get(Calendar.DAY_OF_MONTH);

        // A file is reopened only when the date changes, not on every write.
        if (year != newYear || month != newMonth || day != newDay)
        {
            year = newYear;
            month = newMonth;
            day = newDay;
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                stream = null;
            }
            File mDirectory = new File(StoragePaths.getLogDirPath(context) + DateUtils.formatDate(pCalendar.getTime(), "yyyy-MM") + File.separator);
            // If the folder can't be created, the new date is already stored and stream stays
            // null, so no retry happens before the next day.
            if (!mDirectory.exists() && !mDirectory.mkdirs())
            {
                return;
            }
            File mFile = new File(mDirectory, DateUtils.formatDate(pCalendar.getTime(), "yyyy-MM-dd") + ".txt");
            try
            {
                // Append mode, so reopening the same day's file keeps its earlier lines.
                stream = new FileOutputStream(mFile, true);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void setContext(Context pContext)
    {
        // The singleton keeps the application context, so an Activity passed in isn't held for the
        // life of the process.
        context = pContext.getApplicationContext();
    }

    private synchronized void writeLine(String pLineStr)
    {
        // One Calendar picks both the file and the timestamp, so a line written around midnight
        // lands in the file of its own time.
        Calendar mCalendar = Calendar.getInstance();
        rotateFile(mCalendar);
        if (stream != null)
        {
            try
            {
                // Each entry is "[HH:mm:ss.SSS]", a tab, the text and CRLF, encoded with the
                // platform default charset.
                String entry = "[" + DateUtils.formatDate(mCalendar.getTime(), "HH:mm:ss.SSS") + "]\t" + pLineStr + "\r\n";
                stream.write(entry.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // After a write error the stream is closed and dropped.
                try
                {
                    stream.close();
                }
                catch (IOException closeError)
                {
                    closeError.printStackTrace();
                }
                stream = null;
            }
        }
    }
}
