/*
 * Stores, edits and exports each trip's GPS rows in DRIVING_GPS_DATA, keyed by LR_ID. It inserts
 * one row per LocationInfo, deletes or shifts a trip's rows, and reads them back in GD_ID order,
 * either as a list or as comma-separated text written into a zip stream. Both readers fetch 5000
 * rows per query. They run between resetDatabase and releaseDatabase and close the cursor and
 * database in finally. The insert, delete and shift methods work on the caller's open database and
 * leave it open.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class DrivingGpsDatabase extends VehicleDatabaseUtil
{
	/**
	 * Returns the number of rows removed, which is zero when the trip has none.
	 */
	public static int deleteGpsData(SQLiteDatabase db, int LR_ID)
	{
		return db.delete("DRIVING_GPS_DATA", "LR_ID=?", new String[] { LR_ID + "" });
	}

	/**
	 * Both readers depend on this column order, since they fetch values by index 0 to 4.
	 */
	private static String[] COLUMNS = new String[] { "GD_TIME", "GD_LONGITUDE", "GD_LATITUDE", "GD_BEARING", "GD_SPEED" };

	/**
	 * Returns every row of the trip in insertion order. The list is empty when there are no rows,
	 * and the method returns null if any step throws.
	 */
	public static List<LocationInfo> getLocationList(int LR_ID)
	{
		VehicleDatabaseUtil.resetDatabase();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try
		{
			db = getReadableDatabase2();
			List<LocationInfo> list = new ArrayList<LocationInfo>();
			int offset = 0;
			// Rows are read in pages of 5000
			while (true)
			{
				// The limit "offset,5000" pages through the rows, and a page shorter than 5000
				// ends the loop. For 12000 rows the pages hold 5000, 5000 and 2000; for exactly
				// 10000 rows a third query returns 0 rows before the loop stops.
				cursor = db.query("DRIVING_GPS_DATA", COLUMNS, "LR_ID=?", new String[] { LR_ID + "" }, null, null, "GD_ID ASC", offset + ",5000");
				while (cursor.moveToNext())
				{
					LocationInfo li = new LocationInfo();
					li.setTime(cursor.getInt(0));
					li.setLatitude(cursor.getDouble(1));
					li.setLongitude(cursor.getDouble(2));
					li.setBearing(cursor.getFloat(3));
					li.setSpeed(cursor.getFloat(4));
					list.add(li);
				}
				int cursorCount = cursor.getCount();
				cursor.close();
				cursor = null;
				if (cursorCount != 5000) { return list; }
				offset += cursorCount;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogHelper.write("DrivingGPSDatabaseOperation getLocationList " + e);
		}
		finally
		{
			VehicleDatabaseUtil.closeCursor(cursor);
			VehicleDatabaseUtil.closeDatabase(db);
			VehicleDatabaseUtil.releaseDatabase();
		}
		return null;
	}

	/**
	 * Writes one CRLF-terminated line per row: time delta, longitude, latitude, bearing, speed.
	 * Only an IOException reaches the caller; any other exception is logged and swallowed.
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
			int lastTime = 0;
			double lastLongitude = 0, lastLatitude = 0;
			// The first row holds absolute values, later rows hold deltas to the previous row
			boolean first = true;
			int offset = 0;
			while (true)
			{
				cursor = db.query("DRIVING_GPS_DATA", COLUMNS, "LR_ID=?", new String[] { LR_ID + "" }, null, null, "GD_ID ASC", offset + ",5000");
				while (cursor.moveToNext())
				{
					int time = cursor.getInt(0);
					double longitude = cursor.getDouble(1);
					double latitude = cursor.getDouble(2);
					if (first)
					{
						// Because lastTime and the last coordinates start at 0, the first row's
						// deltas equal its absolute values.
						sb.append(time - lastTime);
						sb.append(",");
						sb.append(NumberFormatter.format6Decimals(longitude - lastLongitude));
						sb.append(",");
						sb.append(NumberFormatter.format6Decimals(latitude - lastLatitude));
						sb.append(",");
						sb.append(NumberFormatter.formatWhole(cursor.getFloat(3)));
						sb.append(",");
						sb.append(NumberFormatter.formatShortest1(cursor.getFloat(4)));
						first = false;
					}
					else
					{
						sb.append(time - lastTime);
						sb.append(",");
						// Later coordinate deltas are scaled to millionths of a degree, so a move
						// from 116.123456 to 116.123500 reaches formatWhole as about 44.
						sb.append(NumberFormatter.formatWhole(((longitude - lastLongitude) * 1e6)));
						sb.append(",");
						sb.append(NumberFormatter.formatWhole(((latitude - lastLatitude) * 1e6)));
						sb.append(",");
						sb.append(NumberFormatter.formatWhole(cursor.getFloat(3)));
						sb.append(",");
						sb.append(NumberFormatter.formatShortest1(cursor.getFloat(4)));
					}
					sb.append("\r\n");
					lastTime = time;
					lastLongitude = longitude;
					lastLatitude = latitude;
				}
				// Each page's text is written and flushed, then the builder is emptied, so at most
				// one page of text is held in memory.
				if (sb.length() > 0)
				{
					// getBytes() encodes with the platform default charset.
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
		catch (Exception e)
		{
			e.printStackTrace();
			LogHelper.write("DrivingGPSDatabaseOperation write2ZipFile " + e);
			if (e instanceof IOException) { throw (IOException) e; }
		}
		finally
		{
			VehicleDatabaseUtil.closeCursor(cursor);
			VehicleDatabaseUtil.closeDatabase(db);
			VehicleDatabaseUtil.releaseDatabase();
		}
	}

	/**
	 * Subtracts two offsets taken from areaCode from all of the trip's coordinates in a single
	 * UPDATE. For areaCode 123456, 123456 % 10000 = 3456, / 100 = 34, so longitude drops by 0.34;
	 * 123456 % 100 = 56, so latitude drops by 0.56. An SQLException from execSQL propagates.
	 */
	public static void shiftCoordinates(SQLiteDatabase db, int LR_ID, int areaCode) throws SQLException
	{
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("update ").append("DRIVING_GPS_DATA");
		sbSql.append(" set ");
		sbSql.append("GD_LONGITUDE").append("=").append("GD_LONGITUDE").append("-").append((areaCode % 10000 / 100) / 100.0f).append(",");
		sbSql.append("GD_LATITUDE").append("=").append("GD_LATITUDE").append("-").append((areaCode % 100) / 100.0f);
		sbSql.append(" where ");
		sbSql.append("LR_ID").append("=").append(LR_ID);
		db.execSQL(sbSql.toString());
	}

	/**
	 * Apart from LR_ID and time, each field is stored in its string form.
	 */
	private static ContentValues toContentValues(int LR_ID, LocationInfo li)
	{
		ContentValues cv = new ContentValues();
		cv.put("LR_ID", LR_ID);
		cv.put("GD_TIME", Long.valueOf(li.getTime()));
		cv.put("GD_LONGITUDE", li.getLatitude() + "");
		cv.put("GD_LATITUDE", li.getLongitude() + "");
		cv.put("GD_BEARING", li.getBearing() + "");
		cv.put("GD_SPEED", li.getSpeed() + "");
		return cv;
	}

	public static void insertLocation(SQLiteDatabase db, int LR_ID, LocationInfo li)
	{
		db.insert("DRIVING_GPS_DATA", null, toContentValues(LR_ID, li));
	}
}
