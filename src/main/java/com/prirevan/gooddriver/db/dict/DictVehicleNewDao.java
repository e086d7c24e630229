package com.prirevan.gooddriver.db.dict;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.dict.database.DictDatabaseAccess;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the vehicle dictionary table DICT_VEHICLE_NEW: from the downloaded dictionary
 * (files/dict/vehicle_CODE.db, written by VehicleDictUpdateTask) when the installed version has
 * one, else from the dictionary database shipped in the assets. Every method returns null on error.
 */
public class DictVehicleNewDao extends DictDatabaseAccess {

    private static final String TABLE = "DICT_VEHICLE_NEW";

    private static final String[] COLUMNS = { "DVN_ID", "DVN_BRAND", "DVN_SERIES", "DVN_TYPE", "DVN_NOTIC_DATE",
            "DVN_URBAN_CONDITION", "DVN_SUBURBAN_CONDITION", "DVN_COMPREHENSIVE_CONDITION", "DVN_WEIGHT", "DVN_PL",
            "DVN_GEARBOXES", "DVN_GEARBOXES_TYPE", "DVN_BRAND_LOGO", "DVN_START_STOP", "DVN_OIL_VOLUME",
            "DVN_TIRES_FRONT", "DVN_TIRES_REAR" };

    /** The model with this id, or null. */
    public static DICT_VEHICLE_NEW queryById(int dvnId) {
        ArrayList<DICT_VEHICLE_NEW> list = query(COLUMNS, "DVN_ID=?", new String[] { String.valueOf(dvnId) }, null, null);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The models matching the given filters (a null filter is left out), newest notice date first. */
    public static ArrayList<DICT_VEHICLE_NEW> queryModels(String brand, String series, String type) {
        ArrayList<String> args = new ArrayList<String>();
        String where = filter(brand, series, type, args);
        return query(COLUMNS, where, args.toArray(new String[args.size()]), null, "DVN_NOTIC_DATE desc");
    }

    /**
     * One row per series (brand, series, logo and DVNS_COUNT, the number of models in it),
     * optionally of one brand and with a series name containing the given text.
     */
    public static ArrayList<DICT_VEHICLE_NEW> querySeries(String brand, String series) {
        ArrayList<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        if (brand != null) {
            where.append("DVN_BRAND=?");
            args.add(brand);
        }
        if (series != null) {
            if (where.length() > 0) where.append(" AND ");
            where.append("DVN_SERIES like ?");
            args.add("%" + series + "%");
        }
        return query(new String[] { "DVN_BRAND", "DVN_SERIES", "DVN_BRAND_LOGO", "count(*) AS DVNS_COUNT" },
                where.length() == 0 ? null : where.toString(), args.toArray(new String[args.size()]),
                "DVN_BRAND, DVN_SERIES", "DVN_SERIES asc");
    }

    /** One row per brand (brand name and logo). */
    public static ArrayList<DICT_VEHICLE_NEW> queryBrands() {
        return query(new String[] { "DVN_BRAND", "max(DVN_BRAND_LOGO) AS DVN_BRAND_LOGO" }, null, null, "DVN_BRAND", "DVN_BRAND asc");
    }

    /** The first value of the column that contains the given text, or null. */
    public static String findValue(String column, String text) {
        if (text == null || text.length() == 0) return null;
        ArrayList<DICT_VEHICLE_NEW> list = query(new String[] { column }, column + " like ?", new String[] { "%" + text + "%" },
                column, column + " asc");
        if (list == null || list.isEmpty()) return null;
        DICT_VEHICLE_NEW dvn = list.get(0);
        return "DVN_SERIES".equals(column) ? dvn.getDVN_SERIES() : "DVN_TYPE".equals(column) ? dvn.getDVN_TYPE() : dvn.getDVN_BRAND();
    }

    private static String filter(String brand, String series, String type, ArrayList<String> args) {
        StringBuilder where = new StringBuilder();
        String[][] pairs = { { "DVN_BRAND=?", brand }, { "DVN_SERIES=?", series }, { "DVN_TYPE like ?", type == null ? null : "%" + type + "%" } };
        for (String[] pair : pairs) {
            if (pair[1] == null) continue;
            if (where.length() > 0) where.append(" AND ");
            where.append(pair[0]);
            args.add(pair[1]);
        }
        return where.length() == 0 ? null : where.toString();
    }

    private static ArrayList<DICT_VEHICLE_NEW> query(String[] columns, String where, String[] args, String groupBy, String orderBy) {
        File downloaded = downloadedDictionary();
        if (downloaded == null) doDatabaseAccessStart();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = downloaded != null ? SQLiteDatabase.openDatabase(downloaded.getPath(), null, SQLiteDatabase.OPEN_READONLY)
                    : getDateBaseReadable();
            cursor = db.query(TABLE, columns, where, args == null || args.length == 0 ? null : args, groupBy, null, orderBy);
            ArrayList<DICT_VEHICLE_NEW> list = new ArrayList<DICT_VEHICLE_NEW>();
            while (cursor.moveToNext()) list.add(fromCursor(cursor));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("DictVehicleNewDao query " + e);
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
            if (downloaded == null) doDatabaseAccessEnd();
        }
    }

