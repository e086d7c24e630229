/*
 * Stores vehicle maintenance records in three SQLite tables: a header row, its item rows and its
 * upload rows, with the child rows pointing back to the header through UVM_ID. Each table has a
 * column list, a ContentValues builder and a cursor reader, and each reader reads by position in
 * its column list's order. Every public method takes the DatabaseAccess lock, opens a database,
 * writes or queries, then closes the database and releases the lock in finally. Deleting only sets
 * state columns to 0, and reads keep only headers and items in state 1 and uploads whose state is
 * not 0.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMaintainDatabaseOperation extends DatabaseAccess{
	/**
	 * The order here must match the positional reads in readMaintain, because queries pass this
	 * array and cursor column 0 is whatever comes first.
	 */
	private static String[] maintainColumns(){
		return new String[]{
				"UVM_ID",
				"U_ID",
				"UV_ID",
				"UVM_TYPE",
				"UMC_MONTH",
				"UMC_MILEAGE",
				"UVM_MONTH",
				"UVM_MILEAGE",
				"UVM_TIME",
				"UVM_COST",
				"UVM_PRICE",
				"UVM_NOTE",
				"UVM_STATE",
				"S_ID",
				"S_NAME"
		};
	}
	/**
	 * UVM_ID is always written, so an insert keeps the caller's id instead of leaving the key to
	 * the table.
	 */
	private static ContentValues buildMaintainValues(USER_VEHICLE_MAINTAIN maintain){
		ContentValues values=new ContentValues();
		values.put("UVM_ID", maintain.getUVM_ID());
		values.put("U_ID", maintain.getU_ID());
		values.put("UV_ID", maintain.getUV_ID());
		values.put("UVM_TYPE", maintain.getUVM_TYPE());
		values.put("UMC_MONTH", maintain.getUMC_MONTH());
		values.put("UMC_MILEAGE", maintain.getUMC_MILEAGE());
		values.put("UVM_MONTH", maintain.getUVM_MONTH());
		values.put("UVM_MILEAGE", maintain.getUVM_MILEAGE());
		// A null time is stored as 0, and readMaintain turns 0 back into null, so a Date at
		// exactly the epoch also reads back as null.
		Date date=maintain.getUVM_TIME();
		values.put("UVM_TIME", date==null?0L:date.getTime());
		values.put("UVM_COST", maintain.getUVM_COST());
		values.put("UVM_PRICE", maintain.getUVM_PRICE());
		values.put("UVM_NOTE", maintain.getUVM_NOTE());
		values.put("UVM_STATE", maintain.getUVM_STATE());
		values.put("S_ID", maintain.getS_ID());
		values.put("S_NAME", maintain.getS_NAME());
		return values;
	}
	/**
	 * The cursor must come from a query that used maintainColumns(), since each field is taken by
	 * index in that order.
	 */
	private static USER_VEHICLE_MAINTAIN readMaintain(Cursor cursor){
		int column_index=0;
		USER_VEHICLE_MAINTAIN maintain=new USER_VEHICLE_MAINTAIN();
		maintain.setUVM_ID(cursor.getInt(column_index++));
		maintain.setU_ID(cursor.getInt(column_index++));
		maintain.setUV_ID(cursor.getInt(column_index++));
		maintain.setUVM_TYPE(cursor.getInt(column_index++));
		maintain.setUMC_MONTH(cursor.getInt(column_index++));
		maintain.setUMC_MILEAGE(cursor.getInt(column_index++));
		maintain.setUVM_MONTH(cursor.getInt(column_index++));
		maintain.setUVM_MILEAGE(cursor.getInt(column_index++));
		long time=cursor.getLong(column_index++);
		maintain.setUVM_TIME(time==0?null:new Date(time));
		maintain.setUVM_COST(cursor.getFloat(column_index++));
		maintain.setUVM_PRICE(cursor.getFloat(column_index++));
		maintain.setUVM_NOTE(cursor.getString(column_index++));
		maintain.setUVM_STATE(cursor.getInt(column_index++));
		maintain.setS_ID(cursor.getLong(column_index++));
		maintain.setS_NAME(cursor.getString(column_index++));
		return maintain;
	}
	
	/**
	 * The order here must match readItem's positional reads.
	 */
	private static String[] itemColumns(){
		return new String[]{
				"UVMI_ID",
				"UVM_ID",
				"U_ID",
				"UV_ID",
				"UMC_MONTH",
				"UMC_MILEAGE",
				"DMI_CODE",
				"DMI_NAME",
				"DMI_SORT",
				"UVMI_PRICE",
				"UVMI_COST",
				"UVMI_STATE"
		};
	}
	/**
	 * An id of 0 leaves UVMI_ID out, so an insert lets the table supply it and an update keeps the
	 * stored id.
	 */
	private static ContentValues buildItemValues(USER_VEHICLE_MAINTAIN_ITEM item){
		ContentValues values=new ContentValues();
		if(item.getUVMI_ID()!=0){
			values.put("UVMI_ID", item.getUVMI_ID());
		}
		values.put("UVM_ID", item.getUVM_ID());
		values.put("U_ID", item.getU_ID());
		values.put("UV_ID", item.getUV_ID());
		values.put("UMC_MONTH", item.getUMC_MONTH());
		values.put("UMC_MILEAGE", item.getUMC_MILEAGE());
		values.put("DMI_CODE", item.getDMI_CODE());
		values.put("DMI_NAME", item.getDMI_NAME());
		values.put("DMI_SORT", item.getDMI_SORT());
		values.put("UVMI_PRICE", item.getUVMI_PRICE());
		values.put("UVMI_COST", item.getUVMI_COST());
		values.put("UVMI_STATE", item.getUVMI_STATE());
		return values;
	}
	private static USER_VEHICLE_MAINTAIN_ITEM readItem(Cursor cursor){
		int column_index=0;
		USER_VEHICLE_MAINTAIN_ITEM item=new USER_VEHICLE_MAINTAIN_ITEM();
		item.setUVMI_ID(cursor.getInt(column_index++));
		item.setUVM_ID(cursor.getInt(column_index++));
		item.setU_ID(cursor.getInt(column_index++));
		item.setUV_ID(cursor.getInt(column_index++));
		item.setUMC_MONTH(cursor.getInt(column_index++));
		item.setUMC_MILEAGE(cursor.getInt(column_index++));
		item.setDMI_CODE(cursor.getString(column_index++));
		item.setDMI_NAME(cursor.getString(column_index++));
		item.setDMI_SORT(cursor.getInt(column_index++));
		item.setUVMI_PRICE(cursor.getFloat(column_index++));
		item.setUVMI_COST(cursor.getFloat(column_index++));
		item.setUVMI_STATE(cursor.getInt(column_index++));
		return item;
	}
	
	/**
	 * LUVMU_ID is not in this list, so readUpload never fills it.
	 */
	private static String[] uploadColumns(){
		return new String[]{
				"UVMU_ID",
				"UVM_ID",
				"UVMU_PATH",
				"UVMU_STATE",
				"LUVMU_PATH",
				"LUVMU_STATE"
		};
	}
	/**
	 * LUVMU_PATH is only written when non-null, so an update with no path keeps the stored one.
	 * LUVMU_ID is never written here.
	 */
	private static ContentValues buildUploadValues(USER_VEHICLE_MAINTAIN_UPLOAD upload){
		ContentValues values=new ContentValues();
		values.put("UVMU_ID", upload.getUVMU_ID());
		values.put("UVM_ID", upload.getUVM_ID());
		values.put("UVMU_PATH", upload.getUVMU_PATH());
		values.put("UVMU_STATE", upload.getUVMU_STATE());
		if(upload.getLUVMU_PATH()!=null){
			values.put("LUVMU_PATH", upload.getLUVMU_PATH());
		}
		values.put("LUVMU_STATE", upload.getLUVMU_STATE());
		return values;
	}
	/**
	 * Reads by position in uploadColumns() order.
	 */
	private static USER_VEHICLE_MAINTAIN_UPLOAD readUpload(Cursor cursor){
		int column_index=0;
		USER_VEHICLE_MAINTAIN_UPLOAD upload=new USER_VEHICLE_MAINTAIN_UPLOAD();
		upload.setUVMU_ID(cursor.getInt(column_index++));
		upload.setUVM_ID(cursor.getInt(column_index++));
		upload.setUVMU_PATH(cursor.getString(column_index++));
		upload.setUVMU_STATE(cursor.getInt(column_index++));
		upload.setLUVMU_PATH(cursor.getString(column_index++));
		upload.setLUVMU_STATE(cursor.getInt(column_index++));
		return upload;
	}
	
	/**
	 * Returns the number of header rows updated. On 0 it returns before touching the child tables,
	 * which lets callers fall back to insertMaintain.
	 */
	private static int updateMaintainInDatabase(SQLiteDatabase database,USER_VEHICLE_MAINTAIN maintain){
		int result=database.update("USER_VEHICLE_MAINTAIN", buildMaintainValues(maintain), "UVM_ID=?", new String[]{maintain.getUVM_ID()+""});
		if(result<=0){return result;}
		
		// All item rows of the record are set to state 0 first, so items missing from the object's
		// list stay hidden. Example: stored A, B, C and an object holding A, D gives A updated to
		// 1, D inserted, and B, C left at 0.
		ContentValues Values=new ContentValues();
		Values.put("UVMI_STATE", 0);
		database.update("USER_VEHICLE_MAINTAIN_ITEM", Values, "UVM_ID=?", new String[]{maintain.getUVM_ID()+""});
		// A null item list throws NullPointerException, which every public caller catches and
		// turns into -1.
		for(USER_VEHICLE_MAINTAIN_ITEM item:maintain.getUSER_VEHICLE_MAINTAIN_ITEMs()){
			// Each item takes its user, vehicle and record ids from the header, so child rows
			// match the header just written.
			item.setU_ID(maintain.getU_ID());
			item.setUV_ID(maintain.getUV_ID());
			item.setUVM_ID(maintain.getUVM_ID());
			item.setUVMI_STATE(1);
			// Items are matched by record and DMI_CODE, not by UVMI_ID. A zero-row update means
			// the item is new, so it is inserted.
			int itemResult=database.update("USER_VEHICLE_MAINTAIN_ITEM", buildItemValues(item), "UVM_ID=? and DMI_CODE=?", new String[]{item.getUVM_ID()+"",item.getDMI_CODE()});
			if(itemResult<=0){
				database.insert("USER_VEHICLE_MAINTAIN_ITEM", null, buildItemValues(item));
			}
		}
		
		// Only uploads with a positive UVMU_ID are reset to 0. Rows with UVMU_ID 0 or below keep
		// their state and are not matched again below.
		ContentValues uploadValues=new ContentValues();
		uploadValues.put("UVMU_STATE", 0);
		database.update("USER_VEHICLE_MAINTAIN_UPLOAD", uploadValues, "UVM_ID=? and UVMU_ID>0", new String[]{maintain.getUVM_ID()+""});
		for(USER_VEHICLE_MAINTAIN_UPLOAD upload:maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs()){
			upload.setU_ID(maintain.getU_ID());
			upload.setUVM_ID(maintain.getUVM_ID());
			upload.setUVMU_STATE(1);
			// An upload with a positive UVMU_ID is updated by that id. If no row matched, or the
			// id is not positive, a new row is inserted.
			if(upload.getUVMU_ID()>0){
				int uploadResult=database.update("USER_VEHICLE_MAINTAIN_UPLOAD", buildUploadValues(upload),"UVMU_ID=?", new String[]{upload.getUVMU_ID()+""});
				if(uploadResult>0){continue;}
			}
			// insert returns the new row id, or -1 on failure, and that value is kept in LUVMU_ID
			// for later use by updateMaintainUpload.
			upload.setLUVMU_ID((int)database.insert("USER_VEHICLE_MAINTAIN_UPLOAD", null, buildUploadValues(upload)));
		}
		return result;
	}
	
	/**
	 * The header uses insertOrThrow, so a failed header insert throws before any child row is
	 * written. Child inserts use insert, which returns -1 instead of throwing. Children take
	 * maintain.getUVM_ID(), not the returned row id.
	 */
	private static int insertMaintain(SQLiteDatabase database,USER_VEHICLE_MAINTAIN maintain){
		// The result is the header's row id from insert, cast to int.
		int result=(int)database.insertOrThrow("USER_VEHICLE_MAINTAIN", null, buildMaintainValues(maintain));
		for(USER_VEHICLE_MAINTAIN_ITEM item:maintain.getUSER_VEHICLE_MAINTAIN_ITEMs()){
			item.setU_ID(maintain.getU_ID());
			item.setUV_ID(maintain.getUV_ID());
			item.setUVM_ID(maintain.getUVM_ID());
			item.setUVMI_STATE(1);
			database.insert("USER_VEHICLE_MAINTAIN_ITEM", null, buildItemValues(item));
		}
		for(USER_VEHICLE_MAINTAIN_UPLOAD upload:maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs()){
			upload.setU_ID(maintain.getU_ID());
			upload.setUVM_ID(maintain.getUVM_ID());
			upload.setUVMU_STATE(1);
			upload.setLUVMU_ID((int)database.insert("USER_VEHICLE_MAINTAIN_UPLOAD", null, buildUploadValues(upload)));
		}
		return result;
	}
	
	/**
	 * Returns the header row id from insertMaintain, or -1 on any exception.
	 */
	public static int addMaintain(USER_VEHICLE_MAINTAIN maintain){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			return insertMaintain(database, maintain);
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation addMaintain "+e);
			e.printStackTrace();
			return -1;
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
	}
	
	/**
	 * Finds the upload by its local row id LUVMU_ID, which insertMaintain or
	 * updateMaintainUpload's caller got from an earlier insert. Returns the number of rows
	 * changed, or -1 on error.
	 */
	public static int updateMaintainUpload(USER_VEHICLE_MAINTAIN_UPLOAD upload){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			return database.update("USER_VEHICLE_MAINTAIN_UPLOAD", buildUploadValues(upload), "LUVMU_ID=?", new String[]{upload.getLUVMU_ID()+""});
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation updateMaintainUpload "+e);
			e.printStackTrace();
			return -1;
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
	}
	
	/**
	 * Returns 0 when an existing header was updated, otherwise the row id of the new header, and
	 * -1 on any exception.
	 */
	public static int updateOrAddMaintain(USER_VEHICLE_MAINTAIN maintain){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			int result=updateMaintainInDatabase(database,maintain);
			if(result>0){
				return 0;
			}
			return insertMaintain(database,maintain);
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation updateOrAddMaintain "+e);
			e.printStackTrace();
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
		return -1;
	}
	
	/**
	 * Returns how many records were newly inserted, not how many were written. Example: three
	 * records of which one already exists gives 2. Returns -1 on any exception, even if some
	 * records were written.
	 */
	public static int updateOrAddMaintains(List<USER_VEHICLE_MAINTAIN> maintainList){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			int result=0;
			for(USER_VEHICLE_MAINTAIN maintain:maintainList){
				// LUVMU_STATE is set to 1 on every upload before the write, so each batch-written
				// upload row is stored with local state 1.
				for(USER_VEHICLE_MAINTAIN_UPLOAD upload:maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs()){
					upload.setLUVMU_STATE(1);
				}
				int updateCount=updateMaintainInDatabase(database, maintain);
				// Only a zero update count triggers an insert. A header that exists but whose
				// child writes fail is not inserted again.
				if(updateCount==0){
					insertMaintain(database,maintain);
					result++;
				}
			}
			return result;
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation updateOrAddMaintains "+e);
			e.printStackTrace();
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
		return -1;
	}
	
	/**
	 * Returns the number of header rows updated. With 0, the item and upload tables are left
	 * unchanged.
	 */
	public static int updateMaintain(USER_VEHICLE_MAINTAIN maintain){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			return updateMaintainInDatabase(database,maintain);
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation updateMaintain "+e);
			e.printStackTrace();
			return -1;
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
	}
	
	/**
	 * Soft-deletes the header, all of its items and all of its uploads, including those with
	 * UVMU_ID 0 or below. Returns the header count, or -1 on error.
	 */
	public static int deleteRecord(USER_VEHICLE_MAINTAIN maintain){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			
			ContentValues bookValues=new ContentValues();
			bookValues.put("UVM_STATE", 0);
			int result=database.update("USER_VEHICLE_MAINTAIN", bookValues, "UVM_ID=?", new String[]{maintain.getUVM_ID()+""});
			
			ContentValues itemValues=new ContentValues();
			itemValues.put("UVMI_STATE", 0);
			database.update("USER_VEHICLE_MAINTAIN_ITEM", itemValues, "UVM_ID=?", new String[]{maintain.getUVM_ID()+""});
			
			ContentValues uploadValues=new ContentValues();
			uploadValues.put("UVMU_STATE", 0);
			database.update("USER_VEHICLE_MAINTAIN_UPLOAD", uploadValues, "UVM_ID=?", new String[]{maintain.getUVM_ID()+""});
			
			return result;
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation deleteRecord "+e);
			e.printStackTrace();
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
		return -1;
	}
	
	/**
	 * Returns null when no header in state 1 has this id, or on any exception. Otherwise the
	 * record comes with items in state 1, sorted by DMI_SORT, and uploads in any state but 0.
	 */
	public static USER_VEHICLE_MAINTAIN getRecordById(int id){
		lockDatabase();
		SQLiteDatabase database=null;
		Cursor cursor=null;
		try {
			database=getReadableDatabase();
			cursor=database.query("USER_VEHICLE_MAINTAIN", maintainColumns(), "UVM_ID=? and UVM_STATE=?", new String[]{id+"","1"}, null, null, null, null);
			USER_VEHICLE_MAINTAIN maintain=null;
			if(cursor.moveToNext()){
				maintain=readMaintain(cursor);
			}
			// The cursor is set to null after each close, so finally only closes a cursor left
			// open by an exception.
			cursor.close();
			cursor=null;
			if(maintain!=null){
				cursor=database.query("USER_VEHICLE_MAINTAIN_ITEM", itemColumns(), "UVM_ID=? and UVMI_STATE=?", new String[]{maintain.getUVM_ID()+"","1"}, null, null, "DMI_SORT asc", null);
				ArrayList<USER_VEHICLE_MAINTAIN_ITEM> items=new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
				maintain.setUSER_VEHICLE_MAINTAIN_ITEMs(items);
				while(cursor.moveToNext()){
					items.add(readItem(cursor));
				}
				cursor.close();
				cursor=null;
				
				cursor=database.query("USER_VEHICLE_MAINTAIN_UPLOAD", uploadColumns(), "UVM_ID=? and UVMU_STATE<>? ", new String[]{maintain.getUVM_ID()+"","0"}, null, null, null, null);
				ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> uploads=new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();
				maintain.setUSER_VEHICLE_MAINTAIN_UPLOADs(uploads);
				while(cursor.moveToNext()){
					uploads.add(readUpload(cursor));
				}
				cursor.close();
				cursor=null;
			}
			return maintain;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("UserMaintainDatabaseOperation getRecordById "+e);
		}finally{
			if(cursor!=null){
				try {
					cursor.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
		return null;
	}
	
	/**
	 * Limited to the current user from UserHelper and ordered by mileage, then time, then id, all
	 * descending. Returns an empty list when nothing matches and null on any exception.
	 */
	public static List<USER_VEHICLE_MAINTAIN> getRecordsWithDetail(int vehicleId){
		lockDatabase();
		SQLiteDatabase database=null;
		Cursor cursor=null;
		try {
			int userId=UserHelper.getUserId();
			database=getReadableDatabase();
			cursor=database.query("USER_VEHICLE_MAINTAIN", maintainColumns(), "U_ID=? and UV_ID=? and UVM_STATE=?", new String[]{userId+"",vehicleId+"","1"}, null, null, "UVM_MILEAGE desc,UVM_TIME desc, UVM_ID desc", null);
			List<USER_VEHICLE_MAINTAIN> maintainList=new ArrayList<USER_VEHICLE_MAINTAIN>();
			while(cursor.moveToNext()){
				maintainList.add(readMaintain(cursor));
			}
			cursor.close();
			cursor=null;
			// All headers are read and their cursor closed before the child queries, because the
			// same cursor variable is reused for two queries per record.
			for(USER_VEHICLE_MAINTAIN maintain:maintainList){			
				cursor=database.query("USER_VEHICLE_MAINTAIN_ITEM", itemColumns(), "UVM_ID=? and UVMI_STATE=?", new String[]{maintain.getUVM_ID()+"","1"}, null, null, "DMI_SORT asc", null);
				ArrayList<USER_VEHICLE_MAINTAIN_ITEM> items=new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
				maintain.setUSER_VEHICLE_MAINTAIN_ITEMs(items);
				while(cursor.moveToNext()){
					items.add(readItem(cursor));
				}
				cursor.close();
				cursor=null;
				
				cursor=database.query("USER_VEHICLE_MAINTAIN_UPLOAD", uploadColumns(), "UVM_ID=? and UVMU_STATE<>? ", new String[]{maintain.getUVM_ID()+"","0"}, null, null, null, null);
				ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> uploads=new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();
				maintain.setUSER_VEHICLE_MAINTAIN_UPLOADs(uploads);
				while(cursor.moveToNext()){
					uploads.add(readUpload(cursor));
				}
				cursor.close();
				cursor=null;
			}
			return maintainList;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.write("UserMaintainDatabaseOperation getRecordsWithDetail "+e);
		}finally{
			if(cursor!=null){
				try {
					cursor.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
		return null;
	}
	
	/**
	 * Only the user's header rows are set to state 0. Their items and uploads keep their state,
	 * but every read starts from headers in state 1, so those rows are no longer returned.
	 */
	public static int deleteAll(){
		lockDatabase();
		SQLiteDatabase database=null;
		try {
			database=getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("UVM_STATE", 0);
			return database.update("USER_VEHICLE_MAINTAIN", values, "U_ID=?", new String[]{UserHelper.getUserId()+""});
		} catch (Exception e) {
			LogHelper.write("UserMaintainDatabaseOperation deleteAll "+e);
			e.printStackTrace();
		}finally{
			if(database!=null){
				try {
					database.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			unlockDatabase();
		}
		return -1;
	}
	
}
