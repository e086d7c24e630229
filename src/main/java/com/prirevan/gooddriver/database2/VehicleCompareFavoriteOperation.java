/*
 * Stores route-comparison favorites and their route entries in ROUTE_COMPARE_FAVORITE and
 * ROUTE_COMPARE_FAVORITE_DATA, linked by RCF_ID. Each public method takes the shared database
 * lock, opens the database, and closes it and unlocks in finally. insertFavorites syncs a batch:
 * it clears RCF_STATE across the batch's ID range, then for each favorite rewrites its row with
 * state 1 or inserts it with its entries, so rows in that range missing from the batch stay
 * hidden. getFavorites returns only state-1 rows for the current user and the given vehicle, each
 * filled with its entries.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE_DATA;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行程对比数据选项
 */
public class VehicleCompareFavoriteOperation extends DatabaseAccess {

    // <editor-fold defaultstate="collapsed" desc="ROUTE_COMPARE_FAVORITE">

    /**
     * 插入行程对比数据
     */
    private static int insertFavoriteInDatabase(SQLiteDatabase db, ROUTE_COMPARE_FAVORITE favorite) {
        // insertOrThrow throws if the favorite row fails, so no entries are written; the entry
        // inserts use insert, which returns -1 instead of throwing, so a failed entry is skipped.
        int RCF_ID = (int) db.insertOrThrow("ROUTE_COMPARE_FAVORITE", null, favoriteToValues(favorite));
        for (ROUTE_COMPARE_FAVORITE_DATA data : favorite.getROUTE_COMPARE_FAVORITE_DATAs()) {
            // Each entry is linked through the RCF_ID already on the favorite object, not through
            // the row id just returned.
            data.setRCF_ID(favorite.getRCF_ID());
            db.insert("ROUTE_COMPARE_FAVORITE_DATA", null, favoriteDataToValues(data));
        }
        return RCF_ID;
    }

    /**
     * 插入行程对比数据
     */
    public static int insertFavorite(ROUTE_COMPARE_FAVORITE favorite) {
        // The result is the favorite's row id, or -1 on any exception.
        int result = 0;
        SQLiteDatabase db = null;
        lockDatabase();
        try {
            db = getWritableDatabase();
            result = insertFavoriteInDatabase(db, favorite);
        } catch (Exception e) {
            LogHelper.write("VehicleCompareFavoriteOperation insertFavorite " + e);
            e.printStackTrace();
            result = -1;
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            unlockDatabase();
        }
        return result;
    }

    /**
     * 当插入行程对比收藏夹数据
     */
    public static int insertFavorites(List<ROUTE_COMPARE_FAVORITE> list) {
        int result = 0;
        SQLiteDatabase db = null;
        lockDatabase();
        try {
            db = getWritableDatabase();
            // 先将该ID范围内的收藏状态置为0
            if (list.size() > 1) {
                int min, max;
                min = list.get(list.size() - 1).getRCF_ID();
                max = list.get(0).getRCF_ID();
                if (min > max) {
                    int tmp = min;
                    min = max;
                    max = tmp;
                }
                ContentValues values = new ContentValues();
                values.put("RCF_STATE", 0);
                db.update("ROUTE_COMPARE_FAVORITE", values, "RCF_ID>=? and RCF_ID<=?", new String[]{"" + min, "" + max});
            }
            for (ROUTE_COMPARE_FAVORITE favorite : list) {
                // Only new inserts with a positive row id are counted, and updates return 0. If 2
                // of 3 favorites already exist, the result is 1. Any exception turns the result
                // into -1, but rows already written stay.
                result += insertOrUpdateFavorite(db, favorite) > 0 ? 1 : 0;
            }
        } catch (Exception e) {
            LogHelper.write("VehicleCompareFavoriteOperation insertFavoritesIfNeed " + e);
            e.printStackTrace();
            result = -1;
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            unlockDatabase();
        }
        return result;
    }

