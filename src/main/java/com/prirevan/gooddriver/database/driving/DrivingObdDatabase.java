/*
 * Stores and exports each trip's OBD readings in DRIVING_OBD_DATA; each row holds a type string,
 * an integer time and a value, keyed by LR_ID. insertObdDataCommand turns a PID into a hex type
 * and hands it to insertObdData. writeToZipFile reads the trip back in OD_ID order, 5000 rows per
 * query, and emits one CRLF line per row. Counting, inserting and deleting use the caller's
 * database, while the export opens and closes its own.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class DrivingObdDatabase extends VehicleDatabaseUtil
{
	/**
	 * Returns the trip's row count, or -1 if the count query yields no row. LR_ID is concatenated
	 * into the selection, not bound.
	 */
	public static int countObdData(SQLiteDatabase db, int LR_ID)
	{
		Cursor cursor = null;
		try
		{
			cursor = db.query("DRIVING_OBD_DATA", new String[] { "count(*)" }, "LR_ID=" + LR_ID, null, null, null, null);
			if (cursor.moveToNext()) { return cursor.getInt(0); }
		}
		finally
		{
			VehicleDatabaseUtil.closeCursor(cursor);
		}
		return -1;
	}

	/**
	 * Returns a fresh array on each call; toObdContentValues depends on the names sitting at
	 * indexes 0 to 2.
	 */
	private static String[] obdColumns()
	{
		return new String[] { "OD_TYPE", "OD_TIME", "OD_VALUE" };
	}

	/**
	 * There is no catch here, so any exception, IOException included, propagates once the finally
	 * block has closed the cursor and database.
	 */
	public static void writeToZipFile(int LR_ID, ZipOutputStream zipStream) throws IOException
	{
		VehicleDatabaseUtil.resetDatabase();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try
		{
			db = getReadableDatabase2();

			StringBuilder sb = new StringBuilder();
			int lastOtherTime = 0, lastErrorCodeTime = 0;
			int offset = 0;
			while (true)
			{
				cursor = db.query("DRIVING_OBD_DATA", obdColumns(), "LR_ID=?", new String[] { LR_ID + "" }, null, null, "OD_ID ASC", offset + ",5000");
				while (cursor.moveToNext())
				{
					String type = cursor.getString(0);
					// Times are written as deltas to the previous row of the same kind
					switch (type.charAt(0))
					{
					// An 'X' row measures its time from whichever came later, the last 'X' row or
					// the last default-case row, because the default case also resets
					// lastErrorCodeTime.
					case 'X':
						int errorCodeTime = cursor.getInt(1);
						sb.append(type);
						sb.append(",").append(errorCodeTime - lastErrorCodeTime);
						sb.append(",").append(cursor.getString(2));
						lastErrorCodeTime = errorCodeTime;
						break;

					// An 'H' row writes its absolute time and its value cut to an int, so 87.9
					// becomes 87; it moves neither baseline.
					case 'H':
						sb.append(cursor.getString(0));
						sb.append(",").append(cursor.getInt(1));
						sb.append(",").append((int) cursor.getFloat(2));
						break;

					// Rows at times 100 and then 130 write 100 and then 30.
					default:
						int otherTime = cursor.getInt(1);
						sb.append(cursor.getString(0));
						sb.append(",").append(otherTime - lastOtherTime);
						sb.append(",").append(cursor.getString(2));
						lastOtherTime = otherTime;
						lastErrorCodeTime = lastOtherTime;
						break;
					}
					sb.append("\r\n");
				}

				if (sb.length() > 0)
				{
					zipStream.write(sb.toString().getBytes());
					zipStream.flush();
					sb.delete(0, sb.length());
				}

				int cursorCount = cursor.getCount();
				cursor.close();
				cursor = null;
				if (cursorCount != 5000) { return; }
				offset += cursorCount;
			}

		}
		finally
		{
			VehicleDatabaseUtil.closeCursor(cursor);
			VehicleDatabaseUtil.closeDatabase(db);
			VehicleDatabaseUtil.releaseDatabase();
		}
	}

	private static ContentValues toObdContentValues(int LR_ID, String type, int time, float value)
	{
		ContentValues cv = new ContentValues();
		String[] columns = obdColumns();
		cv.put("LR_ID", LR_ID);
		cv.put(columns[0], type);
		cv.put(columns[1], time);
		// The float value is stored in its string form, so 12.5f becomes "12.5".
		cv.put(columns[2], value + "");
		return cv;
	}

	public static void insertObdData(SQLiteDatabase db, int LR_ID, String type, int time, float value)
	{
		db.insert("DRIVING_OBD_DATA", null, toObdContentValues(LR_ID, type, time, value));
	}

	/**
	 * Stores a reading of the OBD PID commandCode; the type column holds the PID as two
	 * upper-case hex digits, as for the voltage rows ("42").
	 */
	public static void insertObdDataCommand(SQLiteDatabase db, int LR_ID, int commandCode, int time, float value)
	{
		insertObdData(db, LR_ID, String.format("%02X", commandCode), time, value);
	}

	public static int deleteObdData(SQLiteDatabase db, int LR_ID)
	{
		return db.delete("DRIVING_OBD_DATA", "LR_ID=?", new String[] { LR_ID + "" });
	}

}
