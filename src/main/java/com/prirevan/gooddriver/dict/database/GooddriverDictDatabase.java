/*
 * Provides the app-wide handle to the bundled dictionary database. On construction it reads the
 * stored value under "GOODDRIVER_DICT_VERSION". When that value is below 7, it overwrites the
 * database file with the copy shipped in the app's assets. It records 7 only after the copy
 * succeeds, so a failed copy is tried again the next time an instance is built.
 */
package com.prirevan.gooddriver.dict.database;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.LockedDatabaseHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GooddriverDictDatabase extends LockedDatabaseHelper
{
    private static volatile GooddriverDictDatabase mInstance;

    /**
     * 获取字典库管理对象
     *
     * @return 对象
     */
    public static GooddriverDictDatabase getInstance()
    {
        if (mInstance == null)
        {
            synchronized (GooddriverDictDatabase.class)
            {
                if (mInstance == null)
                {
                    // Construction, including any asset copy, runs while the class lock is held,
                    // so other callers wait until the file is in place.
                    mInstance = new GooddriverDictDatabase(MainApp.instance);
                }
            }

        }
        return mInstance;
    }

    private GooddriverDictDatabase(Context context)
    {
        super(context.getApplicationContext(), "Gooddriver_DICT.db");
        int ver = getVersion("GOODDRIVER_DICT_VERSION");

        if (ver < 7)
        {
            if (copyDatabaseFromAssets())
                setVersion("GOODDRIVER_DICT_VERSION", 7);
        }

    }

    /**
     * Deletes any existing file, then streams the asset in 1024-byte chunks until read reports no
     * more data. On any IOException it logs and returns false, which can leave an empty or partial
     * file.
     */
    private boolean copyDatabaseFromAssets()
    {
        InputStream is = null;
        FileOutputStream os = null;
        try
        {// 打开数据库文件
            File dbFile = getContext().getDatabasePath("Gooddriver_DICT.db");
            File dbFileParent = dbFile.getParentFile();
            if (dbFileParent != null && !dbFileParent.exists())
            {
                dbFileParent.mkdirs();
            }
            if (dbFile.exists())
            {
                dbFile.delete();
            }

            dbFile.createNewFile();
            is = getContext().getAssets().open("databases/Gooddriver_DICT.db");
            os = new FileOutputStream(dbFile);
            // 建立缓冲流输出 buffer
            byte[] buffer = new byte[1024];
            while (true)
            {
                int l = is.read(buffer);
                if (l <= 0)
                {
                    break;
                }
                os.write(buffer, 0, l);
                os.flush();
            }
            return true;
        } catch (IOException e)
        {
            e.printStackTrace();
            LogHelper.write("GooddriverDictDatabase createDatabase " + e);
            return false;
        } finally
        {
            // The output stream is closed before the input stream. A close failure is only
            // printed, so it does not change the method's return value.
            if (os != null)
            {
                try
                {
                    os.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
