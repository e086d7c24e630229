/*
 * Keeps a local SQLite copy of the current user's violation-check vehicles, the cities each
 * vehicle is checked in, and the violation records fetched for each vehicle and city pair. Every
 * public method takes the shared database lock, opens a connection, and closes it and releases the
 * lock in finally, returning -1 or null when an exception is caught. Vehicles and cities are
 * written by trying an update first and inserting only when no row matched. They are hidden rather
 * than deleted, by setting a status column to 0, and the queries return only rows whose status is
 * 1.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ViolationOperation extends DatabaseAccess {

	/**
	 * Reads by position, so the order here must match cityColumns() exactly: UVVC_ID is at index 0
	 * and UVV_NUMBER at index 9. Reordering either side silently puts values in the wrong fields.
	 */
	private static USER_VEHICLE_VIOLATION_CITY readCity(Cursor cursor) {
		int n = 0;

		USER_VEHICLE_VIOLATION_CITY city = new USER_VEHICLE_VIOLATION_CITY();
		city.setUVVC_ID(cursor.getInt(n++));
		city.setU_ID(cursor.getInt(n++));
		city.setUV_ID(cursor.getInt(n++));
		city.setUVV_ID(cursor.getInt(n++));
		city.setDC_NAME(cursor.getString(n++));
		city.setDC_CODE(cursor.getString(n++));
		city.setUVVC_STATUS(cursor.getInt(n++));
		city.setUVVC_CODE(cursor.getInt(n++));
		city.setUVVC_CODE_REASON(cursor.getString(n++));
		city.setUVV_NUMBER(cursor.getString(n++));

		return city;
	}

	/**
	 * Reads positions 0 to 11 of vehicleColumns() in the same order, UVV_ID through UVV_FINES, so
	 * both lists must change together.
	 */
	private static USER_VEHICLE_VIOLATION readVehicle(Cursor cursor) {
		int n = 0;

		USER_VEHICLE_VIOLATION vehicle = new USER_VEHICLE_VIOLATION();
		vehicle.setUVV_ID(cursor.getInt(n++));
		vehicle.setU_ID(cursor.getInt(n++));
		vehicle.setUV_ID(cursor.getInt(n++));
		vehicle.setUVV_TYPE(cursor.getString(n++));
		vehicle.setUVV_NUMBER(cursor.getString(n++));
		vehicle.setUVV_ENGINENO(cursor.getString(n++));
		vehicle.setUVV_CLASSNO(cursor.getString(n++));
		vehicle.setUVV_REGISTNO(cursor.getString(n++));
		vehicle.setUVV_STATUS(cursor.getInt(n++));
		vehicle.setUVV_FENS(cursor.getInt(n++));
		vehicle.setUVV_TIMES(cursor.getInt(n++));
		vehicle.setUVV_FINES(cursor.getString(n++));

		return vehicle;
	}

	/**
	 * Rebuilds the record only from the JSON in column 0 (LUVVR_JSON from recordColumns), so the
	 * separate columns written by toRecordValues are used for filtering and sorting, not for
	 * reading back.
	 */
	private static TRAFFIC_VIOLATION_RECORD readRecord(Cursor cursor) {
		return JsonListParser.parseObject(cursor.getString(0), TRAFFIC_VIOLATION_RECORD.class);
	}

	private static ContentValues toCityValues(USER_VEHICLE_VIOLATION_CITY city) {
		ContentValues values = new ContentValues();
		values.put("UVVC_ID", city.getUVVC_ID());
		values.put("U_ID", city.getU_ID());
		values.put("UV_ID", city.getUV_ID());
		values.put("UVV_ID", city.getUVV_ID());
		values.put("DC_NAME", city.getDC_NAME());
		values.put("DC_CODE", city.getDC_CODE());
		values.put("UVVC_STATUS", city.getUVVC_STATUS());
		values.put("UVVC_CODE", city.getUVVC_CODE());
		values.put("UVVC_CODE_REASON", city.getUVVC_CODE_REASON());
		values.put("UVV_NUMBER", city.getUVV_NUMBER());
		return values;
	}

	private static ContentValues toViolationValues(USER_VEHICLE_VIOLATION violation) {
		ContentValues values = new ContentValues();
		values.put("UVV_ID", violation.getUVV_ID());
		values.put("U_ID", violation.getU_ID());
		values.put("UV_ID", violation.getUV_ID());
		values.put("UVV_TYPE", violation.getUVV_TYPE());
		values.put("UVV_NUMBER", violation.getUVV_NUMBER());
		values.put("UVV_ENGINENO", violation.getUVV_ENGINENO());
		values.put("UVV_CLASSNO", violation.getUVV_CLASSNO());
		values.put("UVV_REGISTNO", violation.getUVV_REGISTNO());
		values.put("UVV_STATUS", violation.getUVV_STATUS());
		values.put("UVV_FENS", violation.getUVV_FENS());
		values.put("UVV_TIMES", violation.getUVV_TIMES());
		values.put("UVV_FINES", violation.getUVV_FINES());

		return values;
	}

	private static ContentValues toRecordValues(TRAFFIC_VIOLATION_RECORD record) {
		ContentValues values = new ContentValues();
		values.put("TVR_ID", record.getTVR_ID());
		values.put("U_ID", record.getU_ID());
		values.put("UV_ID", record.getUV_ID());
		values.put("UVV_ID", record.getUVV_ID());
		values.put("DC_CODE", record.getDC_CODE());
		// The date is stored as epoch milliseconds so that queryRecords can sort "TVR_DATE desc"
		// numerically; a null date is stored as 0 and therefore sorts last.
		values.put("TVR_DATE", record.getTVR_DATE() == null ? 0L : record.getTVR_DATE().getTime());
		values.put("TVR_DATE_AREA", record.getTVR_DATE_AREA());
		values.put("TVR_CODE", record.getTVR_CODE());
		values.put("TVR_HANDLED_STATUS", record.getTVR_HANDLED_STATUS());

		// The whole record is also kept as JSON, because readRecord reconstructs the object from
		// this column alone.
		values.put("LUVVR_JSON", JsonHelper.toJson(record));
		return values;
	}

	private static String[] vehicleColumns() {
		String[] columns = new String[] { "UVV_ID", "U_ID", "UV_ID", "UVV_TYPE", "UVV_NUMBER", "UVV_ENGINENO", "UVV_CLASSNO", "UVV_REGISTNO", "UVV_STATUS",
				"UVV_FENS", "UVV_TIMES", "UVV_FINES", "LUVV_JSON" };
		return columns;
	}

	private static String[] cityColumns() {
		String[] columns = new String[] { "UVVC_ID", "U_ID", "UV_ID", "UVV_ID", "DC_NAME", "DC_CODE", "UVVC_STATUS", "UVVC_CODE", "UVVC_CODE_REASON",
				"UVV_NUMBER" };
		return columns;
	}

	private static String[] recordColumns() {
		return new String[] { "LUVVR_JSON" };
	}

	private static int insertVehicle(SQLiteDatabase db, USER_VEHICLE_VIOLATION vehicle) {
		// insertOrThrow throws on a constraint failure; the exception reaches the public caller's
		// catch, which then returns -1.
		return (int) db.insertOrThrow("USER_VEHICLE_VIOLATION", null, toViolationValues(vehicle));
	}

	private static int updateVehicle(SQLiteDatabase db, USER_VEHICLE_VIOLATION vehicle) {
		// Returns the number of rows matched by UVV_ID; callers treat 0 as "not stored yet" and
		// insert instead.
		return db.update("USER_VEHICLE_VIOLATION", toViolationValues(vehicle), "UVV_ID=?", new String[] { vehicle.getUVV_ID() + "" });
	}

	/**
	 * Returns only active rows (UVV_STATUS 1) of the given user, in ascending UVV_ID order. Query
	 * errors propagate to the caller, while errors from closing the cursor are ignored.
	 */
	private static ArrayList<USER_VEHICLE_VIOLATION> queryVehicles(SQLiteDatabase db, int user_id) {
		Cursor cursor = null;
		try {
			cursor = db.query("USER_VEHICLE_VIOLATION", vehicleColumns(), "U_ID=? and UVV_STATUS=?", new String[] { user_id + "", "1" }, null, null,
					"UVV_ID asc");
			ArrayList<USER_VEHICLE_VIOLATION> list = new ArrayList<USER_VEHICLE_VIOLATION>();
			while (cursor.moveToNext())
				list.add(readVehicle(cursor));
			return list;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static int insertCity(SQLiteDatabase db, USER_VEHICLE_VIOLATION_CITY city) {
		return (int) db.insertOrThrow("USER_VEHICLE_VIOLATION_CITY", null, toCityValues(city));
	}

	private static int updateCity(SQLiteDatabase db, USER_VEHICLE_VIOLATION_CITY city) {
		// A city row is identified by the pair UVV_ID and DC_CODE rather than by UVVC_ID, so one
		// vehicle has at most one matched row per city code.
		return db.update("USER_VEHICLE_VIOLATION_CITY", toCityValues(city), "UVV_ID=? and DC_CODE=?", new String[] { city.getUVV_ID() + "", city.getDC_CODE() });
	}

	/**
	 * Lists the active cities (UVVC_STATUS 1) of one vehicle, ordered by UVVC_ID.
	 */
	private static ArrayList<USER_VEHICLE_VIOLATION_CITY> queryCities(SQLiteDatabase db, int uvv_id) {
		Cursor cursor = null;
		try {
			cursor = db.query("USER_VEHICLE_VIOLATION_CITY", cityColumns(), "UVV_ID=? and UVVC_STATUS=?", new String[] { uvv_id + "", "1" }, null, null,
					"UVVC_ID asc");
			ArrayList<USER_VEHICLE_VIOLATION_CITY> list = new ArrayList<USER_VEHICLE_VIOLATION_CITY>();
			while (cursor.moveToNext())
				list.add(readCity(cursor));
			return list;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static int insertRecord(SQLiteDatabase db, TRAFFIC_VIOLATION_RECORD record) {
		return (int) db.insertOrThrow("USER_VEHICLE_VIOLATION_RECORD", null, toRecordValues(record));
	}

	/**
	 * Unlike the other query helpers, this one catches its own errors, logs them and returns null.
	 * getVehicles can therefore attach a null record list to a city.
	 */
	private static ArrayList<TRAFFIC_VIOLATION_RECORD> queryRecords(SQLiteDatabase db, int uvv_id, String dc_code) {
		Cursor cursor = null;
		try {
			cursor = db.query("USER_VEHICLE_VIOLATION_RECORD", recordColumns(), "UVV_ID=? and DC_CODE=?", new String[] { uvv_id + "", dc_code }, null,
					null, "TVR_DATE desc");
			ArrayList<TRAFFIC_VIOLATION_RECORD> list = new ArrayList<TRAFFIC_VIOLATION_RECORD>();
			while (cursor.moveToNext())
				list.add(readRecord(cursor));
			return list;
		} catch (Exception e) {
			LogHelper.write("ViolationOperation queryRecord " + e);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	// Returns 1 if the vehicle was inserted, 0 if it was updated, -1 on error
	public static int addVehicle(USER_VEHICLE_VIOLATION vehicle) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			int vAdd = 0;
			if (updateVehicle(db, vehicle) == 0) {
				insertVehicle(db, vehicle);
				vAdd = 1;
			} else {
				// For a vehicle that already exists, all of its city rows are first set to
				// UVVC_STATUS 0. The loop below then rewrites the incoming cities with their own
				// status values.
				ContentValues values = new ContentValues();
				values.put("UVVC_STATUS", 0);
				db.update("USER_VEHICLE_VIOLATION_CITY", values, "UVV_ID=?", new String[] { vehicle.getUVV_ID() + "" });
			}

			if (vehicle.getUSER_VEHICLE_VIOLATION_CITYs() != null) {
				for (USER_VEHICLE_VIOLATION_CITY city : vehicle.getUSER_VEHICLE_VIOLATION_CITYs()) {
					// Each city takes its parent's UVV_ID and UVV_NUMBER so that updateCity's key
					// matches and queryCities finds it under this vehicle.
					city.setUVV_ID(vehicle.getUVV_ID());
					city.setUVV_NUMBER(vehicle.getUVV_NUMBER());

					if (updateCity(db, city) == 0)
						insertCity(db, city);
				}
			}
			return vAdd;
		} catch (Exception e) {
			LogHelper.write("ViolationOperation addVehicle " + e);
			e.printStackTrace();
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
		return -1;
	}

	/**
	 * Returns the number of rows changed. This can be 0 when the UVV_ID is not stored, and it is
	 * -1 on error.
	 */
	public static int updateVehicle(USER_VEHICLE_VIOLATION vehicle) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			return updateVehicle(db, vehicle);
		} catch (Exception e) {
			LogHelper.write("ViolationOperation addVehicle " + e);
			e.printStackTrace();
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
		return -1;
	}

	/**
	 * Replaces the records of one vehicle and city pair: every stored row with the city's UVV_ID
	 * and DC_CODE is deleted, then each given record is inserted under its own UVV_ID and DC_CODE.
	 * For example, three records return 3. If records is null, the delete has already run when the
	 * loop fails, and -1 is returned.
	 */
	public static int addRecords(USER_VEHICLE_VIOLATION_CITY city, ArrayList<TRAFFIC_VIOLATION_RECORD> records) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			db.delete("USER_VEHICLE_VIOLATION_RECORD", "UVV_ID=? and DC_CODE=?", new String[] { city.getUVV_ID() + "", city.getDC_CODE() });

			int vAdd = 0;
			for (TRAFFIC_VIOLATION_RECORD record : records) {
				insertRecord(db, record);
				vAdd++;
			}
			return vAdd;
		} catch (Exception e) {
			LogHelper.write("ViolationOperation addRecords " + e);
			e.printStackTrace();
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
		return -1;
	}

	/**
	 * Full sync for the logged-in user. All of the user's vehicles and cities are marked inactive,
	 * and then each incoming one is upserted. Vehicles left out of the list stay at status 0, so
	 * getVehicles no longer returns them. The result counts only new inserts: three vehicles of
	 * which one is new returns 1.
	 */
	public static int addVehicles(ArrayList<USER_VEHICLE_VIOLATION> vehicles) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			int user_id = UserHelper.getUserId();

			ContentValues v_status = new ContentValues();
			v_status.put("UVV_STATUS", 0);
			// This must run before the loop; otherwise stale vehicles from an earlier sync would
			// stay visible.
			db.update("USER_VEHICLE_VIOLATION", v_status, "U_ID=?", new String[] { user_id + "" });

			v_status = new ContentValues();
			v_status.put("UVVC_STATUS", 0);
			db.update("USER_VEHICLE_VIOLATION_CITY", v_status, "U_ID=?", new String[] { user_id + "" });

			int vAdd = 0;
			for (USER_VEHICLE_VIOLATION vehicle : vehicles) {
				if (updateVehicle(db, vehicle) == 0) {
					insertVehicle(db, vehicle);
					vAdd++;
				}
				if (vehicle.getUSER_VEHICLE_VIOLATION_CITYs() == null)
					continue;
				for (USER_VEHICLE_VIOLATION_CITY city : vehicle.getUSER_VEHICLE_VIOLATION_CITYs()) {
					// Each incoming city is forced active, so it reappears after the blanket
					// UVVC_STATUS 0 update above.
					city.setUVVC_STATUS(1);
					city.setUVV_ID(vehicle.getUVV_ID());
					city.setUVV_NUMBER(vehicle.getUVV_NUMBER());

					if (updateCity(db, city) == 0) {
						insertCity(db, city);
					}
				}
			}
			return vAdd;
		} catch (Exception e) {
			LogHelper.write("ViolationOperation addVehicles " + e);
			e.printStackTrace();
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
		return -1;
	}

	/**
	 * Builds the tree vehicle, then cities, then records with one connection under the lock. It
	 * returns an empty list when the user has no active vehicles and null on error.
	 */
	public static List<USER_VEHICLE_VIOLATION> getVehicles() {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			ArrayList<USER_VEHICLE_VIOLATION> vehicles = queryVehicles(db, UserHelper.getUserId());
			for (USER_VEHICLE_VIOLATION vehicle : vehicles) {
				vehicle.setUSER_VEHICLE_VIOLATION_CITYs(queryCities(db, vehicle.getUVV_ID()));
				for (USER_VEHICLE_VIOLATION_CITY city : vehicle.getUSER_VEHICLE_VIOLATION_CITYs()) {
					city.setTRAFFIC_VIOLATION_RECORDs(queryRecords(db, vehicle.getUVV_ID(), city.getDC_CODE()));
				}
			}
			return vehicles;
		} catch (Exception e) {
			LogHelper.write("ViolationOperation getVehicles " + e);
			e.printStackTrace();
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
		return null;
	}

}
