/*
 * Holds one version record as plain fields with getters and setters and no checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 车辆版本表
 */
public class DICT_VEHICLE_VERSION extends Bean
{
	private int DB_Code = 0;
	private Date DB_UpdTime = null;
	private int DB_Size = 0;
	private String DB_DownUrl = null;

	public int getDB_Code()
	{
		return DB_Code;
	}

	public String getDB_DownUrl()
	{
		return DB_DownUrl;
	}

	public int getDB_Size()
	{
		return DB_Size;
	}

	public Date getDB_UpdTime()
	{
		return DB_UpdTime;
	}

	public void setDB_Code(int dB_Code)
	{
		DB_Code = dB_Code;
	}

	public void setDB_DownUrl(String dB_DownUrl)
	{
		DB_DownUrl = dB_DownUrl;
	}

	public void setDB_Size(int dB_Size)
	{
		DB_Size = dB_Size;
	}

	/**
	 * Keeps the given Date object itself, and the getter returns that same object, so a change
	 * made to it on either side changes this bean.
	 */
	public void setDB_UpdTime(Date dB_UpdTime)
	{
		DB_UpdTime = dB_UpdTime;
	}
}
