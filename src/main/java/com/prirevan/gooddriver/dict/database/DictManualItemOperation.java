/*
 * Reads rows of DICT_MANUAL_ITEM_NEW into DictManualItem objects, either as a list filtered by a
 * where clause or as a single item looked up by code. The list getters only build the where clause
 * and delegate to queryItems. readItem maps columns by position, so it depends on the exact order
 * from getItemColumns. Each public call is wrapped in doDatabaseAccessStart/doDatabaseAccessEnd
 * and closes its cursor and database in finally. On failure the error is logged and the caller
 * gets null instead of an empty list.
 */
package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DictManualItemOperation extends DictDatabaseAccess {
	/**
	 * Column order is a positional contract with readItem; adding or reordering a column here must
	 * be mirrored there.
	 */
	private static String[] getItemColumns() {
		return new String[]{"DMI_ID", "DMIC_ID", "DMI_CODE", "DMI_NAME", "DMI_SORT",
				"DMI_OPE", "DMC_ABC", "DMIC_NAME"};
	}

	private static DictManualItem readItem(Cursor c) {
		DictManualItem item = new DictManualItem();

		// index goes up once per getter, so position 0 is DMI_ID and position 7 is DMIC_NAME.
		int index = 0;
		item.setId(c.getInt(index++));//DMI_ID
		item.setCategoryId(c.getInt(index++));//DMIC_ID
		item.setCode(c.getString(index++));//DMI_CODE
		item.setName(c.getString(index++));//DMI_NAME
		item.setSort(c.getInt(index++));//DMI_SORT
		item.setOpe(c.getInt(index++));//DMI_OPE
		item.setAbc(c.getInt(index++));//DMC_ABC
		item.setCategoryName(c.getString(index++));//DMIC_NAME

		return item;
	}

	/**
	 * A null where returns every row; rows come back sorted by DMI_SORT ascending. The result is a
	 * list, possibly empty, or null if an exception was caught.
	 */
	private static List<DictManualItem> queryItems(String where) {
		doDatabaseAccessStart();

		List<DictManualItem> list = new ArrayList<DictManualItem>();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = getDateBaseReadable();
			
			cursor = database.query("DICT_MANUAL_ITEM_NEW", getItemColumns(), where, null, null, null, "DMI_SORT asc");
			
			while (cursor.moveToNext())
				list.add(readItem(cursor));

			// finally still runs after this return, so the cursor and database are closed before
			// the caller gets the list.
			return list;

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictManualItemDatabaseOperation getItems" + e);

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

		// Reached only when the catch block ran.
		return null;
	}

	public static List<DictManualItem> getAllItems() {
		return queryItems(null);
	}

	public static List<DictManualItem> getItemsByAbc(int abc) {
		// abc is an int, so the clause has a form such as "DMC_ABC=3".
		return queryItems("DMC_ABC=" + abc);
	}
	
	public static List<DictManualItem> getItemsCategory9(){
		return queryItems("DMIC_ID = 9");
	}

	public static DictManualItem getItem(String code) {
		doDatabaseAccessStart();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = getDateBaseReadable();

			cursor = database.query("DICT_MANUAL_ITEM_NEW", getItemColumns(), "DMI_CODE=?", new String[]{code}, null, null, null);

			// No sort order is given, so if several rows share a code, the first one the cursor
			// yields is returned.
			if (cursor.moveToNext())
				return readItem(cursor);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictManualItemDatabaseOperation getItem" + e);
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
