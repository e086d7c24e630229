/*
 * Maps UserPhoto objects to rows of the USER_CAPTURE table and back, on top of BaseDao's generic
 * helpers. Rows are keyed in practice by UC_ID, the photo id. Inserts are upserts that first query
 * for an existing row with that id. LUC_STATE holds read state: rows stored with 0 are counted as
 * unread and markAllRead sets them to 1. Other queries filter by vehicle id. onVersionChanged adds
 * UC_GROUP_ID when upgrading from version 1, matching the version-2 schema built by
 * getCreateTableSql.
 */
package com.prirevan.gooddriver.capture.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaptureTable extends BaseDao<CaptureRecord> {

    /**
     * @return CaptureTable实例
     */
    static CaptureTable create() {
        return new CaptureTable();
    }

    private CaptureTable(){
        super("USER_CAPTURE");
    }

    @Override
    public String[] getColumns() {
        // fromCursor looks columns up by name, so this order does not drive reading. The index
        // comments show the position each column has in this array.
        return new String[]{
                /*0*/"LUC_ID",         //本地数据ID
                /*1*/"UC_ID",          //照片ID
                /*2*/"UCC_ID",         //类别ID
                /*3*/"U_ID",           //用户ID

                /*4*/"UV_ID",          //车辆ID
                /*5*/"UC_IMG",         //图片路径
                /*6*/"UC_ADD_TIME",    //上传时间, 可能为空
                /*7*/"UC_LAT",         //拍摄地点纬度
                /*8*/"UC_LNG",         //拍摄地点经度
                /*9*/"UC_ADDRESS",     //图片地址, 可能为空
                /*10*/"UC_FILESIZE",    //文件大小
                /*11*/"UC_TYPE",        //类型
                /*12*/"UC_IS_LOCKED",   //是否加锁
                /*13*/"UC_GROUP_ID",    //组ID
                /*14*/"LUC_STATE"       //已读状态, 1为已读
        };
    }

    @Override
    public ContentValues toContentValues(CaptureRecord value) {
        ContentValues values = new ContentValues();
        UserPhoto val = value.getValue();

        // LUC_ID is never put, so SQLite assigns the local key on insert and updates leave it
        // unchanged.
        values.put("UC_ID", val.getPhotoId());
        values.put("UCC_ID", val.getCategoryId());
        values.put("U_ID", val.getUserId());

        values.put("UV_ID", val.getUV_ID());
        values.put("UC_IMG", val.getImageUrl());
        // A null add time is stored as 0, and fromCursor turns 0 back into null. A real timestamp
        // of exactly 0 would therefore come back as null.
        values.put("UC_ADD_TIME", val.getAddTime() == null ? 0 : val.getAddTime().getTime());

        values.put("UC_LAT", val.getLatitude());
        values.put("UC_LNG", val.getLongitude());
        values.put("UC_ADDRESS", val.getAddress());

        values.put("UC_FILESIZE", val.getFileSize());
        values.put("UC_TYPE", val.getPhotoType());

        values.put("UC_IS_LOCKED", val.getLocked());
        values.put("UC_GROUP_ID", val.getGroupId());
        // The enabled flag is stored as 1 or 0 in LUC_STATE, the column that countUnread and
        // markAllRead use as read state.
        values.put("LUC_STATE", val.isEnabled() ? 1 : 0);

        return values;
    }

    @Override
    public void onVersionChanged(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade starting at version 1 adds UC_GROUP_ID. For example, old 1 to new 2 runs
        // the ALTER, while later upgrades skip it.
        super.onVersionChanged(db, oldVersion, newVersion);
        if (oldVersion == 1) {
            try {
                db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN UC_GROUP_ID INTEGER;");
                Log.d("TableCapture", "onUpgrade succeed");
            } catch (Exception e) {
                // A failed ALTER is logged rather than rethrown, so the upgrade still completes
                // and the table may lack UC_GROUP_ID.
                LogHelper.write("TableCapture onUpgrade failed:" + CrashHandler.getStackTrace(e));
            }
        }

    }

    @Override
    public CaptureRecord fromCursor(Cursor cursor) {
        UserPhoto obj = new UserPhoto();
        // Each column is found by name, so the cursor's column order does not matter, but every
        // name read here must be present in it.
        obj.setPhotoId(cursor.getInt(cursor.getColumnIndex("UC_ID")));
        obj.setCategoryId(cursor.getLong(cursor.getColumnIndex("UCC_ID")));
        obj.setUserId(cursor.getInt(cursor.getColumnIndex("U_ID")));

        obj.setUserVehicleId(cursor.getInt(cursor.getColumnIndex("UV_ID")));
        obj.setImageUrl(cursor.getString(cursor.getColumnIndex("UC_IMG")));
        long addTime = cursor.getLong(cursor.getColumnIndex("UC_ADD_TIME"));
        // 0 is the sentinel written by toContentValues for a missing add time.
        obj.setAddTime(addTime==0?null:new Date(addTime));

        obj.setLatitude(cursor.getDouble(cursor.getColumnIndex("UC_LAT")));
        obj.setLongitude(cursor.getDouble(cursor.getColumnIndex("UC_LNG")));
        obj.setAddress(cursor.getString(cursor.getColumnIndex("UC_ADDRESS")));

        obj.setFileSize(cursor.getInt(cursor.getColumnIndex("UC_FILESIZE")));
        obj.setPhotoType(cursor.getInt(cursor.getColumnIndex("UC_TYPE")));
        obj.setLocked(cursor.getInt(cursor.getColumnIndex("UC_IS_LOCKED")));

        obj.setGroupId(cursor.getInt(cursor.getColumnIndex("UC_GROUP_ID")));
        // Only a stored 1 counts as enabled; any other value reads as false.
        obj.setEnabled(cursor.getInt(cursor.getColumnIndex("LUC_STATE")) == 1);
        return new CaptureRecord(obj);
    }

    /**
     * UC_ID has no UNIQUE constraint; LUC_ID is the only key. UC_GROUP_ID is included here,
     * matching schema version 2.
     */
    public String getCreateTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE [USER_CAPTURE] ( ")
                .append("[LUC_ID] INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("[UC_ID] INTEGER, ")
                .append("[UCC_ID] BIGINT, ")
                .append("[U_ID] INTEGER, ")

                .append("[UV_ID] INTEGER, ")
                .append("[UC_IMG] varchar(32), ")
                .append("[UC_ADD_TIME] BIGINT, ")

                .append("[UC_LAT] double, ")
                .append("[UC_LNG] double, ")
                .append("[UC_ADDRESS] varchar(32), ")

                .append("[UC_FILESIZE] INTEGER, ")
                .append("[UC_TYPE] INTEGER, ")
                .append("[UC_IS_LOCKED] INTEGER, ")

                .append("[UC_GROUP_ID] INTEGER, ")
                .append("[LUC_STATE] INTEGER);");

        return builder.toString();
    }

    /**
     * Looks up an existing row by photo id before writing. Example: if photo 42 is already stored,
     * its row is updated and 0 is returned; otherwise insertEntity's result is returned.
     */
    int upsertCapture(SQLiteDatabase db, UserPhoto userPhoto) {
        CaptureRecord record = queryOne(db, "UC_ID=?", new String[]{userPhoto.getPhotoId() + ""});

        if (record != null) {
            updateEntity(db, new CaptureRecord(userPhoto), "UC_ID=?", new String[]{userPhoto.getPhotoId() + ""});
            return 0;
        } else {
            return insertEntity(db, new CaptureRecord(userPhoto));
        }
    }

    int upsertCaptureList(SQLiteDatabase db, List<UserPhoto> userPhotos) {
        int insertCnt = 0;
        // Without setTransactionSuccessful, endTransaction rolls back every row written in the
        // loop, so an exception partway leaves the table unchanged and reaches the agent.
        db.beginTransaction();
        try {
            for (UserPhoto userPhoto : userPhotos) {
                CaptureRecord record = queryOne(db, "UC_ID=?", new String[]{userPhoto.getPhotoId() + ""});
                if (record != null) {
                    updateEntity(db, new CaptureRecord(userPhoto), "UC_ID=?", new String[]{userPhoto.getPhotoId() + ""});
                } else {
                    insertEntity(db, new CaptureRecord(userPhoto));
                    insertCnt += 1;
                }
            }
            // Reached only after every photo was processed; only then does endTransaction commit.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return insertCnt;
    }

    /**
     * Passes UC_ID as the column the BaseDao helper matches against the given ids.
     */
    int deleteByIds(SQLiteDatabase db, int[] ids){
        return super.deleteByIds(db, "UC_ID", ids);
    }

    int deleteByVehicle(SQLiteDatabase db, int vehicleID) {
        return delete(db, "UV_ID=?", new String[]{String.valueOf(vehicleID)});
    }

    int updateCapture(SQLiteDatabase db, UserPhoto userPhoto) {
        return updateEntity(db, new CaptureRecord(userPhoto), "UC_ID=?", new String[]{userPhoto.getPhotoId() + ""});
    }

    /**
     * Builds ContentValues with just the address, so the other columns of matching rows keep their
     * values.
     */
    int updateAddress(SQLiteDatabase db, UserPhoto userPhoto) {
        ContentValues values = new ContentValues();
        values.put("UC_ADDRESS", userPhoto.getAddress());
        return update(db, values, "UC_ID=?", new String[]{userPhoto.getPhotoId() + ""});
    }

    List<UserPhoto> queryByVehicle(SQLiteDatabase db, int vehicleID) {
        // Sorted by UC_ADD_TIME descending. Rows whose add time was null are stored as 0, so they
        // come last, after any positive timestamps.
        List<CaptureRecord> list = queryList(db, "UV_ID=?", new String[]{String.valueOf(vehicleID)}, "UC_ADD_TIME desc");
        List<UserPhoto> datas = new ArrayList<>();
        for (CaptureRecord data : list) {
            datas.add(data.getValue());
        }
        return datas;
    }

    int countUnread(SQLiteDatabase db, int vehicleID) {

        Cursor cursor = null;
        try {
            // count(*) over the vehicle's rows whose LUC_STATE is 0, the unread state.
            cursor = db.query(getTableName(), new String[]{"count(*)"},
                    "UV_ID=? and LUC_STATE=0", new String[]{vehicleID + ""}, null, null, null);
            if (cursor.moveToNext())
                return cursor.getInt(0);
        } finally {
            // The cursor is closed in finally, including when the query or read throws.
            closeCursor(cursor);
        }
        return -1;
    }

    int markAllRead(SQLiteDatabase db, int vehicleID) {
        ContentValues values = new ContentValues();
        // Setting LUC_STATE to 1 moves every matching row out of the count that countUnread
        // returns.
        values.put("LUC_STATE", 1);
        return update(db, values, "UV_ID=?", new String[]{vehicleID + ""});
    }
}
