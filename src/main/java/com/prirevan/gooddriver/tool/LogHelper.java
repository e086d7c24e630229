/*
 * Keeps one app-wide file logger plus thin wrappers over android.util.Log. A lazily made
 * singleton, bound to the application context, holds an append stream to Log.txt in the app's
 * private files folder. initLogFile opens that stream and starts the file with a header of app, OS
 * and device details. write sends each line to both the file and logcat; a failed file write
 * reopens the stream and retries, so a write before initLogFile still reaches the file, only
 * without the header. getLogZipFile packs Log.txt into a timestamped zip, and deleteLogFile
 * removes the log and starts a new one.
 */
package com.prirevan.gooddriver.tool;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.net.task.ServerConfig;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogHelper
{
    private static final String TAG = "LogHelper";
    private static final boolean DEBUGLOG = true;
    /**
     * Created on the first static call, with MainApp.mainApp as its context.
     */
    private static LogHelper instance;
    private final Context mContext;
    /**
     * Append stream to Log.txt; each run of initFileOutputStream replaces it after closing the
     * previous one.
     */
    private FileOutputStream fileOutputStream;
    /**
     * Counts consecutive retries of a failed write; any successful write resets it to 0.
     */
    private int reWriteCount = 0;

    private LogHelper(Context context)
    {
        mContext = context;
    }

    private static LogHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LogHelper(MainApp.mainApp);
        }
        return instance;
    }

    public static void initLogFile()
    {
        getInstance().initFile();
    }

    public static boolean deleteLogFile()
    {
        return getInstance().deleteFile();
    }

    /**
     * Returns false when Log.txt could not be deleted, for example when it does not exist.
     * Otherwise it reopens the stream and writes a new header. The path matches the file
     * openFileOutput uses, because both live in getFilesDir.
     */
    private boolean deleteFile()
    {
        File file = new File(mContext.getFilesDir().getPath() + "/" + "Log.txt");

        boolean result = file.delete();
        if (result)
        {
            result = initFile();
        }

        return result;
    }

    public static File getLogZipFile()
    {
        return getInstance().getZipFile();
    }

    /**
     * Returns the zip on success. When reading or writing fails, for example because Log.txt is
     * missing, it deletes any partial zip and returns null.
     */
    private File getZipFile()
    {
        FileInputStream inputStream = null;
        ZipOutputStream zipOutputStream = null;
        File zipFile = null;
        try
        {
            String temp = "getZipFile ";
            File dir = mContext.getFilesDir();
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            File file = new File(dir, "Log.txt");

            inputStream = new FileInputStream(file);

            // The name is the user id, _Log_ and a compact timestamp. The same base name plus
            // Log.txt's .txt extension names the single entry inside the zip.
            String fileName = UserHelper.getUserId() + "_" + "Log_" + TimeUtils.formatTimestampCompact(System.currentTimeMillis());

            zipFile = new File(dir, fileName + ".zip");
            // An earlier zip with the same name is replaced.
            if (zipFile.exists()) zipFile.delete();
            zipFile.createNewFile();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));

            zipOutputStream.putNextEntry(new ZipEntry(fileName + file.getName().substring(file.getName().lastIndexOf("."))));

            byte[] bs = new byte[1024];
            int length = -1;

            while ((length = inputStream.read(bs)) >= 0)
            {
                zipOutputStream.write(bs, 0, length);
                zipOutputStream.flush();
            }
            // Streams are closed and nulled on success so the finally block does not close them a
            // second time.
            inputStream.close();
            inputStream = null;

            zipOutputStream.close();
            zipOutputStream = null;
            temp += "succeed";
            i("LogHelper", temp);
            return zipFile;
        } catch (Exception e)
        {
            if (zipFile != null && zipFile.exists()) zipFile.delete();
            e.printStackTrace();
            // The failure is logged through write, so it lands in Log.txt as well as logcat.
            write("LogHelper getZipFile " + e);
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (zipOutputStream != null)
            {
                try
                {
                    zipOutputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private boolean initFile()
    {
        // The header is written only when the stream opened; otherwise this returns false.
        boolean rs = initFileOutputStream();
        if (rs)
        {
            String documentInfo = getInfo();
            write(documentInfo);
            return true;
        }
        return rs;
    }

    private boolean initFileOutputStream()
    {
        try
        {
            // Any previous stream is closed first, so reopening does not leave it open.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // MODE_APPEND keeps earlier log lines and creates the file when it is absent.
            fileOutputStream = mContext.openFileOutput("Log.txt", Context.MODE_APPEND);
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null if any lookup throws; writing that null header records the text null.
     */
    private String getInfo()
    {
        String rcInfo = null;
        try
        {
            // The header is App version android, then the version name and ServerConfig.suffix. It
            // goes on with |-separated OS version and device model, and ends with the manufacturer
            // followed directly by the device id.
            rcInfo = "App version android" + AppUtils.getVersionName(mContext) + ServerConfig.suffix + "|" + DeviceInfo.getOsVersion() + "|" + DeviceInfo.getDeviceModel() + "|" + Build.MANUFACTURER + DeviceInfo.getDeviceId(mContext);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return rcInfo;
    }

    /**
     * Writes to the file first, then to logcat under the LogHelper tag. Concatenating with an
     * empty string turns a null log into the text null before it reaches Log.d.
     */
    public static void write(String log)
    {
        getInstance().writeMessage(log);
        d(TAG, "" + log);
    }

    /**
     * The plain logcat wrappers from here on never touch Log.txt, unlike write.
     */
    public static void i(String tag, String log)
    {
        Log.i(tag, log);
    }

    public static void d(String tag, String log)
    {
        Log.d(tag, log);
    }

    public static void w(String tag, String log)
    {
        Log.w(tag, log);
    }

    public static void w(String tag, String log, Throwable tr)
    {
        Log.w(tag, log, tr);
    }

    public static void e(String tag, String log)
    {
        Log.e(tag, log);
    }

    public static void e(String tag, String log, Throwable tr)
    {
        Log.e(tag, log, tr);
    }

    public static void printStackTrace(Exception e)
    {
        e.printStackTrace();
    }

    /**
     * Each line is a bracketed compact timestamp, four spaces, the message and CRLF, flushed as
     * soon as it is written.
     */
    private void writeMessage(String msg)
    {
        try
        {
            String nowTime = TimeUtils.formatTimestampCompact(System.currentTimeMillis());
            String message = "[" + nowTime + "]    " + msg + "\r\n";
            fileOutputStream.write(message.getBytes());
            fileOutputStream.flush();

            reWriteCount = 0;
        } catch (Exception e)
        {
            // reopen the log file and retry a limited number of times
            initFileOutputStream();
            // Counter values 0 to 3 pass, so one failing message gets at most four retries, five
            // attempts in all. After giving up, the counter stays at 4, so later failing writes
            // make no retry until one write succeeds and resets it.
            if (reWriteCount <= 3)
            {
                reWriteCount++;

                writeMessage(msg);
            }
        }
    }
}
