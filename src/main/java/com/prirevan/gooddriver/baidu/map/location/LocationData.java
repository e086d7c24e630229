/*
 * Holds one position sample: coordinates, bearing, speed, altitude and an elapsed-time stamp. It
 * also carries the -1/0/1 GPS status codes used by the location helpers.
 */
package com.prirevan.gooddriver.baidu.map.location;

public class LocationData
{
	public static final int GPS_STATUS_DISABLE	 	= -1;
    public static final int GPS_STATUS_NONE		 	= 0;
    public static final int GPS_STATUS_ENABLE	 	= 1;
    
	/**
	 * The location helpers set this from SystemClock.elapsedRealtime, so it is milliseconds since
	 * boot, not wall-clock time.
	 */
	private long time = 0;
	private double lng = 0;
	private double lat = 0;
	private float bearing = 0;
	private float speed = 0;
	private float altitude = 0;
	
	public LocationData()
	{
		super();
	}
	
	/**
	 * Copies all six fields, including time. The polling threads then overwrite time on the copy.
	 */
	public LocationData(LocationData locationData)
	{
		super();
		this.setAltitude(locationData.getAltitude());
		this.setBearing(locationData.getBearing());
		this.setLat(locationData.getLat());
		this.setLng(locationData.getLng());
		this.setSpeed(locationData.getSpeed());
		this.setTime(locationData.getTime());
	}
	
	public float getAltitude()
	{
		return altitude;
	}
	public float getBearing()
	{
		return bearing;
	}
	public double getLat()
	{
		return lat;
	}
	public double getLng()
	{
		return lng;
	}
	public float getSpeed()
	{
		return speed;
	}
	public long getTime()
	{
		return time;
	}
	
	public void setAltitude(float altitude)
	{
		this.altitude = altitude;
	}
	public void setBearing(float bearing)
	{
		this.bearing = bearing;
	}
	public void setLat(double lat)
	{
		this.lat = lat;
	}
	public void setLng(double lng)
	{
		this.lng = lng;
	}
	public void setSpeed(float speed)
	{
		this.speed = speed;
	}
	public void setTime(long time)
	{
		this.time = time;
	}
	
}
