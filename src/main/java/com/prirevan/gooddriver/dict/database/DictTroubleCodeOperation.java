/*
 * Looks up OBD fault entries in DICT_OBD_FAULT by fault name, given either one name or a
 * comma-separated list, optionally narrowed to a vehicle, and offers a prefix search over fault
 * names. Each public getter opens a readable database and passes it to a recursive query helper,
 * then closes it in finally. readFault maps columns by position into DictionaryData setters whose
 * names differ from the columns, for example DOF_CATEGORY goes to setPinyin. Any change to
 * getFaultColumns must therefore be matched in readFault. Errors are logged, and the caller gets
 * null.
 */
package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DictTroubleCodeOperation extends DictDatabaseAccess {
	private static String[] getFaultColumns() {
		return new String[]{"DOF_NAME", "DOF_DEFINITION_CN", "DOF_DEFINITION_EN", "DOF_CATEGORY", "DOF_INFORMATION", "DOF_CAR", "DOF_ADVICE", "DOF_ADVICE_ID"};
	}

	private static DictionaryData readFault(Cursor c) {
		DictionaryData fault = new DictionaryData();

		// index goes up once per getter: position 0 is DOF_NAME and position 7 is DOF_ADVICE_ID,
		// the only value read as int.
		int index = 0;
		fault.setType(c.getString(index++));//DOF_NAME
		fault.setExplain(c.getString(index++));//DOF_DEFINITION_CN
		fault.setSource(c.getString(index++));//DOF_DEFINITION_EN
		fault.setPinyin(c.getString(index++));//DOF_CATEGORY
		fault.setCategory(c.getString(index++));//DOF_INFORMATION
		fault.setWord(c.getString(index++));//DOF_CAR
		fault.setNote(c.getString(index++));//DOF_ADVICE
		fault.setPriority(c.getInt(index++));//DOF_ADVICE_ID

		return fault;
	}

	// Faults for the vehicle first; without any match, falls back to all faults of that name
	private static List<DictionaryData> queryFaults(SQLiteDatabase database, String car, String pid) {
		// There is no catch here, so query errors reach the public caller, which logs them and
		// returns null.
		Cursor cursor = null;
		try {
			if (car == null) {
				cursor = database.query("DICT_OBD_FAULT", getFaultColumns(), "DOF_NAME=?", new String[]{pid}, null, null, null);
				List<DictionaryData> list = new ArrayList<DictionaryData>();
				while (cursor.moveToNext()) {
					list.add(readFault(cursor));
				}
				return list;

			} else {
				// car is wrapped in %, so it matches anywhere in DOF_CAR: car "abc" matches
				// "xabcy". Rows whose DOF_CAR equals the fixed literal match any car.
				cursor = database.query("DICT_OBD_FAULT", getFaultColumns(), "DOF_NAME=? and (DOF_CAR='所有汽车制造商' or DOF_CAR like ?)", new String[]{pid, "%" + car + "%"}, null, null, null);
				// list stays null until the first row, which tells "no vehicle match" apart from
				// an empty result.
				List<DictionaryData> list = null;
				while (cursor.moveToNext()) {
					if (list == null)
						list = new ArrayList<DictionaryData>();
					list.add(readFault(cursor));
				}
				if (list != null)
					return list;
			}
			// Reached only from the vehicle branch with no rows. The cursor is closed and nulled
			// so that finally does not close it again. The recursive call passes car as null,
			// which always returns from the first branch, so recursion goes only one level deep.
			cursor.close();
			cursor = null;
			return queryFaults(database, null, pid);
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * A null car skips the vehicle filter and its fallback.
	 */
	public static List<DictionaryData> getFaultsByPidWithVehicle(String car, String pid) {
		doDatabaseAccessStart();

		SQLiteDatabase database = null;

		try {
			database = getDateBaseReadable();

			return queryFaults(database, car, pid);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictTroubleCodeDatabaseOperation getDOFsByPidWithVehicle " + e);
		} finally {
			closeDatabase(database);
			doDatabaseAccessEnd();
		}

		return null;
	}

	/**
	 * Splits on commas and trims each part. A part wrapped in a matching pair of single or double
	 * quotes loses the pair, and doubled quotes inside become single: "'P01''X'" becomes "P01'X".
	 * Null or blank input gives an empty array. Java's split drops trailing empty parts, so "a,b,"
	 * gives two values.
	 */
	private static String[] splitNames(String names) {
		if (names == null || names.trim().length() == 0)
			return new String[0];
		String[] parts = names.split(",");
		String[] values = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String value = parts[i].trim();
			// Requiring at least two characters keeps a lone quote character from counting as an
			// opening and closing pair.
			if (value.length() >= 2) {
				char first = value.charAt(0);
				char last = value.charAt(value.length() - 1);
				if ((first == '\'' || first == '"') && first == last) {
					String quote = String.valueOf(first);
					value = value.substring(1, value.length() - 1).replace(quote + quote, quote);
				}
			}
			values[i] = value;
		}
		return values;
	}

	/**
	 * Builds one placeholder per value: a count of 3 gives "?,?,?", and a count of 0 gives an
	 * empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	private static List<DictionaryData> queryFaultsIn(SQLiteDatabase database, String car, String names) {
		Cursor cursor = null;
		try {
			String[] values = splitNames(names);
			String in = "DOF_NAME in(" + placeholders(values.length) + ")";
			if (car == null) {
				cursor = database.query("DICT_OBD_FAULT", getFaultColumns(), in, values, null, null, null);
				List<DictionaryData> list = new ArrayList<DictionaryData>();
				while (cursor.moveToNext()) {
					list.add(readFault(cursor));
				}
				return list;

			} else {
				// The names come first and the car pattern last, matching the placeholder order of
				// the IN list followed by the LIKE.
				String[] args = new String[values.length + 1];
				System.arraycopy(values, 0, args, 0, values.length);
				args[values.length] = "%" + car + "%";
				cursor = database.query("DICT_OBD_FAULT", getFaultColumns(), in + " and (DOF_CAR='所有汽车制造商' or DOF_CAR like ?)", args, null, null, null);
				List<DictionaryData> list = null;
				while (cursor.moveToNext()) {
					if (list == null)
						list = new ArrayList<DictionaryData>();
					list.add(readFault(cursor));
				}
				if (list != null)
					return list;
			}
			// Same single-level fallback as queryFaults: no vehicle match means the query runs
			// again for all vehicles, and names are split again.
			cursor.close();
			cursor = null;
			return queryFaultsIn(database, null, names);
		} finally {
			closeCursor(cursor);
		}
	}

	public static List<DictionaryData> getFaultsByPidsWithVehicle(String car, String names) {
		doDatabaseAccessStart();

		SQLiteDatabase database = null;

		try {
			database = getDateBaseReadable();

			return queryFaultsIn(database, car, names);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("DictTroubleCodeDatabaseOperation getDOFsByPidsWithVehicle " + e);
		} finally {
			closeDatabase(database);
			doDatabaseAccessEnd();
		}

		return null;
	}

	public static List<String> searchTroubleCodes(String key) {
		doDatabaseAccessStart();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = getDateBaseReadable();

			// The prefix match turns key "P01" into "P01%". The distinct column spec returns each
			// name once, and no order is requested.
			cursor = database.query("DICT_OBD_FAULT", new String[]{"distinct DOF_NAME"}, "DOF_NAME like ?", new String[]{key + "%"}, null, null, null);

			List<String> list = new ArrayList<String>();

			while (cursor.moveToNext())
				list.add(cursor.getString(0));

			return list;

		} catch (Exception e) {
			LogHelper.write("DictTroubleCodeDatabaseOperation searchTroubleCode " + e);
			e.printStackTrace();

		} finally {
			// Closes the cursor before the database, then ends the access bracket.
			closeCursor(cursor);
			closeDatabase(database);
			doDatabaseAccessEnd();
		}

		return null;
	}
}
