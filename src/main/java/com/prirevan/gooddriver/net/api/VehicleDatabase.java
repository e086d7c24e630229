/*
 * Keeps one process-wide helper for the bundled Vehicle.db database. On first construction, a
 * stored "VEHICLE_VERSION" below 11 makes it replace the on-device file with the copy packed in
 * the app assets, then record version 11. Before copying, any existing file is renamed to a
 * versioned ".old" backup, and that backup is put back if the copy fails. It can also pack the
 * current database file into a zip in the same directory for export through getZippedLogFile.
 */
package com.prirevan.gooddriver.net.api;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.LockedDatabaseHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VehicleDatabase extends LockedDatabaseHelper
{
    /**
     * Creates the singleton if needed, which may first run the asset replacement, then zips the
     * database; returns null when zipping fails.
     */
    public static File getZippedLogFile()
    {
        return getInstance().createZippedLog();
    }

    private static volatile VehicleDatabase instance;

    /**
     * Double-checked locking on the volatile field builds the instance once, so the version check
     * and any file replacement run a single time per process, on the first caller's thread.
     */
    public static VehicleDatabase getInstance()
    {
        if (instance == null)
            synchronized (VehicleDatabase.class)
            {
                if (instance == null)
                    instance = new VehicleDatabase(MainApp.instance);
            }
        return instance;
    }

    /**
     * Set only when a copy replaced an existing file and the stored version was not 0; it then
     * holds the renamed backup.
     */
    private File oldDatabaseFile = null;// 旧数据库文件

    private final int version;

    private VehicleDatabase(Context context)
    {
        super(context.getApplicationContext(), "Vehicle.db");
        // Read once, before any update; it also names the backup, so version 7 gives
        // "Vehicle.db7.old".
        version = getVersion("VEHICLE_VERSION");
        // Versions 0 through 10 trigger the replacement; if preparation fails the version is not
        // raised, so the next construction tries again.
        if (version < 11)
        {// 版本低于11时，用资源中的数据库文件替换现有数据库文件
            if (prepareDatabase())
            {
                setVersion("VEHICLE_VERSION", 11);
            }
        }
    }

    /**
     * 准备数据库，其实就是释放最新的数据库文件
     */
    private boolean prepareDatabase()
    {
        boolean succeed = false;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File databaseFile = null;
        File toBackup = null;
        try
        {
            databaseFile = getContext().getDatabasePath("Vehicle.db");
            File parentFile = databaseFile.getParentFile();
            if (parentFile != null)
            {
                // A directory that cannot be created ends the method before any existing file is
                // touched.
                if (!parentFile.exists())// 目录不存在则生成目录
                    if (!parentFile.mkdirs())
                        return false;
            }
            if (databaseFile.exists())
            {
                toBackup = getContext().getDatabasePath("Vehicle.db" + version + ".old");
                // An earlier backup of the same name is removed so the rename can succeed; if the
                // rename still fails, false is returned with the original left where it was.
                toBackup.delete();
                if (!databaseFile.renameTo(toBackup))
                {
                    return false;
                }
            }
            databaseFile.createNewFile();// 生成数据库文件
            inputStream = getContext().getAssets().open("databases/Vehicle.db");
            fileOutputStream = new FileOutputStream(databaseFile);
            byte[] buffer = new byte[1024];
            int readLength;
            // Copies the asset in 1024-byte chunks until read reports no more data.
            while ((readLength = inputStream.read(buffer)) > 0)
            {
                fileOutputStream.write(buffer, 0, readLength);
                fileOutputStream.flush();
            }
            // Reached only after the whole asset was written; any IOException leaves this false
            // and leads to the restore below.
            succeed = true;
            LogHelper.write("VehicleDatabase createDatabase succeed");
        } catch (IOException e)
        {
            e.printStackTrace();
            LogHelper.write("VehicleDatabase createDatabase " + e);
        } finally
        {
            // Both streams are closed here, before the backup is handled, so the restore deletes
            // and renames a closed file.
            if (fileOutputStream != null)
                try
                {
                    fileOutputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

            if (inputStream != null)
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
        // The backup is handled only after a full copy. With version 0 it is deleted; otherwise it
        // is kept in oldDatabaseFile. After a failed copy, the partial file is removed and the
        // original is moved back to its own name.
        if (succeed && toBackup != null)
        {
            if (this.version == 0)
                toBackup.delete();
            else
                this.oldDatabaseFile = toBackup;
        } else if (!succeed && toBackup != null)
        {
            databaseFile.delete();
            toBackup.renameTo(databaseFile);
        }
        return succeed;
    }

    /**
     * 将数据库文件压缩为ZIP文件
     */
    private File createZippedLog()
    {
        File srcFile = null;
        File zipFile = null;
        FileInputStream fileInputStream = null;
        ZipOutputStream zipOutputStream = null;
        try
        {
            srcFile = getContext().getDatabasePath("Vehicle.db");
            fileInputStream = new FileInputStream(srcFile);
            // The name is user id, "_Log_" and a compact timestamp plus ".db"; for user 42 the
            // archive is "42_Log_<stamp>.db.zip" and holds one entry "42_Log_<stamp>.db.txt" with
            // the database bytes.
            String name = UserHelper.getUserId() + "_Log_" + TimeUtils.formatTimestampCompact(System.currentTimeMillis()) + ".db";
            // The zip is placed in the database directory, next to Vehicle.db, and replaces any
            // file of the same name.
            zipFile = new File(srcFile.getParentFile(), name + ".zip");
            if (zipFile.exists())
                zipFile.delete();
            zipFile.createNewFile();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            zipOutputStream.putNextEntry(new ZipEntry(name + ".txt"));
            byte[] buffer = new byte[1024];
            int readLength;
            while ((readLength = fileInputStream.read(buffer)) >= 0)
            {
                zipOutputStream.write(buffer, 0, readLength);
                zipOutputStream.flush();
            }
            // Closing the ZipOutputStream finishes the archive, which must happen before the file
            // is returned; the fields are nulled so finally does not close them again.
            fileInputStream.close();
            fileInputStream = null;
            zipOutputStream.close();
            zipOutputStream = null;
            LogHelper.i("VehicleDatabase", "getZipFile succeed");
            return zipFile;
        } catch (Exception e)
        {
            // On any failure the partial zip is deleted so no incomplete archive is left.
            if (zipFile != null)
                zipFile.delete();
            e.printStackTrace();
            LogHelper.write("VehicleDatabase getZipFile " + e);
            return null;
        } finally
        {
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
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
    }

}
