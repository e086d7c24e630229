/*
 * Provides one shared instance of the main database helper. On construction it compares the stored
 * version with 25 and, if the stored one is older, replaces the database file with a copy from the
 * app's assets. From version 16 up, the current file is first renamed to a backup named after its
 * version, and that backup is deleted only after the copy succeeds and the new version is saved. A
 * failed copy leaves the stored version unchanged, so the replacement runs again the next time the
 * helper is built.
 */
package com.prirevan.gooddriver.database2;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.LockedDatabaseHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 主数据库
 */
public class GooddriverDatabase extends LockedDatabaseHelper {

    private GooddriverDatabase(Context context) {
        super(context.getApplicationContext(), "Gooddriver.db");

        final String DATABASE_VERSION_KEY = "GOODDRIVER_DATABASE_VERSION";
        final int GOODDRIVER_DATABASE_VERSION = 25;
        int version = getVersion(DATABASE_VERSION_KEY);

        if (version < GOODDRIVER_DATABASE_VERSION) {
            File old_dbfile = null;
            // Below version 16 no backup is made, and createDatabase deletes the existing file
            // outright.
            if (version >= 16) {
                File dbfile = getContext().getDatabasePath("Gooddriver.db");
                if (dbfile.exists()) {
                    // The backup sits in the same databases directory; for stored version 20 it is
                    // named "Gooddriver.db20.old".
                    old_dbfile = getContext().getDatabasePath("Gooddriver.db" + version + ".old");
                    // A leftover backup with the same name holds the data from before an earlier
                    // failed copy, so it is kept and the current file is not renamed over it.
                    if (!old_dbfile.exists() && !dbfile.renameTo(old_dbfile)) old_dbfile = null;
                }
            }

            if (createDatabase()) {
                // The version is saved only when the copy succeeded.
                setVersion(DATABASE_VERSION_KEY, GOODDRIVER_DATABASE_VERSION);
                if (old_dbfile != null) old_dbfile.delete();
            }
        }
    }

    /**
     * volatile lets the unlocked null check in getInstance see only a fully built instance.
     */
    private static volatile GooddriverDatabase instance;

    public static GooddriverDatabase getInstance() {
        if (instance == null) {
            synchronized (GooddriverDatabase.class) {
                if (instance == null) {
                    // MainApp.mainApp must already be set, because the constructor calls
                    // getApplicationContext on it.
                    instance = new GooddriverDatabase(MainApp.mainApp);
                }
            }
        }
        return instance;
    }

    /**
     * 用assets中拷贝数据库
     */
    private boolean createDatabase() {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File dbfile = getContext().getDatabasePath("Gooddriver.db");
            File dbfile_dir = dbfile.getParentFile();
            // getDatabasePath can point into a directory that does not exist yet, and
            // FileOutputStream would fail without it.
            if (dbfile_dir != null && !dbfile_dir.exists()) dbfile_dir.mkdirs();
            if (dbfile.exists()) dbfile.delete();
            dbfile.createNewFile();

            is = getContext().getAssets().open("databases/Gooddriver.db");
            fos = new FileOutputStream(dbfile);
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop; each chunk holds at most 1024
            // bytes.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.write("GooddriverDatabase createDatabase " + e);
            // A false result makes the constructor keep the old version and leave the backup in
            // place.
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