    /**
     * 获取行程对比数据(倒序)
     */
    public static List<ROUTE_COMPARE_FAVORITE> getFavorites(int UV_ID) {
        List<ROUTE_COMPARE_FAVORITE> result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        lockDatabase();
        try {
            // The user id comes from the session, not from a parameter.
            int U_ID = UserHelper.getUserId();

            db = getReadableDatabase();
            cursor = db.query("ROUTE_COMPARE_FAVORITE", favoriteColumns(), "U_ID=? and UV_ID=? and RCF_STATE=?"
                    , new String[]{"" + U_ID, "" + UV_ID, "1"}, null, null, "RCF_ID desc", null);
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(favoriteFromCursor(cursor));
            }
            // Closed here because the variable is reused below; finally closes only the last
            // cursor assigned.
            cursor.close();

            for (ROUTE_COMPARE_FAVORITE favorite : result) {
                cursor = db.query("ROUTE_COMPARE_FAVORITE_DATA", favoriteDataColumns(), "RCF_ID=?"
                        , new String[]{"" + favorite.getRCF_ID()}, null, null, "RCFD_ID asc", null);
                ArrayList<ROUTE_COMPARE_FAVORITE_DATA> datas = new ArrayList<>();
                // The list is attached before filling, so a favorite without entries gets an empty
                // list, not null.
                favorite.setROUTE_COMPARE_FAVORITE_DATAs(datas);

                while (cursor.moveToNext()) {
                    datas.add(favoriteDataFromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            // null on error keeps a failure apart from an empty list.
            result = null;
            e.printStackTrace();
            LogHelper.write("VehicleCompareFavoriteOperation getFavorites " + e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            unlockDatabase();
        }
        return result;
    }

    private static String[] favoriteColumns() {
        return new String[]{"RCF_ID", "U_ID", "UV_ID", "RCF_ADD_TIME", "RCF_LAST_TIME", "RCF_NOTE", "RCF_STATE"};
    }

    private static ContentValues favoriteToValues(ROUTE_COMPARE_FAVORITE favorite) {
        ContentValues values = new ContentValues();
        values.put("RCF_ID", favorite.getRCF_ID());
        values.put("U_ID", favorite.getU_ID());
        values.put("UV_ID", favorite.getUV_ID());
        Date RCF_ADD_TIME = favorite.getRCF_ADD_TIME();
        values.put("RCF_ADD_TIME", RCF_ADD_TIME == null ? 0 : RCF_ADD_TIME.getTime());
        Date RCF_LAST_TIME = favorite.getRCF_LAST_TIME();
        values.put("RCF_LAST_TIME", RCF_LAST_TIME == null ? 0 : RCF_LAST_TIME.getTime());
        values.put("RCF_NOTE", favorite.getRCF_NOTE());
        values.put("RCF_STATE", favorite.getRCF_STATE());
        return values;
    }

    private static ROUTE_COMPARE_FAVORITE favoriteFromCursor(Cursor cursor) {
        ROUTE_COMPARE_FAVORITE favorite = new ROUTE_COMPARE_FAVORITE();
        int idx = 0;
        favorite.setRCF_ID(cursor.getInt(idx++));
        favorite.setU_ID(cursor.getInt(idx++));
        favorite.setUV_ID(cursor.getInt(idx++));
        long RCF_ADD_TIME = cursor.getLong(idx++);
        favorite.setRCF_ADD_TIME(RCF_ADD_TIME == 0 ? null : new Date(RCF_ADD_TIME));
        long RCF_LAST_TIME = cursor.getLong(idx++);
        favorite.setRCF_LAST_TIME(RCF_LAST_TIME == 0 ? null : new Date(RCF_LAST_TIME));
        favorite.setRCF_NOTE(cursor.getString(idx++));
        favorite.setRCF_STATE(cursor.getInt(idx++));
        return favorite;
    }

    private static int updateFavoriteState(SQLiteDatabase db, ROUTE_COMPARE_FAVORITE favorite) {
        // This changes the caller's object to state 1 and rewrites all columns. The return value
        // is the number of rows changed, 0 when the RCF_ID does not exist.
        favorite.setRCF_STATE(1);
        return db.update("ROUTE_COMPARE_FAVORITE", favoriteToValues(favorite), "RCF_ID=?", new String[]{"" + favorite.getRCF_ID()});
    }

    private static int insertOrUpdateFavorite(SQLiteDatabase db, ROUTE_COMPARE_FAVORITE favorite) {
        // An existing row returns 0 and keeps its entries untouched; otherwise the favorite is
        // inserted with state 1 together with its entries.
        if (updateFavoriteState(db, favorite) > 0) return 0;
        return insertFavoriteInDatabase(db, favorite);
    }

    private static String[] favoriteDataColumns() {
        // The order must match the positional reads in favoriteDataFromCursor.
        return new String[]{"RCFD_ID", "RCF_ID", "R_ID", "R_START_TIME", "R_END_TIME", "R_START_ADDRESS", "R_END_ADDRESS"};
    }

    private static ContentValues favoriteDataToValues(ROUTE_COMPARE_FAVORITE_DATA data) {
        ContentValues values = new ContentValues();
        // RCFD_ID is written from the object, so entry ids come from the caller.
        values.put("RCFD_ID", data.getRCFD_ID());
        values.put("RCF_ID", data.getRCF_ID());
        values.put("R_ID", data.getR_ID());
        Date R_START_TIME = data.getR_START_TIME();
        values.put("R_START_TIME", R_START_TIME == null ? 0 : R_START_TIME.getTime());
        Date R_END_TIME = data.getR_END_TIME();
        values.put("R_END_TIME", R_END_TIME == null ? 0 : R_END_TIME.getTime());
        values.put("R_START_ADDRESS", data.getR_START_ADDRESS());
        values.put("R_END_ADDRESS", data.getR_END_ADDRESS());
        return values;
    }

    private static ROUTE_COMPARE_FAVORITE_DATA favoriteDataFromCursor(Cursor cursor) {
        ROUTE_COMPARE_FAVORITE_DATA data = new ROUTE_COMPARE_FAVORITE_DATA();
        int idx = 0;
        data.setRCFD_ID(cursor.getInt(idx++));
        data.setRCF_ID(cursor.getInt(idx++));
        // R_ID is read as a long, unlike the int ids beside it.
        data.setR_ID(cursor.getLong(idx++));
        long R_START_TIME = cursor.getLong(idx++);
        data.setR_START_TIME(R_START_TIME == 0 ? null : new Date(R_START_TIME));
        long R_END_TIME = cursor.getLong(idx++);
        data.setR_END_TIME(R_END_TIME == 0 ? null : new Date(R_END_TIME));
        data.setR_START_ADDRESS(cursor.getString(idx++));
        data.setR_END_ADDRESS(cursor.getString(idx++));
        return data;
    }

    // </editor-fold>

}
