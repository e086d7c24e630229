/*
 * Serializable gas-station record for a user, holding id, owner, name, address, agency, code,
 * type, coordinates, status and two distance values, each with a plain getter and setter. Type and
 * status both start at 1, matching UNGS_TYPE_OFTEN and UNGS_STATUS_NORMAL, and coordinates start
 * at 0.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 加油站
 */
public class USER_NAVI_GAS_STATION implements Serializable
{
	/**
	 * Each constant's value equals its six-digit name suffix; they are string values for
	 * UNGS_CODE.
	 */
	public final static String UNGS_CODE_010100 = "010100";
	public final static String UNGS_CODE_010101 = "010101";
	public final static String UNGS_CODE_010102 = "010102";
	public final static String UNGS_CODE_010103 = "010103";
	public final static String UNGS_CODE_010104 = "010104";
	public final static String UNGS_CODE_010105 = "010105";
	public final static String UNGS_CODE_010107 = "010107";
	public final static String UNGS_CODE_010108 = "010108";
	public final static String UNGS_CODE_010109 = "010109";
	public final static String UNGS_CODE_010110 = "010110";
	public final static String UNGS_CODE_010111 = "010111";
	public final static String UNGS_CODE_010112 = "010112";

	/**
	 * Type codes for UNGS_TYPE; the field defaults to 1, which is UNGS_TYPE_OFTEN.
	 */
	public final static int UNGS_TYPE_MORE = -1;
	public final static int UNGS_TYPE_OFTEN = 1;
	public final static int UNGS_TYPE_ROAD = 2;
	public final static int UNGS_TYPE_NEAR = 3;

	public final static int UNGS_STATUS_DELETE = 0;
	public final static int UNGS_STATUS_NORMAL = 1;

	private int UNGS_ID = 0;

	private int U_ID = 0;

	private String UNGS_NAME = null;

	private String UNGS_ADDRESS = null;

	private String UNGS_AGENCY = null;

	private String UNGS_CODE = null;

	private int UNGS_TYPE = 1;

	private double UNGS_LAT = 0;

	private double UNGS_LNG = 0;

	private int UNGS_STATUS = 1;

	/**
	 * Starts at -1 and is separate from the distance field below, so setting one never changes the
	 * other.
	 */
	private float UNGS_DISTANCE = -1;

	public int getUNGS_ID()
	{
		return UNGS_ID;
	}

	public void setUNGS_ID(int uNGS_ID)
	{
		UNGS_ID = uNGS_ID;
	}

	public int getU_ID()
	{
		return U_ID;
	}

	public void setU_ID(int u_ID)
	{
		U_ID = u_ID;
	}

	public String getUNGS_NAME()
	{
		return UNGS_NAME;
	}

	public void setUNGS_NAME(String uNGS_NAME)
	{
		UNGS_NAME = uNGS_NAME;
	}

	public String getUNGS_ADDRESS()
	{
		return UNGS_ADDRESS;
	}

	public void setUNGS_ADDRESS(String uNGS_ADDRESS)
	{
		UNGS_ADDRESS = uNGS_ADDRESS;
	}

	public String getUNGS_AGENCY()
	{
		return UNGS_AGENCY;
	}

	public void setUNGS_AGENCY(String uNGS_AGENCY)
	{
		UNGS_AGENCY = uNGS_AGENCY;
	}

	public String getUNGS_CODE()
	{
		return UNGS_CODE;
	}

	public void setUNGS_CODE(String uNGS_CODE)
	{
		UNGS_CODE = uNGS_CODE;
	}

	public int getUNGS_TYPE()
	{
		return UNGS_TYPE;
	}

	public void setUNGS_TYPE(int uNGS_TYPE)
	{
		UNGS_TYPE = uNGS_TYPE;
	}

	public double getUNGS_LAT()
	{
		return UNGS_LAT;
	}

	public void setUNGS_LAT(double uNGS_LAT)
	{
		UNGS_LAT = uNGS_LAT;
	}

	public double getUNGS_LNG()
	{
		return UNGS_LNG;
	}

	public void setUNGS_LNG(double uNGS_LNG)
	{
		UNGS_LNG = uNGS_LNG;
	}

	public int getUNGS_STATUS()
	{
		return UNGS_STATUS;
	}

	public void setUNGS_STATUS(int uNGS_STATUS)
	{
		UNGS_STATUS = uNGS_STATUS;
	}

	public float getUNGS_DISTANCE()
	{
		return UNGS_DISTANCE;
	}

	public void setUNGS_DISTANCE(float uNGS_DISTANCE)
	{
		UNGS_DISTANCE = uNGS_DISTANCE;
	}

	/**
	 * An independent distance value, also starting at -1, with its own getDistance and
	 * setDistance.
	 */
	private float distance = -1;

	public float getDistance()
	{
		return distance;
	}

	public void setDistance(float distance)
	{
		this.distance = distance;
	}
}
