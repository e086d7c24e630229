/*
 * Stores each trip's phone-call sessions in DRIVING_PHONE_DATA and exports them as text. getLines
 * reads all of a trip's rows in one query, in PD_ID order, and turns each into
 * "type,startDelta,endDelta,audio". writeToZipFile writes those lines into the zip stream. Insert
 * and delete use the caller's database, while getLines opens and closes its own.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.module.phone.call.CallSession;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class DrivingPhoneDatabase extends VehicleDatabaseUtil
{
	public static int deletePhoneData(SQLiteDatabase db, int LR_ID)
	{
		return db.delete("DRIVING_PHONE_DATA", "LR_ID=?", new String[] { LR_ID + "" });
	}

	private static String[] phoneColumns()
	{
		return new String[] { "PD_TYPE", "PD_START_TIME", "PD_END_TIME", "PD_AUDIO" };
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public static long insertPhoneData(SQLiteDatabase db, int LR_ID, CallSession msg)
	{
		return db.insert("DRIVING_PHONE_DATA", null, toContentValues(LR_ID, msg));
	}

	private static ContentValues toContentValues(int LR_ID, CallSession cs)
	{
		ContentValues cv = new ContentValues();
		String[] columns = phoneColumns();
		cv.put("LR_ID", LR_ID);
		cv.put(columns[0], cs.getType());
		cv.put(columns[1], Long.valueOf(cs.getStartTime()));
		cv.put(columns[2], Long.valueOf(cs.getEndTime()));
		cv.put(columns[3], cs.getRoute());
		return cv;
	}

	/**
	 * Start and end times are delta-coded against separate baselines: rows (100,160) then
	 * (300,340) give "…,100,160,…" and "…,200,180,…". Returns null on any exception and an empty
	 * list when the trip has no rows.
	 */
	public static List<String> getLines(int LR_ID)
	{
		VehicleDatabaseUtil.resetDatabase();
		List<String> lines = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db = getReadableDatabase2();
			cursor = db.query("DRIVING_PHONE_DATA", phoneColumns(), "LR_ID=?", new String[] { LR_ID + "" }, null, null, "PD_ID ASC");
			int lastStartTime = 0, lastEndTime = 0;
			lines = new ArrayList<String>();
			while (cursor.moveToNext())
			{
				int startTime = cursor.getInt(1);
				int endTime = cursor.getInt(2);
				StringBuilder sb = new StringBuilder();
				sb.append(cursor.getString(0));
				sb.append(",").append(startTime - lastStartTime);
				sb.append(",").append(endTime - lastEndTime);
				sb.append(",").append(cursor.getInt(3));
				lines.add(sb.toString());
				lastStartTime = startTime;
				lastEndTime = endTime;
			}
			cursor.close();
			cursor = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogHelper.write("DrivingPhoneDatabaseOperation getLines " + e);
			lines = null;
		}
		finally
		{
			VehicleDatabaseUtil.closeCursor(cursor);
			VehicleDatabaseUtil.closeDatabase(db);
			VehicleDatabaseUtil.releaseDatabase();
		}
		return lines;
	}

	/**
	 * A null from getLines, meaning the read failed, writes nothing, as does an empty list, and no
	 * read exception reaches the caller. Each line is written and flushed on its own.
	 */
	public static void writeToZipFile(int LR_ID, ZipOutputStream zipStream) throws IOException
	{
		List<String> lines = getLines(LR_ID);
		if (lines == null || lines.isEmpty()) { return; }
		for (String line : lines)
		{
			zipStream.write((line + "\r\n").getBytes());
			zipStream.flush();
		}

		lines.clear();
	}
}
