/*
 * Reads and writes rows of the LOCAL_WIFI_INDEX table, each holding one index entry for a user
 * (UV_ID) and route (LR_ID) with OBD, GPS and MPU status, analysis status and file paths. Every
 * public method takes lock() before its try and releases it with unlock() in finally after closing
 * the database, so the unlock runs even when a query throws. Rows are mapped to and from
 * LocalWifiIndex by toContentValues and readItem, and readItem depends on the column order in
 * getColumns. Failures are logged and reported as -1 or null rather than thrown.
 */
package com.prirevan.gooddriver.database.wifi;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WifiIndexTableOperation extends DatabaseManager {

    // ******************** 添加、更新表 ********************

    // 添加或更新一条记录
    public static int addOrUpdateItem(LocalWifiIndex item) {
        // The lookup and the insert or update that follows run under the same lock, so other
        // methods here that also lock cannot add a row with the same key in between.
        lock();
        SQLiteDatabase db = null;
        // Result code: 1 when a row was inserted, 0 when an existing row was updated, and -1 if
        // anything threw.
        int rowid = -1;
        try {
            db = getWriteDatabase();
            // A row counts as existing when UV_ID, index date and index time all match, whatever
            // its LR_ID.
            LocalWifiIndex insert_item = findItem(db, item.getUV_ID(), item.getIndexDate(), item.getIndexTime());
            if (insert_item != null) {
                updateItemByIndexTime(db, item);
                rowid = 0;
            } else {
                // The row id that insertItem returns is not kept; only the flag 1 is reported.
                insertItem(db, item);
                rowid = 1;
            }
        } catch (Exception e) {
            LogHelper.write("WifiIndexTableOperation addOrUpdateItem " + e);
        } finally {
            closeDatabase(db);
            unlock();
        }
        return rowid;
    }

    // 通过索引开始时间更新
    private static int updateItemByIndexTime(SQLiteDatabase db, LocalWifiIndex item) {
        // Rewrites every column, LR_ID included, of the rows that match the same three-part key
        // findItem uses, and returns the number of rows changed.
        return db.update("LOCAL_WIFI_INDEX"//表名
                , toContentValues(item)//要更新的数据
                , "UV_ID=? and LWI_INDEX_DATE=? and LWI_INDEX_TIME=?"//判断列
                , new String[]{item.getUV_ID() + "", item.getIndexDate(), item.getIndexTime()});//判断列数据值
    }

    // 通过主键更新
    public static int updateItem(LocalWifiIndex item) {
        lock();
        SQLiteDatabase db = null;
        int rowid = -1;
        try {
            db = getWriteDatabase();
            // Matches by LR_ID rather than by the index key, so every row with that route id gets
            // the item's full values; returns 0 when no row matches.
            rowid = db.update("LOCAL_WIFI_INDEX"//表名
                    , toContentValues(item)//要更新的数据
                    , "LR_ID=?"//判断列
                    , new String[]{item.getRouteId() + ""});//判断列数据值
        } catch (Exception e) {
            LogHelper.write("WifiIndexTableOperation updateItem " + e);
        } finally {
            closeDatabase(db);
            unlock();
        }
        return rowid;
    }

    // 添加一条记录
    private static int insertItem(SQLiteDatabase db, LocalWifiIndex item) {
        // insertOrThrow throws SQLException on a constraint failure instead of returning -1, so
        // the caller's catch turns that into a -1 result; the long row id is cast to int.
        return (int) db.insertOrThrow("LOCAL_WIFI_INDEX"//表名
                , null//不指定空值列
                , toContentValues(item));//要添加的数据
    }

    // 通过索引开始时间查找已存在的记录
    private static LocalWifiIndex findItem(SQLiteDatabase db, int uid, String date, String time) {
        Cursor cursor = null;
        try {
            // The limit "0,1" returns at most the first matching row. There is no catch here:
            // errors reach the caller, which logs them, and the finally still closes the cursor.
            cursor = db.query("LOCAL_WIFI_INDEX"//表名
                    , getColumns()//要查询的列，所有列为null
                    , "UV_ID=? and LWI_INDEX_DATE=? and LWI_INDEX_TIME=?"//查询条件
                    , new String[]{uid + "", date, time}//查询条件的参数值
                    , null//分组条件
                    , null//分组过滤条件
                    , null//排序方式,ASC升序
                    , "0,1");//分页查询，第一个参数是起始位置（从0开始），第二个参数获取条目数量
            if (cursor.moveToNext()) return readItem(cursor);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    // 获取未解析的数据
    public static List<LocalWifiIndex> getNoneRouteList(int uid) {
        lock();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadDatabase();
            // Selects rows whose OBD and GPS statuses are both 1 and whose route status is still
            // -1, in ascending LR_ID order.
            cursor = db.query("LOCAL_WIFI_INDEX"//表名
                    , getColumns()//要查询的列，所有列为null
                    , "UV_ID=?" + " and LWI_OBD_STATUS=1 and LWI_GPS_STATUS=1 and LWI_ROUTE_STATUS=-1"//查询条件
                    , new String[]{uid + ""}//查询条件的参数值
                    , null//分组条件
                    , null//分组过滤条件
                    , "LR_ID asc");//排序
            List<LocalWifiIndex> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(readItem(cursor));
            }
            // An empty list means no rows matched; null is returned only when the query threw.
            return list;
        } catch (Exception e) {
            LogHelper.write("WifiIndexTableOperation getNoneRouteList " + e);
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
            unlock();
        }
        return null;
    }

    // 获取所有传完的数据
    public static List<LocalWifiIndex> getTransferSucceedList(int uid) {
        lock();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadDatabase();
            // Same as getNoneRouteList but without the route status filter, so rows whose route
            // has already been set are included as well.
            cursor = db.query("LOCAL_WIFI_INDEX"//表名
                    , getColumns()//要查询的列，所有列为null
                    , "UV_ID=?" + " and LWI_OBD_STATUS=1 and LWI_GPS_STATUS=1"//查询条件
                    , new String[]{uid + ""}//查询条件的参数值
                    , null//分组条件
                    , null//分组过滤条件
                    , "LR_ID asc");//排序
            List<LocalWifiIndex> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(readItem(cursor));
            }
            return list;
        } catch (Exception e) {
            LogHelper.write("WifiIndexTableOperation getTransferSucceedList " + e);
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
            unlock();
        }
        return null;
    }

    // ******************** 更新 ********************

    // 更新行程状态
    public static int updateRouteStatus(int rid, int rs) {
        lock();
        SQLiteDatabase db = null;
        int rowid = -1;
        try {
            db = getWriteDatabase();

            ContentValues values = new ContentValues();
            // Only LWI_ROUTE_STATUS is written, and it changes on every row with the given LR_ID.
            values.put("LWI_ROUTE_STATUS", rs);
            rowid = db.update("LOCAL_WIFI_INDEX"//表名
                    , values//要更新的数据
                    , "LR_ID=?"//判断列
                    , new String[]{rid + ""});//判断列数据值
        } catch (Exception e) {
            LogHelper.write("WifiIndexTableOperation updateAnalyseStatus " + e);
        } finally {
            closeDatabase(db);
            unlock();
        }
        return rowid;
    }

    // ******************** 更新 ********************

    /**
     * 更新解析数据（OBD,GPS,MPU）
     *
     * @param rid         唯一标识
     * @param datatype    1,OBD;2,GPS;3,MPU
     * @param analysetype 数据解析状态
     * @return 更新成功的行数，失败为-1
     */
    public static int updateAnalyseStatus(int rid, int datatype, int analysetype) {
        lock();
        SQLiteDatabase db = null;
        int rowid = -1;
        try {
            db = getWriteDatabase();

            ContentValues values = new ContentValues();
            // A datatype outside 1 to 3 leaves values empty, and SQLiteDatabase.update rejects
            // empty values with IllegalArgumentException, which is caught, so the method returns
            // -1. For example, datatype 2 with analysetype 1 sets LWI_GPS_ANALYSE_STATUS to 1 on
            // rows with that LR_ID.
            switch (datatype) {
                case 1:
                    values.put("LWI_OBD_ANALYSE_STATUS", analysetype);
                    break;
                case 2:
                    values.put("LWI_GPS_ANALYSE_STATUS", analysetype);
                    break;
                case 3:
                    values.put("LWI_MPU_ANALYSE_STATUS", analysetype);
                    break;
            }
            rowid = db.update("LOCAL_WIFI_INDEX"//表名
                    , values//要更新的数据
                    , "LR_ID=?"//判断列
                    , new String[]{rid + ""});//判断列数据值
        } catch (Exception e) {
            LogHelper.write("WifiIndexTableOperation updateAnalyseStatus " + e);
        } finally {
            closeDatabase(db);
            unlock();
        }
        return rowid;
    }

    // ******************** 工具方法 ********************

    // 将项从游标读取出来
    private static LocalWifiIndex readItem(Cursor cursor) {
        LocalWifiIndex item = new LocalWifiIndex();
        // Indexes 0 to 15 follow the order in getColumns, so adding or reordering a column there
        // means changing these reads too.
        item.setUV_ID(cursor.getInt(0));
        item.setRouteId(cursor.getInt(1));
        item.setIndexDate(cursor.getString(2));
        item.setIndexTime(cursor.getString(3));
        item.setIndexEndTime(cursor.getString(4));
        long time = cursor.getLong(5);
        // 0 stands for no time. toContentValues stores a null Date as 0 and a stored 0 reads back
        // as null, so a Date at exactly epoch 0 also comes back as null, while a Date of 1500 ms
        // is stored and read back as 1500.
        item.setRealTime(time == 0 ? null : new Date(time));
        item.setObdStatus(cursor.getInt(6));
        item.setGpsStatus(cursor.getInt(7));
        item.setMpuStatus(cursor.getInt(8));
        item.setObdAnalyseStatus(cursor.getInt(9));
        item.setGpsAnalyseStatus(cursor.getInt(10));
        item.setMpuAnalyseStatus(cursor.getInt(11));
        item.setObdPath(cursor.getString(12));
        item.setGpsPath(cursor.getString(13));
        item.setMpuPath(cursor.getString(14));
        item.setRouteStatus(cursor.getInt(15));
        return item;
    }

    // 查询列
    private static String[] getColumns() {
        return new String[]{"UV_ID", "LR_ID", "LWI_INDEX_DATE", "LWI_INDEX_TIME", "LWI_INDEX_END_TIME", "LWI_REAL_TIME"
                , "LWI_OBD_STATUS", "LWI_GPS_STATUS", "LWI_MPU_STATUS", "LWI_OBD_ANALYSE_STATUS", "LWI_GPS_ANALYSE_STATUS", "LWI_MPU_ANALYSE_STATUS", "LWI_OBD_PATH", "LWI_GPS_PATH", "LWI_MPU_PATH", "LWI_ROUTE_STATUS"};
    }

    // 将项转换成ContentValues
    private static ContentValues toContentValues(LocalWifiIndex item) {
        ContentValues values = new ContentValues();
        // Every column, LR_ID included, is written, so an update through this map overwrites the
        // route id and every status with the item's current values.
        values.put("UV_ID", item.getUV_ID());
        values.put("LR_ID", item.getRouteId());
        values.put("LWI_INDEX_DATE", item.getIndexDate());
        values.put("LWI_INDEX_TIME", item.getIndexTime());
        values.put("LWI_INDEX_END_TIME", item.getIndexEndTime());
        values.put("LWI_REAL_TIME", item.getRealTime() == null ? 0 : item.getRealTime().getTime());
        values.put("LWI_OBD_STATUS", item.getObdStatus());
        values.put("LWI_GPS_STATUS", item.getGpsStatus());
        values.put("LWI_MPU_STATUS", item.getMpuStatus());
        values.put("LWI_OBD_ANALYSE_STATUS", item.getObdAnalyseStatus());
        values.put("LWI_GPS_ANALYSE_STATUS", item.getGpsAnalyseStatus());
        values.put("LWI_MPU_ANALYSE_STATUS", item.getMpuAnalyseStatus());
        values.put("LWI_OBD_PATH", item.getObdPath());
        values.put("LWI_GPS_PATH", item.getGpsPath());
        values.put("LWI_MPU_PATH", item.getMpuPath());
        values.put("LWI_ROUTE_STATUS", item.getRouteStatus());
        return values;
    }

}
