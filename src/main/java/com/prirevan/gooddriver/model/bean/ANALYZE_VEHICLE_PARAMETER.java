/*
 * Holds one timestamped vehicle reading as a type code, a float value and a latitude and
 * longitude, all set and read through plain accessors.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class ANALYZE_VEHICLE_PARAMETER extends Bean
{

	/**
	 * TYPE defaults to 0 and TIME to null; this class names no TYPE codes.
	 */
	private int		TYPE			= 0;
	private float	VALUE			= 0;
	private double	LAT				= 0;
	private double	LNG				= 0;
	private Date	TIME			= null;

	public double getLAT()
	{
		return LAT;
	}

	public double getLNG()
	{
		return LNG;
	}

	public Date getTIME()
	{
		return TIME;
	}

	public int getTYPE()
	{
		return TYPE;
	}

	public float getVALUE()
	{
		return VALUE;
	}

	public void setLAT(double lAT)
	{
		LAT = lAT;
	}

	public void setLNG(double lNG)
	{
		LNG = lNG;
	}

	public void setTIME(Date tIME)
	{
		TIME = tIME;
	}

	public void setTYPE(int tYPE)
	{
		TYPE = tYPE;
	}

	public void setVALUE(float vALUE)
	{
		VALUE = vALUE;
	}

}
