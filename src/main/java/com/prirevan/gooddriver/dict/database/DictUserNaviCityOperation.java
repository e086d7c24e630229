/*
 * Builds a list of provinces, each holding its cities, from DICT_USER_NAVI_CITY, where every row
 * is a city that also carries its province columns. getProvinces groups rows by DUNC_PROVINCE_NAME
 * to get one row per province. For each one it runs queryCities while the province cursor is still
 * open. The whole read is bracketed by doDatabaseAccessStart/doDatabaseAccessEnd, and the result
 * is null if anything fails.
 */
package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;

public class DictUserNaviCityOperation extends DictDatabaseAccess {
	private static String[] getCityColumns() {
		return new String[]{"DUNC_ID", "DUNC_PROVINCE_ID", "DUNC_CITY_CODE", "DUNC_CITY_NAME"};
	}

	/**
	 * Used with GROUP BY on the province name, so the id and short name come from one row of each
	 * group.
	 */
	private static String[] getProvinceColumns() {
		return new String[]{"DUNC_PROVINCE_ID", "DUNC_PROVINCE_SHORT", "DUNC_PROVINCE_NAME"};
	}

	private static DictItem readCity(Cursor c) {
		DictItem city = new DictItem();

		int index = 0;
		city.setId(c.getInt(index++));//DUNC_ID
		city.setProvinceId(c.getInt(index++));//DUNC_PROVINCE_ID
		city.setCode(c.getString(index++));//DUNC_CITY_CODE
		city.setName(c.getString(index++));//DUNC_CITY_NAME

		return city;
	}

	private static DictSearchResult readProvince(Cursor c) {
		DictSearchResult province = new DictSearchResult();

		int index = 0;
		province.setId(c.getInt(index++));//DUNC_PROVINCE_ID
		province.setShortName(c.getString(index++));//DUNC_PROVINCE_SHORT
		province.setName(c.getString(index++));//DUNC_PROVINCE_NAME

		return province;
	}

	/**
	 * Returns the cities of one province ordered by DUNC_ID. There is no catch, so any failure
	 * propagates to getProvinces, which then returns null for all provinces.
	 */
	private static ArrayList<DictItem> queryCities(SQLiteDatabase database, int provinceId) {
		Cursor cursor = null;

		ArrayList<DictItem> list;

		try {
			// provinceId is an int, so the clause has a form such as "DUNC_PROVINCE_ID=11".
			cursor = getDateBaseReadable().query("DICT_USER_NAVI_CITY", getCityColumns(), "DUNC_PROVINCE_ID=" + provinceId,
					null, null, null, "DUNC_ID asc");

			list = new ArrayList<DictItem>();

			while (cursor.moveToNext())
				list.add(readCity(cursor));

		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		return list;
	}

	public static ArrayList<DictSearchResult> getProvinces() {
		doDatabaseAccessStart();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = getDateBaseReadable();

			// Grouping by province name gives one row per distinct name, sorted by short name
			// ascending.
			cursor = database.query("DICT_USER_NAVI_CITY", getProvinceColumns(), null, null, "DUNC_PROVINCE_NAME", null, "DUNC_PROVINCE_SHORT asc");

			ArrayList<DictSearchResult> list = new ArrayList<DictSearchResult>();

			while (cursor.moveToNext()) {
				DictSearchResult province = readProvince(cursor);
				// The city lookup depends on the id read just above, so a province whose cities
				// fail to load makes the whole call fail.
				province.setItems(queryCities(database, province.getId()));
				list.add(province);
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictUserNaviCityDatabaseOperation getProvinces" + e);
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (database != null)
				try {
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			doDatabaseAccessEnd();
		}
		return null;
	}
}
