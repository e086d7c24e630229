/*
 * Static facade over ConfigDataCommandTable for a vehicle's OBD command lists, split by an integer
 * type. The public wrappers fix the type at 0, 1 or 2, and getCommandListAll passes -1. Each
 * private worker opens a database through the inherited agent, makes one table call and closes it
 * in finally. On an exception it prints and logs the error, then returns -1, or null for list
 * reads.
 */
package com.prirevan.gooddriver.command.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.dict.ObdCommand;

import java.util.List;

public class VehicleCommandAgent extends CommandDatabaseAgent
{
	/**
	 * 删除属于车辆的指令
	 */
	public static int deleteCommandList(USER_VEHICLE user_vehicle)
	{
		return deleteCommandListByType(user_vehicle, 1);
	}

	/**
	 * 根据type删除
	 */
	private static int deleteCommandListByType(USER_VEHICLE user_vehicle, int type)
	{
		try
		{
			SQLiteDatabase mDb = getWritableDatabase();
			return ConfigDataCommandTable.getInstance().deleteByVehicle(mDb, user_vehicle, type);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Every type logs under the name deleteCommandList, so the log entry alone does not
			// show which type failed.
			logError("deleteCommandList", ex);
		}
		finally
		{
			close();
		}
		return -1;
	}

	public static int addCommandList(List<ObdCommand> list, USER_VEHICLE mUserVehicle)
	{
		return addCommandListByType(list, mUserVehicle, 1);
	}

	/**
	 * 根据type添加
	 */
	private static int addCommandListByType(List<ObdCommand> list, USER_VEHICLE mUserVehicle, int type)
	{
		// Returns 0 before the database is opened, so an empty list never opens or closes it. A
		// null list throws here, outside the try, so that exception reaches the caller.
		if (list.isEmpty())
			return 0;
		try
		{
			SQLiteDatabase mDb = VehicleCommandAgent.getWritableDatabase();
			return ConfigDataCommandTable.getInstance().saveConfigList(mDb, list, mUserVehicle, type);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logError("addCommandList", ex);
		}
		finally
		{
			VehicleCommandAgent.close();
		}
		// Reached only after an exception is caught; -1 tells the caller the save failed.
		return -1;
	}

	/**
	 * 删除属于车辆的指令
	 */
	public static int deleteCommandListType2(USER_VEHICLE user_vehicle)
	{
		return deleteCommandListByType(user_vehicle, 2);
	}

	/**
	 * 添加指令集
	 */
	public static int addCommandListType2(List<ObdCommand> list, USER_VEHICLE mUserVehicle)
	{
		return addCommandListByType(list, mUserVehicle, 2);
	}

	/**
	 * 根据type获取指令信息
	 */
	private static List<ObdCommand> getCommandListByType(USER_VEHICLE vehicle, int type)
	{
		try
		{
			SQLiteDatabase mDb = getReadableDatabase();
			return ConfigDataCommandTable.getInstance().loadCommands(mDb, vehicle, type);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logError("getCommandList", ex);
		}
		finally
		{
			close();
		}
		// null only when an exception was caught here.
		return null;
	}

	/**
	 * 删除type为0的指令列表
	 */
	public static int deleteCommandListType0(USER_VEHICLE user_vehicle)
	{
		return deleteCommandListByType(user_vehicle, 0);
	}

	/**
	 * 根据type返回指令数量
	 */
	private static int getConfigCommandSize(USER_VEHICLE vehicle, int type)
	{
		try
		{
			SQLiteDatabase mDb = VehicleCommandAgent.getReadableDatabase();
			return ConfigDataCommandTable.getInstance().countConfigs(mDb, vehicle, type);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Unlike the other workers, this log tag includes the type.
			logError("getConfigCommandSize type=" + type, ex);
		}
		finally
		{
			close();
		}
		// -1 means a failure, not a count.
		return -1;
	}

	/**
	 * 添加type为0的指令集
	 */
	public static int addCommandListType0(List<ObdCommand> list, USER_VEHICLE mUserVehicle)
	{
		return addCommandListByType(list, mUserVehicle, 0);
	}

	/**
	 * 获取type为1的指令信息
	 */
	public static List<ObdCommand> getCommandListType1(USER_VEHICLE vehicle)
	{
		return getCommandListByType(vehicle, 1);
	}

	/**
	 * 返回type为1的指令数量
	 */
	public static int getConfigCommandSizeType1(USER_VEHICLE vehicle)
	{
		return getConfigCommandSize(vehicle, 1);
	}

	public static List<ObdCommand> getCommandListType2(USER_VEHICLE vehicle)
	{
		return getCommandListByType(vehicle, 2);
	}

	public static int getConfigCommandSizeType2(USER_VEHICLE vehicle)
	{
		return getConfigCommandSize(vehicle, 2);
	}

	/**
	 * 获取所有的命令字
	 */
	public static List<ObdCommand> getCommandListAll(USER_VEHICLE vehicle)
	{
		// -1 is passed through as the type, and loadCommands decides what rows it selects.
		return getCommandListByType(vehicle, -1);
	}

	public static List<ObdCommand> getCommandListType0(USER_VEHICLE vehicle)
	{
		return getCommandListByType(vehicle, 0);
	}
}
