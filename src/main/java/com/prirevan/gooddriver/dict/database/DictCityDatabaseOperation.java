/*
 * Reads city and province dictionary rows from the DICT_CITY and DICT_PROVINCE tables. Each public
 * method opens a readable database between doDatabaseAccessStart and doDatabaseAccessEnd, then
 * closes its cursor and database in finally. The private helpers take an already open database or
 * cursor and close no connection. cursorToCity and cursorToProvince read columns by position, so
 * they depend on the order in getCityColumns and getProvinceColumns. getProvinces reuses its open
 * database for a nested city query per province.
 */
package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.pinyin.ChineseToPinyin;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DictCityDatabaseOperation extends DictDatabaseAccess {

	/**
	 * Returns only the first row whose DC_NAME matches. It returns null when nothing matches or
	 * the query fails.
	 */
	public static DictItem getCityByName(String name) {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		doDatabaseAccessStart();
		try {
			db = getDateBaseReadable();

			cursor = db.query("DICT_CITY", getCityColumns(), "DC_NAME=?", new String[] { name }, null, null, null); // 执行查询

			if (cursor.moveToNext()) {
				// Returning inside try still runs finally, which closes the cursor after
				// cursorToCity has copied the values out.
				return cursorToCity(cursor);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictCityDatabaseOperation getName " + e);
			return null;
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
			doDatabaseAccessEnd();
		}
	}

	/**
	 * Uses the caller's database and leaves it open, closing only its own cursor. There is no
	 * catch here, so errors reach the caller's handler. The int is concatenated into the
	 * selection, so id 5 gives "DP_ID=5".
	 */
	private static ArrayList<DictItem> getCitiesByProvince(SQLiteDatabase db, int provinceTd) {
		Cursor cursor = null;

		try {
			cursor = db.query("DICT_CITY", getCityColumns(), "DP_ID=" + provinceTd, null, null, null, "DC_CODE asc"); // 执行查询

			ArrayList<DictItem> citys = new ArrayList<DictItem>();
			while (cursor.moveToNext()) {
				citys.add(cursorToCity(cursor));
			}
			return citys;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Updates the given items in place, matching each by code and copying the engine and class
	 * fields. Items with no matching row keep their values. After a failure, items already
	 * processed stay updated and the rest do not. A null list is caught and only logged.
	 */
	public static void setCitiesDetail(List<DictItem> citys) {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		doDatabaseAccessStart();
		try {
			db = getDateBaseReadable();

			for (DictItem city : citys) {
				cursor = db.query("DICT_CITY", getCityColumns(), "DC_CODE=?", new String[] { city.getCode() }, null, null, null); // 执行查询

				if (cursor.moveToNext()) {
					DictItem cityCur = cursorToCity(cursor);
					city.setEngine(cityCur.getEngine());
					city.setEngineNo(cityCur.getEngineNo());
					city.setClassA(cityCur.getClassA());
					city.setClassANo(cityCur.getClassANo());
				}
				// Each cursor is closed before the next iteration reassigns the variable.
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictCityDatabaseOperation setCitiesDetail " + e);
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
			doDatabaseAccessEnd();
		}
	}

	/**
	 * Column positions follow getCityColumns. DC_NAME at index 3 fills both name and desc.
	 */
	private static DictItem cursorToCity(Cursor cursor) {
		DictItem city = new DictItem();
		{
			city.setId(cursor.getInt(0));
			city.setProvinceId(cursor.getInt(1));
			city.setCode(cursor.getString(2));
			city.setName(cursor.getString(3));
			city.setDesc(cursor.getString(3));
			city.setAbbr(cursor.getString(4));
			city.setEngine(cursor.getInt(5));
			city.setEngineNo(cursor.getInt(6));
			city.setClassA(cursor.getInt(7));
			city.setClassANo(cursor.getInt(8));
			city.setRegist(cursor.getInt(9));
			city.setRegistNo(cursor.getInt(10));
		}
		return city;
	}

	/**
	 * Indexes follow getProvinceColumns, so the short name (the plate character) comes from
	 * DP_SORT at index 3. The name is what the city list shows, and its pinyin the letter it is
	 * grouped under.
	 */
	private static DictSearchResult cursorToProvince(Cursor cursor) {
		DictSearchResult province = new DictSearchResult();
		{
			province.setId(cursor.getInt(0));
			province.setCode(cursor.getString(1));
			province.setName(cursor.getString(2));
			province.setSource(cursor.getString(2));
			province.setShortName(cursor.getString(3));
			province.setKeyword(ChineseToPinyin.convertToPinyin(cursor.getString(2)).toUpperCase());
		}
		return province;
	}

	/**
	 * Uses the same DP_CODE ordering as getProvinces, so index i here is the short name of the
	 * i-th province there. Returns null on error.
	 */
	public static ArrayList<String> getProvinceShorts() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		doDatabaseAccessStart();
		try {
			db = getDateBaseReadable();

			cursor = db.query("DICT_PROVINCE", new String[] { "DP_SORT" }, null, null, null, null, "DP_CODE asc"); // 执行查询

			ArrayList<String> shorts = new ArrayList<String>();
			while (cursor.moveToNext()) {
				shorts.add(cursor.getString(0));
			}
			return shorts;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictCityDatabaseOperation getProvinceShorts " + e);
			return null;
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
			doDatabaseAccessEnd();
		}
	}

	public static List<DictSearchResult> getProvinces() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		doDatabaseAccessStart();
		try {
			db = getDateBaseReadable();

			cursor = db.query("DICT_PROVINCE", getProvinceColumns(), null, null, null, null, "DP_CODE asc"); // 执行查询

			List<DictSearchResult> provinces = new ArrayList<DictSearchResult>();
			while (cursor.moveToNext()) {
				DictSearchResult province = cursorToProvince(cursor);
				// The city query runs while the outer province cursor is still open on the same
				// database. If any city query fails, the whole method returns null.
				province.setItems(getCitiesByProvince(db, province.getId()));
				provinces.add(province);
			}
			return provinces;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictCityDatabaseOperation getProvinces" + e);
			return null;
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
			doDatabaseAccessEnd();
		}
	}

	/**
	 * A new array is built on each call. Its order must match the indexes used in cursorToCity.
	 */
	private static String[] getCityColumns() {
		String[] columns = new String[] { "DC_ID", "DP_ID", "DC_CODE", "DC_NAME", "DC_ABBR", "DC_ENGINE", "DC_ENGINENO", "DC_CLASSA", "DC_CLASSANO", "DC_REGIST", "DC_REGISTNO" };
		return columns;
	}

	/**
	 * The order must match the indexes read in cursorToProvince.
	 */
	private static String[] getProvinceColumns() {
		String[] columns = new String[] { "DP_ID", "DP_CODE", "DP_NAME", "DP_SORT" };
		return columns;
	}

}
