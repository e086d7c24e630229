/*
 * Builds a province list from the DICT_AREA table, with each province's cities attached. Top-level
 * rows (parent 0, grade 1) are read first into DictSearchResult objects in DA_SEQUENCE order. A
 * second query for each province then loads the grade-2 rows under that province's id into a
 * DictItem list, leaving out four fixed names. Both passes share one readable database handle,
 * opened between doDatabaseAccessStart and doDatabaseAccessEnd.
 */
package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DictAreaDatabaseOperation extends DictDatabaseAccess {
	public static List<DictSearchResult> getProvinces() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		doDatabaseAccessStart();
		try {
			db = getDateBaseReadable();

			String[] columns = new String[] { "DA_ID", "DA_NAME" }; // 字段列表
			cursor = db.query("DICT_AREA", columns, "DA_PARENT=0 and DA_GRADE=1", null, null, null, "DA_SEQUENCE asc"); // 执行查询

			List<DictSearchResult> provinces = new ArrayList<DictSearchResult>();
			while (cursor.moveToNext()) {
				DictSearchResult province = new DictSearchResult();
				province.setId(cursor.getInt(0));
				province.setName(cursor.getString(1));
				// Source holds the same DA_NAME value as the name.
				province.setSource(cursor.getString(1));
				provinces.add(province);
			}
			// The first cursor is closed before the loop reassigns the variable. The finally block
			// only sees the last cursor, so this one would otherwise stay open.
			cursor.close();

			for (DictSearchResult province : provinces) {
				// The first placeholder binds the province id, and the other four bind the names
				// that are excluded from the city list.
				cursor = db.query("DICT_AREA", columns, "DA_PARENT=? and DA_GRADE=2 and DA_NAME<>? and DA_NAME<>? and DA_NAME<>? and DA_NAME<>?", new String[] { String.valueOf(province.getId()), "县", "省直辖县级行政单位", "省直辖行政单位", "市" }, null, null, "DA_SEQUENCE asc"); // 执行查询
				ArrayList<DictItem> citys = new ArrayList<DictItem>();
				while (cursor.moveToNext()) {
					DictItem city = new DictItem();
					// City items get only a name (in name and desc; the city lists show desc). Their id and code stay unset.
					city.setName(cursor.getString(1));
					city.setDesc(cursor.getString(1));
					citys.add(city);
				}
				province.setItems(citys);
				cursor.close();
			}

			return provinces;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictAreaDatabaseOperation getProvinces " + e);
			// Any failure returns null rather than a partial list, so callers must check for null.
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
			// Runs in finally after the cursor and database are closed, so it pairs with
			// doDatabaseAccessStart on every path, including failures.
			doDatabaseAccessEnd();
		}
	}

}
