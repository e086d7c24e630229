/*
 * Runs a substring search over distinct DVT_TIRE values in DICT_VEHICLE_TIRE, bracketed by
 * doDatabaseAccessStart/doDatabaseAccessEnd, and closes the cursor and then the database in
 * finally.
 */
package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DictVehicleTireOperation extends DictDatabaseAccess {


	public static List<String> searchVehicleTires(String key) {
		doDatabaseAccessStart();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = getDateBaseReadable();
			// key gets % on both sides, so "16" matches "205/55R16". Results are distinct and
			// sorted ascending. No match gives an empty list, and an error gives null.
			cursor = database.query("DICT_VEHICLE_TIRE", new String[] { "distinct DVT_TIRE" }, "DVT_TIRE like ?", new String[] { "%" + key + "%" }, null, null, "DVT_TIRE ASC");

			List<String> list = new ArrayList<String>();

			while (cursor.moveToNext())
				list.add(cursor.getString(0));

			return list;

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("VehicleTireDatabaseOperation getVehicleTires " + e);
		} finally {
			closeCursor(cursor);
			closeDatabase(database);
			doDatabaseAccessEnd();
		}
		return null;
	}
}
