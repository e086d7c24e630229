/*
 * Holds one vehicle row as Serializable fields, with a getter and setter for every field and no
 * logic added here. Besides the DV_ fields it carries DB_NAME, DB_LOGO and DVS_NAME, so one
 * instance holds values under three prefixes. Setters store whatever they receive, null included,
 * with no range or format checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 车辆表
 */
public class DICT_VEHICLE extends Bean implements Serializable
{
	/**
	 * Fixed at 1, so Java serialization still reads a stream written before fields were added or
	 * removed. Fields missing from the stream take their defaults, and extra stream fields are
	 * ignored. Changing this value makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int DV_ID = 0;
	private String DV_MODEL = null;
	private int DV_DISPLACEMENT = 0;
	private int DV_WEIGHT = 0;
	private String DV_TRANSMISSION_TYPE = null;
	/**
	 * The three condition values are independent floats and none is computed from the others, so a
	 * caller must set each one.
	 */
	private float DV_URBAN_CONDITION = 0.0F;
	private float DV_SUBURBAN_CONDITION = 0.0F;
	private float DV_COMPREHENSIVE_CONDITION = 0.0F;
	/**
	 * Held as text, not as a Date, so nothing parses it and any format is accepted as given.
	 */
	private String DV_NOTICE_DATE = null;
	private String DB_NAME = null;
	private String DB_LOGO = null;

	private String DVS_NAME = null;

	public String getDB_LOGO()
	{
		return DB_LOGO;
	}

	public String getDB_NAME()
	{
		return DB_NAME;
	}

	public String getDVS_NAME()
	{
		return DVS_NAME;
	}

	public float getDV_COMPREHENSIVE_CONDITION()
	{
		return DV_COMPREHENSIVE_CONDITION;
	}

	public int getDV_DISPLACEMENT()
	{
		return DV_DISPLACEMENT;
	}

	public int getDV_ID()
	{
		return DV_ID;
	}

	public String getDV_MODEL()
	{
		return DV_MODEL;
	}

	public String getDV_NOTICE_DATE()
	{
		return DV_NOTICE_DATE;
	}

	public float getDV_SUBURBAN_CONDITION()
	{
		return DV_SUBURBAN_CONDITION;
	}

	public String getDV_TRANSMISSION_TYPE()
	{
		return DV_TRANSMISSION_TYPE;
	}

	public float getDV_URBAN_CONDITION()
	{
		return DV_URBAN_CONDITION;
	}

	public int getDV_WEIGHT()
	{
		return DV_WEIGHT;
	}

	public void setDB_LOGO(String dB_LOGO)
	{
		DB_LOGO = dB_LOGO;
	}

	public void setDB_NAME(String dB_NAME)
	{
		DB_NAME = dB_NAME;
	}

	public void setDVS_NAME(String dVS_NAME)
	{
		DVS_NAME = dVS_NAME;
	}

	public void setDV_COMPREHENSIVE_CONDITION(float dV_COMPREHENSIVE_CONDITION)
	{
		DV_COMPREHENSIVE_CONDITION = dV_COMPREHENSIVE_CONDITION;
	}

	public void setDV_DISPLACEMENT(int dV_DISPLACEMENT)
	{
		DV_DISPLACEMENT = dV_DISPLACEMENT;
	}

	public void setDV_ID(int dV_ID)
	{
		DV_ID = dV_ID;
	}

	public void setDV_MODEL(String dV_MODEL)
	{
		DV_MODEL = dV_MODEL;
	}

	public void setDV_NOTICE_DATE(String dV_NOTICE_DATE)
	{
		DV_NOTICE_DATE = dV_NOTICE_DATE;
	}

	public void setDV_SUBURBAN_CONDITION(float dV_SUBURBAN_CONDITION)
	{
		DV_SUBURBAN_CONDITION = dV_SUBURBAN_CONDITION;
	}

	public void setDV_TRANSMISSION_TYPE(String dV_TRANSMISSION_TYPE)
	{
		DV_TRANSMISSION_TYPE = dV_TRANSMISSION_TYPE;
	}

	public void setDV_URBAN_CONDITION(float dV_URBAN_CONDITION)
	{
		DV_URBAN_CONDITION = dV_URBAN_CONDITION;
	}

	public void setDV_WEIGHT(int dV_WEIGHT)
	{
		DV_WEIGHT = dV_WEIGHT;
	}
}
