/*
 * Provides static entry points for the activity and statistics caches. Each public method gets the
 * shared CacheDatabase and hands a read or writable handle to a freshly made DAO for one
 * operation. It then closes the database in finally, whether the call succeeded or threw. Failures
 * are printed, logged and turned into -1 for counts or null for results, so callers must check for
 * those values instead of catching exceptions.
 */
package com.prirevan.gooddriver.cache.activity;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;

import java.util.ArrayList;
import java.util.List;

public class CacheDatabaseAgent
{
    private static final String LOG_TAG = "CacheDatabaseAgent";

    private static DatabaseHelper getHelper()
    {
        return CacheDatabase.obtainDatabase();
    }

    private static void closeDatabase()
    {
        getHelper().closeDatabase();
    }

    private static SQLiteDatabase getReadDatabase()
    {
        return getHelper().getDatabase();
    }

    private static SQLiteDatabase getWriteDatabase()
    {
        return getHelper().getWritableDatabase();
    }

    private static void logError(String method, Exception ex)
    {
        AppDatabase.logError(LOG_TAG, method, ex);
    }

    /**
     * Returns the type-0 records for the member and port, newest first, unwrapped from their
     * holders. The list is empty when nothing matches and null on error.
     */
    public static List<ACTIVITY_BASEINFO> getNews(long mb_id, long sp_id)
    {
        try
        {
            ActivityCacheDao dao = ActivityCacheDao.getInstance();
            List<ActivityRecord> baseinfos = dao.queryActivities(getReadDatabase(), mb_id, sp_id, 0);
            List<ACTIVITY_BASEINFO> news = new ArrayList<>();
            for (ActivityRecord baseinfo : baseinfos)
                news.add(baseinfo.getValue());
            return news;
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getNews", ex);
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Tags every item as type 0 before the batch upsert and returns how many rows were newly
     * inserted; a null list throws inside the try and yields -1.
     */
    public static int addNews(List<ACTIVITY_BASEINFO> news)
    {
        try
        {
            List<ActivityRecord> baseinfos = new ArrayList<>();
            for (ACTIVITY_BASEINFO baseinfo : news)
                baseinfos.add(new ActivityRecord(baseinfo).setType(0));
            return ActivityCacheDao.getInstance().insertNewRecords(getWriteDatabase(), baseinfos);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("addNews", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Removes the member's type-0 rows for that port through countByIds and returns its result, or
     * -1 on error.
     */
    public static int deleteNews(long mb_id, long sp_id)
    {
        try
        {
            ActivityCacheDao dao = ActivityCacheDao.getInstance();
            return dao.countByIds(getWriteDatabase(), mb_id, sp_id, 0);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("deleteNews", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Returns insertEntity's result unchanged, or -1 on error, which is logged under
     * "addStatisCache ".
     */
    public static int addStatis(StatisRecord statisRecord)
    {
        try
        {
            StatisCacheDao dao = StatisCacheDao.getInstance();
            return dao.insertEntity(getWriteDatabase(), statisRecord);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("addStatisCache ", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Looks up by AB_ID alone, whatever the member, port or type; null both when absent and on
     * error.
     */
    public static ACTIVITY_BASEINFO getActivityBaseInfo(long ab_id)
    {
        try
        {
            ActivityCacheDao dao = ActivityCacheDao.getInstance();
            ActivityRecord baseinfos = dao.queryOne(getReadDatabase(), ActivityCacheDao.AB_ID + "=?", new String[]{"" + ab_id});
            if (baseinfos == null)
                return null;
            return baseinfos.getValue();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getActivityBaseInfo", ex);
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Errors here are printed but not passed to logError, and null covers both no match and
     * failure.
     */
    private static StatisRecord queryStatis(long mb_id, long uu_id, int lsc_type)
    {
        try
        {
            StatisCacheDao dao = StatisCacheDao.getInstance();
            return dao.queryStatis(getReadDatabase(), mb_id, uu_id, lsc_type);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Fixes the type filter at 1; getStatisType2 differs only in passing 2.
     */
    public static StatisRecord getStatisType1(long mb_id, long uu_id)
    {
        return queryStatis(mb_id, uu_id, 1);
    }

    public static StatisRecord getStatisType2(long mb_id, long uu_id)
    {
        return queryStatis(mb_id, uu_id, 2);
    }
}
