/*
 * Stores and reads fuel-fill records for one user and vehicle in the USER_OIL_COST_HISTORY SQLite
 * table. Every method takes the shared lock from DatabaseAccess, opens a writable database, runs
 * its statements, then closes the cursor and database and releases the lock in finally, so no
 * connection outlives a call. Records are written through toContentValues and read back through
 * cursorToRecord, which map the same columns. Errors are logged through logError and reported as
 * -1 from writes or null from reads, so callers must check return values instead of catching
 * exceptions.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.SensorStatistics;
import com.prirevan.gooddriver.capture.TripSummary;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
* @描述 加油类表
*/
public class OilCostHistoryDao extends DatabaseAccess {
	/**
	 * Column names in table order. toContentValues skips index 0 (LUOCH_ID), so inserts never set
	 * the local id. cursorToRecord uses literal names, so a rename here must be repeated there.
	 */
	private static final String[] columnNames = new String[] {
	"LUOCH_ID",
	"UOCH_ID",
	"U_ID",
	"UV_ID",
	"UOCH_GAS_TYPE",
	"UOCH_GAS_PRICE",
	"UOCH_COST",
	"UOCH_VOLUM",
	"UOCH_MILE",
	"UOCH_TIME",
 	"UOCH_GAS_STATION",
	"UOCH_GS_BAIDU_LNG",
	"UOCH_GS_BAIDU_LAT",
	"UOCH_GAS_FILL",
	"UOCH_WARNING_LIGHT"
	};

