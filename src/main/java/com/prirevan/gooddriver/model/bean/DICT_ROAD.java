/*
 * Holds one road record as plain mutable fields, with a getter and setter for every field and no
 * logic added here. Values go in and come out unchanged: no setter checks, trims or converts, so
 * null text and any number are kept as given. Text fields start as null and numbers as 0 until a
 * setter runs.
 */
package com.prirevan.gooddriver.model.bean;

public class DICT_ROAD extends Bean
{
	private long DR_ID = 0;
	private String DR_PROVINCE = null;				//所处省份
	private String DR_CITY = null;					//所属城市
	private String DR_NAME = null;					//道路名称
	private String DR_TITLE = null;					//道路称号
	private String DR_START_ADDRESS = null;			//起点地址
	private String DR_END_ADDRESS = null;			//终点地址
	/**
	 * A plain int with no range check, so a road whose direction was never set reads 0, the same
	 * as an explicit 0.
	 */
	private int DR_COURSE = 0;						//行驶方向
	private String DR_LINE = null;
	/**
	 * Single-precision float keeps about seven significant digits; for example, 123456.78 is
	 * stored as 123456.78125.
	 */
	private float DR_MILEAGE = 0.0f;				//里程

	public String getDR_CITY()
	{
		return this.DR_CITY;
	}

	public int getDR_COURSE()
	{
		return this.DR_COURSE;
	}

	public String getDR_END_ADDRESS()
	{
		return this.DR_END_ADDRESS;
	}

	public long getDR_ID()
	{
		return this.DR_ID;
	}

	public String getDR_LINE()
	{
		return this.DR_LINE;
	}

	public float getDR_MILEAGE()
	{
		return this.DR_MILEAGE;
	}

	public String getDR_NAME()
	{
		return this.DR_NAME;
	}

	public String getDR_PROVINCE()
	{
		return this.DR_PROVINCE;
	}

	public String getDR_START_ADDRESS()
	{
		return this.DR_START_ADDRESS;
	}

	public String getDR_TITLE()
	{
		return this.DR_TITLE;
	}

	public void setDR_CITY(String city)
	{
		this.DR_CITY = city;
	}

	public void setDR_COURSE(int course)
	{
		this.DR_COURSE = course;
	}

	public void setDR_END_ADDRESS(String endAddress)
	{
		this.DR_END_ADDRESS = endAddress;
	}

	public void setDR_ID(long id)
	{
		this.DR_ID = id;
	}

	public void setDR_LINE(String line)
	{
		this.DR_LINE = line;
	}

	public void setDR_MILEAGE(float mileage)
	{
		this.DR_MILEAGE = mileage;
	}

	public void setDR_NAME(String name)
	{
		this.DR_NAME = name;
	}

	public void setDR_PROVINCE(String province)
	{
		this.DR_PROVINCE = province;
	}

	public void setDR_START_ADDRESS(String startAddress)
	{
		this.DR_START_ADDRESS = startAddress;
	}

	public void setDR_TITLE(String title)
	{
		this.DR_TITLE = title;
	}
}
