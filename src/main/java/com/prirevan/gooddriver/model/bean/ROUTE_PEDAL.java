/*
 * Holds one road segment of a trip: its distance, start and end times, speeds, fuel figures, name
 * and type strings, and a latitude and longitude pair, each read and written through plain
 * accessors. getGeoPoint is the only method that derives anything, turning the stored double
 * coordinates into the integer GeoPoint the Baidu map API uses.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ROUTE_PEDAL extends Bean {

	private float AP_DIST = 0;// 路段里程
	private Date AP_ENDTIME = null;// 路段结束时间
	/**
	 * A double, unlike the float numeric fields, so segment fuel keeps more precision than the
	 * per-100-km figure beside it.
	 */
	private double AP_FUEL = 0;// 路段油耗
	private float AP_FUEL_PHKM = 0;// 路段百公里油耗
	private String AP_LINE = null;// 线型
	private float AP_SPEED = 0;// 路段平均车速
	private float AP_SPEED_USEPHONE = 0;// 使用手机时的车速
	private Date AP_STARTTIME = null;// 路段开始时间
	private float AP_TIMELENGTH = 0;// 路段时长
	private String AP_TYPE = null;// 路段类型
	private float AP_START_SPEED = 0;// 路段开始车速
	private float AP_END_SPEED = 0;// 路段结束车速
	private String AP_NAME = null;// 路段名称
	private int type = 0;
	/**
	 * Kept unscaled as a double; getGeoPoint scales it by 1E6 only when asked, so this field keeps
	 * full precision.
	 */
	private double lat = 0;
	private double lng = 0;

	public float getAP_DIST() {
		return AP_DIST;
	}

	public Date getAP_ENDTIME() {
		return AP_ENDTIME;
	}

	public float getAP_END_SPEED() {
		return AP_END_SPEED;
	}

	public double getAP_FUEL() {
		return AP_FUEL;
	}

	public float getAP_FUEL_PHKM() {
		return AP_FUEL_PHKM;
	}

	public String getAP_LINE() {
		return AP_LINE;
	}

	public String getAP_NAME() {
		return AP_NAME;
	}

	public float getAP_SPEED() {
		return AP_SPEED;
	}

	public float getAP_SPEED_USEPHONE() {
		return AP_SPEED_USEPHONE;
	}

	public Date getAP_STARTTIME() {
		return AP_STARTTIME;
	}

	public float getAP_START_SPEED() {
		return AP_START_SPEED;
	}

	public float getAP_TIMELENGTH() {
		return AP_TIMELENGTH;
	}

	public String getAP_TYPE() {
		return AP_TYPE;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getType() {
		return type;
	}

	public void setAP_DIST(float aP_DIST) {
		AP_DIST = aP_DIST;
	}

	public void setAP_ENDTIME(Date aP_ENDTIME) {
		AP_ENDTIME = aP_ENDTIME;
	}

	public void setAP_END_SPEED(float aP_END_SPEED) {
		AP_END_SPEED = aP_END_SPEED;
	}

	public void setAP_FUEL(double aP_FUEL) {
		AP_FUEL = aP_FUEL;
	}

	public void setAP_FUEL_PHKM(float aP_FUEL_PHKM) {
		AP_FUEL_PHKM = aP_FUEL_PHKM;
	}

	public void setAP_LINE(String aP_LINE) {
		AP_LINE = aP_LINE;
	}

	public void setAP_NAME(String aP_NAME) {
		AP_NAME = aP_NAME;
	}

	public void setAP_SPEED(float aP_SPEED) {
		AP_SPEED = aP_SPEED;
	}

	public void setAP_SPEED_USEPHONE(float aP_SPEED_USEPHONE) {
		AP_SPEED_USEPHONE = aP_SPEED_USEPHONE;
	}

	public void setAP_STARTTIME(Date aP_STARTTIME) {
		AP_STARTTIME = aP_STARTTIME;
	}

	public void setAP_START_SPEED(float aP_START_SPEED) {
		AP_START_SPEED = aP_START_SPEED;
	}

	public void setAP_TIMELENGTH(float aP_TIMELENGTH) {
		AP_TIMELENGTH = aP_TIMELENGTH;
	}

	public void setAP_TYPE(String aP_TYPE) {
		AP_TYPE = aP_TYPE;
	}

	public void setLat(double lat) {
		// Here the parameter has the same name as the field, so this. is required; without it the
		// parameter would be assigned to itself and the field would stay 0.
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The segment's position (lat, lng) in micro-degrees. */
	public GeoPoint getGeoPoint() {
		// Builds a new GeoPoint from the current lat and lng on each call. The (int) cast
		// truncates toward zero: lat 39.9151236 becomes 39915123, and -116.4000009 gives
		// -116400000. Unset coordinates give a point at 0, 0.
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}
}