    private static File downloadedDictionary() {
        Context context = MainApp.getContext();
        if (context == null) return null;
        DICT_VEHICLE_VERSION version = VersionConfig.getDictVehicleVersionNow(context);
        if (version == null) return null;
        File file = new File(new File(context.getFilesDir(), "dict"), "vehicle_" + version.getDB_Code() + ".db");
        return file.exists() && file.length() > 0 ? file : null;
    }

    private static DICT_VEHICLE_NEW fromCursor(Cursor c) {
        DICT_VEHICLE_NEW d = new DICT_VEHICLE_NEW();
        for (int i = 0; i < c.getColumnCount(); i++) {
            String name = c.getColumnName(i);
            if ("DVN_ID".equals(name)) d.setDVN_ID(c.getInt(i));
            else if ("DVN_BRAND".equals(name)) d.setDVN_BRAND(c.getString(i));
            else if ("DVN_SERIES".equals(name)) d.setDVN_SERIES(c.getString(i));
            else if ("DVN_TYPE".equals(name)) d.setDVN_TYPE(c.getString(i));
            else if ("DVN_NOTIC_DATE".equals(name)) d.setDVN_NOTIC_DATE(c.getInt(i));
            else if ("DVN_URBAN_CONDITION".equals(name)) d.setDVN_URBAN_CONDITION(c.getFloat(i));
            else if ("DVN_SUBURBAN_CONDITION".equals(name)) d.setDVN_SUBURBAN_CONDITION(c.getFloat(i));
            else if ("DVN_COMPREHENSIVE_CONDITION".equals(name)) d.setDVN_COMPREHENSIVE_CONDITION(c.getFloat(i));
            else if ("DVN_WEIGHT".equals(name)) d.setDVN_WEIGHT(c.getInt(i));
            else if ("DVN_PL".equals(name)) d.setDVN_PL(c.getInt(i));
            else if ("DVN_GEARBOXES".equals(name)) d.setDVN_GEARBOXES(c.getInt(i));
            else if ("DVN_GEARBOXES_TYPE".equals(name)) d.setDVN_GEARBOXES_TYPE(c.getString(i));
            else if ("DVN_BRAND_LOGO".equals(name)) d.setDVN_BRAND_LOGO(c.getString(i));
            else if ("DVN_START_STOP".equals(name)) d.setDVN_START_STOP(c.getInt(i));
            else if ("DVN_OIL_VOLUME".equals(name)) d.setDVN_OIL_VOLUME(c.getInt(i));
            else if ("DVN_TIRES_FRONT".equals(name)) d.setDVN_TIRES_FRONT(c.getString(i));
            else if ("DVN_TIRES_REAR".equals(name)) d.setDVN_TIRES_REAR(c.getString(i));
            else if ("DVNS_COUNT".equals(name)) d.setDVNS_COUNT(c.getInt(i));
        }
        return d;
    }
}
