/*
 * Holds one stake point as plain fields with a getter and setter for each and no checks: a
 * position, an int mileage, a direction, a text index, and DR_ID, a long with the same name and
 * type as DICT_ROAD's id.
 */
package com.prirevan.gooddriver.model.bean;

public class DICT_ROADSTAKE extends Bean
{
	private long DRS_ID = 0;
	private long DR_ID = 0;
	/**
	 * Both coordinates start at 0.0, so an unset stake reads as the point 0,0 rather than as
	 * missing.
	 */
	private double DRS_LNG = 0.0d;				//经度
	private double DRS_LAT = 0.0d;				//纬度
	/**
	 * An int, unlike DICT_ROAD's float mileage, so fractions are lost when a caller converts one
	 * to the other.
	 */
	private int DRS_MILEAGE = 0;
	private int DRS_COURSE = 0;
	private String DRS_INDEX = null;

	public int getDRS_COURSE()
	{
		return this.DRS_COURSE;
	}

	public long getDRS_ID()
	{
		return this.DRS_ID;
	}

	public String getDRS_INDEX()
	{
		return this.DRS_INDEX;
	}

	public double getDRS_LAT()
	{
		return this.DRS_LAT;
	}

	public double getDRS_LNG()
	{
		return this.DRS_LNG;
	}

	public int getDRS_MILEAGE()
	{
		return this.DRS_MILEAGE;
	}

	public long getDR_ID()
	{
		return this.DR_ID;
	}

	public void setDRS_COURSE(int course)
	{
		this.DRS_COURSE = course;
	}

	public void setDRS_ID(long id)
	{
		this.DRS_ID = id;
	}

	public void setDRS_INDEX(String index)
	{
		this.DRS_INDEX = index;
	}

	public void setDRS_LAT(double lat)
	{
		this.DRS_LAT = lat;
	}

	public void setDRS_LNG(double lng)
	{
		this.DRS_LNG = lng;
	}

	public void setDRS_MILEAGE(int mileage)
	{
		this.DRS_MILEAGE = mileage;
	}

	public void setDR_ID(long id)
	{
		this.DR_ID = id;
	}

}