	/**
	* 删除该用户下该车辆所有加油记录
	*/
	public static int deleteUserRecords(int userId, int vehicleId) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Rows whose UOCH_ID is zero or negative are kept. The result is the number of rows
			// deleted.
			return db.delete("USER_OIL_COST_HISTORY", "U_ID=? and UV_ID=? and UOCH_ID>0", new String[] { String.valueOf(userId), String.valueOf(vehicleId) });
		} catch (Exception e) {
			logError("deleteAllRecord", e);
			return -1;
		} finally {
			if (db != null){
				db.close();
			}
			unlockDatabase();
		}

	}

	/**
	* 根据本地ID删除记录
	*/
	public static int deleteRecord(long localId) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Matches the local id alone, with no user or vehicle check.
			return db.delete("USER_OIL_COST_HISTORY", "LUOCH_ID=?", new String[] { String.valueOf(localId) });
		} catch (Exception e) {
			logError("deleteRecord", e);
			return -1;
		} finally {
			if (db != null){
				db.close();
			}
			unlockDatabase();
		}

	}

	/**
	* 添加集合
	*/
	public static int addRecordList(List<OilCostRecord> records) {
		// A null or empty list returns 0 without taking the lock.
		if (records == null || records.isEmpty()) {
			return 0;
		} else {
			int reInt = 0;
			lockDatabase();
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				// All inserts share one transaction. If any insert throws,
				// setTransactionSuccessful is skipped and endTransaction rolls back every row, so
				// the result is -1 and never a partial count.
				db.beginTransaction();
				for (OilCostRecord item : records) {
					// Records with record id 0 are neither stored nor counted. For example, three
					// records where one has id 0 give a result of 2.
					if (item.getRecordId() == 0){
						continue;
					}
					db.insertOrThrow("USER_OIL_COST_HISTORY", null, toContentValues(item));
					reInt++;
				}
				db.setTransactionSuccessful();
				return reInt;
			} catch (Exception e) {
				logError("addRecordList", e);
				return -1;
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				unlockDatabase();
			}
		}
	}

	public static long addRecord(OilCostRecord record)
	{
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Returns the new row id. Unlike addRecordList, this method does not skip records
			// whose record id is 0.
			return db.insertOrThrow("USER_OIL_COST_HISTORY", null, toContentValues(record));
		} catch (Exception e) {
			logError("addRecord", e);
			return -1L;
		} finally {
			if (db != null) {
				db.close();
			}
			unlockDatabase();
		}
	}

	/**
	* 获取最后一次加油记录
	*/
	public static OilCostRecord getLastRecord(long userId, long vehicleId) {
		lockDatabase();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("USER_OIL_COST_HISTORY", null, "U_ID=? and UV_ID=?", 
						new String[] { String.valueOf(userId), String.valueOf(vehicleId) },
						null, null, "UOCH_TIME DESC");
			if (cursor.moveToFirst()) {
				return cursorToRecord(cursor);
			}
		} catch (Exception e) {
			logError("getLastRecord", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			unlockDatabase();
		}
		// Reached when no row matches or an error was logged.
		return null;
	}

	/**
	* 根据本地ID获取加油记录
	*/
	public static OilCostRecord getRecordByLocalId(long userId, long vehicleId, long localId) {
		lockDatabase();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// User and vehicle must match as well, so the local id of another vehicle's record
			// gives null.
			cursor = db.query("USER_OIL_COST_HISTORY", null, "U_ID=? and UV_ID=? and LUOCH_ID=?", 
						new String[] { String.valueOf(userId), String.valueOf(vehicleId), String.valueOf(localId) },
						null, null, null);
			if (cursor.moveToFirst()) {
				return cursorToRecord(cursor);
			}
		} catch (Exception e) {
			logError("getRecordByLocalId", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			unlockDatabase();
		}
		return null;
	}

	/**
	* 按月份获取指定年份的加油记录（从12月到1月）
	*/
	static List<TripSummary> getRecordYearSummary(int userId, int vehicleId, int year) {
		// The result runs from December down to January and holds only months that have records.
		// Each TripSummary carries the year as its id and the month number (1-12) as its score.
		lockDatabase();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// The calendar starts at local midnight on 1 January of the following year. Each pass
			// takes the current time as the exclusive end, then steps back one month for the
			// inclusive start. For year Y, the first pass covers 1 December of Y up to 1 January
			// of Y+1, with month = 12.
			calendar.set(Calendar.YEAR, year + 1);
			calendar.set(Calendar.MONTH, 0);
			calendar.set(Calendar.DATE, 1);
			db = getWritableDatabase();
			List<TripSummary> arrayList = new ArrayList<TripSummary>();
			for (int month = 12; month > 0; month--) {
				long monthEnd = calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, -1);
				long monthStart = calendar.getTimeInMillis();
				// The start is inclusive and the end exclusive, so a fill at exactly midnight on
				// the 1st counts only in the month that begins there.
				cursor = db.query("USER_OIL_COST_HISTORY", null, "U_ID=? and UV_ID=? and UOCH_TIME <? and UOCH_TIME>=?", 
							new String[] { String.valueOf(userId), String.valueOf(vehicleId), String.valueOf(monthEnd), String.valueOf(monthStart) },
							null, null, "UOCH_TIME DESC");

				List<OilCostRecord> oilCostRecords = new ArrayList<OilCostRecord>();
				while (cursor.moveToNext()) {
					oilCostRecords.add(cursorToRecord(cursor));
				}
				if (!oilCostRecords.isEmpty()) {
					TripSummary tripSummary = new TripSummary();
					tripSummary.setItems(oilCostRecords);
					tripSummary.setId(year);
					tripSummary.setScore(month);
					arrayList.add(tripSummary);
				}
				cursor.close();
			}
			return arrayList;
		} catch (Exception e) {
			logError("getRecordYearSummary", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			unlockDatabase();
		}

		// Null only on error. A year with no records yields an empty list.
		return null;
	}

	private static void logError(String log, Exception e)
	{
		e.printStackTrace();
		LogHelper.write("HistoryDataBaseOperation " + log + "  Exception: " + e.getMessage());
	}

	/**
	* 根据本地ID修改记录
	*/
	public static int updateRecord(OilCostRecord record) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Matches on the local id only and overwrites every other column from the record. A
			// null time is stored as 0.
			return db.update("USER_OIL_COST_HISTORY", toContentValues(record), "LUOCH_ID=?", new String[] { String.valueOf(record.getLocalId()) });
		} catch (Exception e) {
			logError("updateRecord", e);
		} finally {
			if (db != null)
			db.close();
			unlockDatabase();
		}
		return -1;
	}

	/**
	* 获取倒数第二次加油记录
	*/
	public static OilCostRecord getSecondRecord(long userId, long vehicleId)
	{
		lockDatabase();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("USER_OIL_COST_HISTORY", null, "U_ID=? and UV_ID=?", 
						new String[] { String.valueOf(userId), String.valueOf(vehicleId) },
						null, null, "UOCH_TIME DESC");
			// At least two rows are needed. Two moveToNext calls from the position before the
			// first row land on the second-newest row.
			if (cursor.getCount() > 1) {
				cursor.moveToNext();
				cursor.moveToNext();
				return cursorToRecord(cursor);
			}
		} catch (Exception e) {
			logError("getSecondRecord", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null){
				db.close();
			}
			unlockDatabase();
		}
		return null;
	}

	/**
	 * Looks columns up by name, so the query must return every column (the callers pass a null
	 * projection). A stored time of 0 becomes a Date at the epoch, not null.
	 */
	private static OilCostRecord cursorToRecord(Cursor cursor) {
		OilCostRecord mOilCostHistoryRecord = new OilCostRecord();
		mOilCostHistoryRecord.setLocalId(cursor.getLong(cursor.getColumnIndex("LUOCH_ID")));
		mOilCostHistoryRecord.setRecordId(cursor.getLong(cursor.getColumnIndex("UOCH_ID")));
		mOilCostHistoryRecord.setUserId(cursor.getInt(cursor.getColumnIndex("U_ID")));
		mOilCostHistoryRecord.setVehicleId(cursor.getInt(cursor.getColumnIndex("UV_ID")));
		mOilCostHistoryRecord.setGasType(cursor.getString(cursor.getColumnIndex("UOCH_GAS_TYPE")));
		mOilCostHistoryRecord.setGasPrice(cursor.getFloat(cursor.getColumnIndex("UOCH_GAS_PRICE")));
		mOilCostHistoryRecord.setCost(cursor.getFloat(cursor.getColumnIndex("UOCH_COST")));
		mOilCostHistoryRecord.setVolume(cursor.getFloat(cursor.getColumnIndex("UOCH_VOLUM")));
		mOilCostHistoryRecord.setMileage(cursor.getFloat(cursor.getColumnIndex("UOCH_MILE")));
		mOilCostHistoryRecord.setTime(new Date(cursor.getLong(cursor.getColumnIndex("UOCH_TIME"))));
		mOilCostHistoryRecord.setStation(cursor.getString(cursor.getColumnIndex("UOCH_GAS_STATION")));
		mOilCostHistoryRecord.setLongitude(cursor.getDouble(cursor.getColumnIndex("UOCH_GS_BAIDU_LNG")));
		mOilCostHistoryRecord.setLatitude(cursor.getDouble(cursor.getColumnIndex("UOCH_GS_BAIDU_LAT")));
		mOilCostHistoryRecord.setFillType(cursor.getInt(cursor.getColumnIndex("UOCH_GAS_FILL")));
		mOilCostHistoryRecord.setWarningLight(cursor.getInt(cursor.getColumnIndex("UOCH_WARNING_LIGHT")));
		return mOilCostHistoryRecord;
	}

	/**
	* 根据用户ID和车辆ID获取用户油耗综合信息
	*/	
	public static SensorStatistics getUserOilSummary(int userId, int vehicleId) {

		final StringBuilder builder = new StringBuilder();
		// TOTAL_MILE is the span between the highest and lowest odometer readings, not a sum of
		// distances. The ids are concatenated into the SQL as integers.
		builder.append("select sum(UOCH_VOLUM) as TOTAL_VOLUM,count(*) as TOTAL_COUNT,sum(UOCH_COST) as TOTAL_COST,max(UOCH_MILE)-min(UOCH_MILE) as TOTAL_MILE");
		builder.append(" from ").append("USER_OIL_COST_HISTORY");
		builder.append(" where U_ID=").append(userId);
		builder.append(" and UV_ID=").append(vehicleId);
		// Records with UOCH_ID <= 0 are left out here and in the second query below.
		builder.append(" and UOCH_ID>0");

		lockDatabase();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.rawQuery(builder.toString(), null);
			// An aggregate query always returns one row. With no matching records, the sums read
			// as 0, so the averages below are never set.
			if (cursor.moveToFirst()) {
				final float fTotalMile = cursor.getFloat(cursor.getColumnIndex("TOTAL_MILE"));
				float fAllFuelCost = cursor.getFloat(cursor.getColumnIndex("TOTAL_COST"));
				float fAllFuelVolume = cursor.getFloat(cursor.getColumnIndex("TOTAL_VOLUM"));
				int count = cursor.getInt(cursor.getColumnIndex("TOTAL_COUNT"));
				SensorStatistics statistics = new SensorStatistics();
				// The SensorStatistics fields are reused: min holds the distance, end the total
				// volume (before the earliest fill is removed), count the number of fills, and max
				// the total cost.
				statistics.setMinValue(fTotalMile);
				statistics.setEndValue(fAllFuelVolume);
				statistics.setCount(count);
				statistics.setMaxValue(fAllFuelCost);
				cursor.close();
				cursor = db.query("USER_OIL_COST_HISTORY", null, "U_ID=? and UV_ID=? and UOCH_ID>0", new String[] { String.valueOf(userId), String.valueOf(vehicleId) }, null, null,
						"UOCH_TIME ASC");
				// 去掉最早一次加油的油量和费用
				if (cursor.moveToFirst()) {
					// The earliest fill only starts the measured distance, so its fuel and cost
					// are not charged to that distance. Example: fills at 1000 km (40 L), 1500 km
					// (35 L) and 2000 km (30 L) give 1000 km and 105 - 40 = 65 L, which is 6.5 L
					// per 100 km.
					final OilCostRecord r = cursorToRecord(cursor);
					fAllFuelVolume = fAllFuelVolume - r.getVolume();
					fAllFuelCost = fAllFuelCost - r.getCost();
				}
				// Prevents division by zero. With a single record, the volume drops to 0 and no
				// averages are set.
				if (fTotalMile > 0 && fAllFuelVolume > 0 && fAllFuelCost > 0) {
					final float fPer100km = (fAllFuelVolume / (fTotalMile / 100f));
					statistics.setAvgValue(fPer100km);
					// The start value holds the cost per unit of distance.
					statistics.setStartValue(fAllFuelCost / fTotalMile);
				}
				return statistics;
			}
		} catch (Exception e) {
			logError("getUserOilSummary", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			unlockDatabase();
		}

		return null;
	}

	private static ContentValues toContentValues(OilCostRecord r)
	{
		ContentValues ct = new ContentValues();
		ct.put(columnNames[1], r.getRecordId());
		ct.put(columnNames[2], r.getUserId());
		ct.put(columnNames[3], r.getUV_ID());
		ct.put(columnNames[4], r.getGasType());
		ct.put(columnNames[5], r.getGasPrice());
		ct.put(columnNames[6], r.getCost());
		ct.put(columnNames[7], r.getVolume());
		ct.put(columnNames[8], r.getMileage());
		// A null time is stored as 0, which getYearList filters out with UOCH_TIME>0.
		ct.put(columnNames[9], Long.valueOf(r.getTime() == null ? 0L : r.getTime().getTime()));
		ct.put(columnNames[10], r.getStation());
		ct.put(columnNames[11], r.getLongitude());
		ct.put(columnNames[12], r.getLatitude());
		ct.put(columnNames[13], r.getFillType());
		ct.put(columnNames[14], r.getWarningLight());
		return ct;
	}

	/**
	* 获取有加油记录的年份集合
	*/
	public static List<Integer> getYearList(int userId, int vehicleId)
	{
		lockDatabase();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Rows come in ascending time, so equal years are adjacent and comparing with the previous
		// year is enough to remove duplicates. For example, times in years A, A, B give [A, B].
		int mLastYear = 0;
		try
		{
			db = getWritableDatabase();
			cursor = db.query("USER_OIL_COST_HISTORY", new String[] { "UOCH_TIME" }, "U_ID=? and UV_ID=? and UOCH_TIME>0", new String[] { String.valueOf(userId), String.valueOf(vehicleId) },
					null, null, "UOCH_TIME ASC");
			ArrayList<Integer> years = new ArrayList<Integer>();

			while (cursor.moveToNext()) {
				// The year is taken in the device's default time zone, which matches the month
				// windows in getRecordYearSummary.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(cursor.getLong(0));
				int year = calendar.get(Calendar.YEAR);
				if (mLastYear != year) {
					years.add(Integer.valueOf(year));
				}
				mLastYear = year;
			}
			return years;
		}
		catch (Exception e)
		{
			logError("getYearList", e);
		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			unlockDatabase();
		}

		return null;
	}
}
