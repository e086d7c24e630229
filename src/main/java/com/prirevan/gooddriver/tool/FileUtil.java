/*
 * File helpers. They build the Dat folder path and a per-version Apk folder path under the
 * StoragePaths temp directory. They delete a file or folder tree depth first, and copy one file's
 * bytes to another after creating the target's parent folders.
 */
package com.prirevan.gooddriver.tool;

import android.content.Context;

import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil
{
    /**
     * The returned path ends with a separator, so callers can append a file name directly.
     */
    public static String getDatDir(Context context)
    {
        return resolveDir(context, "Dat" + File.separator);
    }

    private static String resolveDir(Context context, String name)
    {
        return StoragePaths.getTempDirPath(context) + name;
    }

    /**
     * Gives the temp path followed by Apk, the version and a trailing separator; for example,
     * version 2.1 ends in Apk/2.1/.
     */
    public static String getApkDir(Context context, String version)
    {
        return resolveDir(context, "Apk" + File.separator + version + File.separator);
    }

    /*
        递归删除文件夹(文件)
     */
    public static void deleteRecursively(File f)
    {
        // A null or missing file is a no-op.
        if (f == null || !f.exists()) return;
        if (f.isFile() || f.isDirectory())
        {
            if (f.isDirectory())
            {
                // Children go first because File.delete only removes an empty directory.
                for (File file : f.listFiles()) deleteRecursively(file);
            }
            f.delete();
        }
    }

    /**
     * Returns true only after the whole source has been written. Any IOException is printed and
     * yields false, which can leave a partly written target.
     */
    public static boolean copyFile(File fromFile, File toFile)
    {
        File tofileDirName = toFile.getParentFile();
        if (null != tofileDirName && !tofileDirName.exists())
            tofileDirName.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // createNewFile does nothing when the file exists, and FileOutputStream then truncates
            // it, so an existing target is overwritten.
            toFile.createNewFile();
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((readLen = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException ioE)
        {
            ioE.printStackTrace();
        } finally
        {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // close.
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
