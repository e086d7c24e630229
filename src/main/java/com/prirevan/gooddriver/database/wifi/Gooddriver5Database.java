/*
 * Gives the app one shared helper for the database file Gooddriver_5.db, built lazily on the first
 * getInstance call from the application context. On construction, if the stored version under
 * GOODDRIVER_5_DATABASE_VERSION is below 1, the prebuilt file is copied from assets. The version
 * is set to 1 only when that copy succeeds, so a failed copy is tried again the next time the
 * helper is built.
 */
package com.prirevan.gooddriver.database.wifi;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.LockedDatabaseHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gooddriver5Database extends LockedDatabaseHelper {

    /**
     * volatile, so that a thread seeing a non-null value in the double-checked lock below also
     * sees a fully constructed helper.
     */
    private static volatile Gooddriver5Database instance;

    public static Gooddriver5Database getInstance() {
        if (instance == null) {
            synchronized (Gooddriver5Database.class) {
                if (instance == null) instance = new Gooddriver5Database(MainApp.mainApp);
            }
        }
        return instance;
    }

    private Gooddriver5Database(Context context) {
        super(context.getApplicationContext(), "Gooddriver_5.db");

        if (getVersion("GOODDRIVER_5_DATABASE_VERSION") < 1) {
            if (createDatabase()) setVersion("GOODDRIVER_5_DATABASE_VERSION", 1);
        }
    }

    // 从assets复制预置的数据库文件
    private boolean createDatabase() {
        FileOutputStream out = null;
        InputStream in = null;
        try {
            File myDatabasePath = getContext().getDatabasePath("Gooddriver_5.db");
            File myDatabaseDir = myDatabasePath.getParentFile();
            if (myDatabaseDir != null && !myDatabaseDir.exists()) if (!myDatabaseDir.mkdirs()) return false;
            // Any existing file is deleted first, so the copy always starts from an empty file and
            // never mixes with old data.
            if (myDatabasePath.exists()) if (!myDatabasePath.delete()) return false;
            if (!myDatabasePath.createNewFile()) return false;
            in = getContext().getAssets().open("databases/Gooddriver_5.db");
            out = new FileOutputStream(myDatabasePath);
            byte[] buffer = new byte[1024];
            int read;
            // InputStream.read blocks until at least one byte is ready with this non-empty buffer
            // and returns -1 at end of stream, so the loop ends only after every byte is copied.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                out.flush();
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.write("Gooddriver5Database createDatabase failed " + e);
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (in != null) try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
