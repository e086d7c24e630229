/*
 * Records one feature event: its type code, start and end times, duration, start position, start,
 * end and average speed, mileage, fuel saving and a text line value. ANALYZE_FEATURES holds these
 * in its detail list. Every field is a plain getter and setter pair with no derived values.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class ANALYZE_FEATURES_DETAIL extends Bean implements Serializable
{

	/**
	 * A fixed serialVersionUID keeps this class readable inside serialized ANALYZE_FEATURES lists
	 * after rebuilds.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Starts at 0, which is none of the TYPE_ codes in ANALYZE_FEATURES (1 to 4), so
	 * getTitleByType returns null for an unset entry.
	 */
	private int					AFD_TYPE			= 0;
	private Date				AFD_STARTTIME		= null;
	private Date				AFD_ENDTIME			= null;
	private float				AFD_TIMELENGTH		= 0;
	/**
	 * Longitude is declared before latitude; both default to 0.0 and have no range check.
	 */
	private double				AFD_START_LNG		= 0;
	private double				AFD_START_LAT		= 0;
	/**
	 * The fuel saving is a double, while the summary fields in ANALYZE_FEATURES are floats, so
	 * copying a value into them needs a narrowing cast.
	 */
	private double				AFD_SAVINGFUEL		= 0;
	private float				AFD_START_SPEED		= 0;
	private float				AFD_END_SPEED		= 0;
	private float				AFD_AVG_SPEED		= 0;
	private float				AFD_MILEAGE			= 0;
	/**
	 * AFD_LINE starts null and is stored as given, with no parsing or checking in this class.
	 */
	private String				AFD_LINE			= null;

	public float getAFD_AVG_SPEED()
	{
		return AFD_AVG_SPEED;
	}

	public Date getAFD_ENDTIME()
	{
		return AFD_ENDTIME;
	}

	public float getAFD_END_SPEED()
	{
		return AFD_END_SPEED;
	}

	public String getAFD_LINE()
	{
		return AFD_LINE;
	}

	public float getAFD_MILEAGE()
	{
		return AFD_MILEAGE;
	}

	public double getAFD_SAVINGFUEL()
	{
		return AFD_SAVINGFUEL;
	}

	public Date getAFD_STARTTIME()
	{
		return AFD_STARTTIME;
	}

	public double getAFD_START_LAT()
	{
		return AFD_START_LAT;
	}

	public double getAFD_START_LNG()
	{
		return AFD_START_LNG;
	}

	public float getAFD_START_SPEED()
	{
		return AFD_START_SPEED;
	}

	public float getAFD_TIMELENGTH()
	{
		return AFD_TIMELENGTH;
	}

	public int getAFD_TYPE()
	{
		return AFD_TYPE;
	}

	public void setAFD_AVG_SPEED(float aFD_AVG_SPEED)
	{
		AFD_AVG_SPEED = aFD_AVG_SPEED;
	}

	public void setAFD_ENDTIME(Date aFD_ENDTIME)
	{
		AFD_ENDTIME = aFD_ENDTIME;
	}

	public void setAFD_END_SPEED(float aFD_END_SPEED)
	{
		AFD_END_SPEED = aFD_END_SPEED;
	}

	public void setAFD_LINE(String aFD_LINE)
	{
		AFD_LINE = aFD_LINE;
	}

	public void setAFD_MILEAGE(float aFD_MILEAGE)
	{
		AFD_MILEAGE = aFD_MILEAGE;
	}

	public void setAFD_SAVINGFUEL(double aFD_SAVINGFUEL)
	{
		AFD_SAVINGFUEL = aFD_SAVINGFUEL;
	}

	public void setAFD_STARTTIME(Date aFD_STARTTIME)
	{
		AFD_STARTTIME = aFD_STARTTIME;
	}

	public void setAFD_START_LAT(double aFD_START_LAT)
	{
		AFD_START_LAT = aFD_START_LAT;
	}

	public void setAFD_START_LNG(double aFD_START_LNG)
	{
		AFD_START_LNG = aFD_START_LNG;
	}

	public void setAFD_START_SPEED(float aFD_START_SPEED)
	{
		AFD_START_SPEED = aFD_START_SPEED;
	}

	public void setAFD_TIMELENGTH(float aFD_TIMELENGTH)
	{
		AFD_TIMELENGTH = aFD_TIMELENGTH;
	}

	public void setAFD_TYPE(int aFD_TYPE)
	{
		AFD_TYPE = aFD_TYPE;
	}

}
