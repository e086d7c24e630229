/*
 * Holds address data for a trip: start and end address texts, a single address string with its
 * time, and a latitude/longitude pair stored as degrees. Besides plain accessors, getGeoPoint and
 * setGeoPoint convert that pair to and from the Baidu map library's GeoPoint, which carries
 * integer micro-degrees.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ROUTE_ADDRESS
{
	private int LR_ID = 0;
	//结束地址
	private String R_END_ADDRESS = null;
	//开始地址
	private String R_START_ADDRESS = null;
	//纬度
	private double R_LAT = 0;
	//经度
	private double R_LNG = 0;
	//地址
	private String R_ADDRESS = null;
	//地址时间
	private Date R_TIME = null;

	public int getLR_ID()
	{
		return LR_ID;
	}
	
	public String getR_ADDRESS()
	{
		return R_ADDRESS;
	}

	public String getR_END_ADDRESS()
	{
		return R_END_ADDRESS;
	}

	public double getR_LAT()
	{
		return R_LAT;
	}

	public double getR_LNG()
	{
		return R_LNG;
	}

	public String getR_START_ADDRESS()
	{
		return R_START_ADDRESS;
	}

	public Date getR_TIME()
	{
		return R_TIME;
	}

	public void setLR_ID(int lRID)
	{
		LR_ID = lRID;
	}
	
	public void setR_ADDRESS(String r_ADDRESS)
	{
		R_ADDRESS = r_ADDRESS;
	}

	public void setR_END_ADDRESS(String r_END_ADDRESS)
	{
		R_END_ADDRESS = r_END_ADDRESS;
	}

	public void setR_LAT(double r_LAT)
	{
		R_LAT = r_LAT;
	}

	public void setR_LNG(double r_LNG)
	{
		R_LNG = r_LNG;
	}

	public void setR_START_ADDRESS(String r_START_ADDRESS)
	{
		R_START_ADDRESS = r_START_ADDRESS;
	}

	public void setR_TIME(Date r_TIME)
	{
		R_TIME = r_TIME;
	}

	/** The position (R_LAT, R_LNG) in micro-degrees. */
	public GeoPoint getGeoPoint()
	{
		// Multiplies by 1e6 and casts, which truncates toward zero: 116.4071239 becomes 116407123.
		return new GeoPoint((int) (R_LAT * 1E6), (int) (R_LNG * 1E6));
	}

	public void setGeoPoint(GeoPoint point)
	{
		// Divides the integer micro-degrees back to degrees, so digits past the sixth decimal are
		// lost on a round trip; a null point throws NullPointerException.
		R_LAT = point.getLatitudeE6() / 1E6;
		R_LNG = point.getLongitudeE6() / 1E6;
	}
}
