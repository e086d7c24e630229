/*
 * Summarises driving features as four groups of counters, each group holding a count and a time
 * length, with mileage or fuel saving in some groups. It also holds an optional list of per-event
 * ANALYZE_FEATURES_DETAIL entries and its own AFD_TYPE code. The static getTitleByType turns a
 * TYPE_ code into a Chinese display title. Values are filled and read only through setters and
 * getters.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ANALYZE_FEATURES extends Bean implements Serializable
{
	/**
	 * Maps codes 1 to 4 to fixed titles and returns null for any other code. For example,
	 * getTitleByType(3) gives "定速巡航" and getTitleByType(0) gives null, so callers must handle null
	 * before displaying it.
	 */
	public static String getTitleByType(int type)
	{
		switch (type)
		{
		case TYPE_QITING:
			return "启停";
		case TYPE_DIANDONG:
			return "纯电动行驶";
		case TYPE_XUNHANG:
			return "定速巡航";
		case TYPE_LINGYOUHAO:
			return "零油耗行驶";
		default:
			return null;
		}
	}

	/**
	 * These are used as case labels above, so they must stay compile-time int constants and stay
	 * distinct, or the switch will not compile.
	 */
	public static final int			TYPE_QITING				= 1;
	public static final int			TYPE_DIANDONG			= 2;
	public static final int			TYPE_XUNHANG			= 3;
	public static final int			TYPE_LINGYOUHAO			= 4;

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after rebuilds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID	= 1L;

	/**
	 * Of the four groups, only the QT and CD groups hold a fuel saving, and only the CD, DS and
	 * LYH groups hold a mileage.
	 */
	private int						AF_QT_TIMES				= 0;
	private float					AF_QT_TIMELENGTH		= 0;
	private float					AF_QT_SAVINGFUEL		= 0;

	private int						AF_CD_TIMES				= 0;
	private float					AF_CD_TIMELENGTH		= 0;
	private float					AF_CD_MILEAGE			= 0;
	private float					AF_CD_SAVINGFUEL		= 0;

	private int						AF_DS_TIMES				= 0;
	private float					AF_DS_TIMELENGTH		= 0;
	private float					AF_DS_MILEAGE			= 0;

	private int						AF_LYH_TIMES			= 0;
	private float					AF_LYH_TIMELENGTH		= 0;
	private float					AF_LYH_MILEAGE			= 0;

	/**
	 * Starts null. The getter returns this same list and the setter stores the list it is given,
	 * so callers must check for null and any change to the list is seen through this object.
	 */
	private ArrayList<ANALYZE_FEATURES_DETAIL>     ANALYZE_FEATURES_DETAILs	= null;

	/**
	 * This AFD_TYPE is a separate field from the AFD_TYPE of each detail entry; setting one leaves
	 * the others unchanged.
	 */
	private int						AFD_TYPE							= 0;

	public int getAFD_TYPE()
	{
		return AFD_TYPE;
	}

	public float getAF_CD_MILEAGE()
	{
		return AF_CD_MILEAGE;
	}

	public float getAF_CD_SAVINGFUEL()
	{
		return AF_CD_SAVINGFUEL;
	}

	public float getAF_CD_TIMELENGTH()
	{
		return AF_CD_TIMELENGTH;
	}

	public int getAF_CD_TIMES()
	{
		return AF_CD_TIMES;
	}

	public float getAF_DS_MILEAGE()
	{
		return AF_DS_MILEAGE;
	}

	public float getAF_DS_TIMELENGTH()
	{
		return AF_DS_TIMELENGTH;
	}

	public int getAF_DS_TIMES()
	{
		return AF_DS_TIMES;
	}

	public float getAF_LYH_MILEAGE()
	{
		return AF_LYH_MILEAGE;
	}

	public float getAF_LYH_TIMELENGTH()
	{
		return AF_LYH_TIMELENGTH;
	}

	public int getAF_LYH_TIMES()
	{
		return AF_LYH_TIMES;
	}

	public float getAF_QT_SAVINGFUEL()
	{
		return AF_QT_SAVINGFUEL;
	}

	public float getAF_QT_TIMELENGTH()
	{
		return AF_QT_TIMELENGTH;
	}

	public int getAF_QT_TIMES()
	{
		return AF_QT_TIMES;
	}

	public ArrayList<ANALYZE_FEATURES_DETAIL> getANALYZE_FEATURES_DETAILs()
	{
		return ANALYZE_FEATURES_DETAILs;
	}

	public void setAFD_TYPE(int aFD_TYPE)
	{
		AFD_TYPE = aFD_TYPE;
	}

	public void setAF_CD_MILEAGE(float aF_CD_MILEAGE)
	{
		AF_CD_MILEAGE = aF_CD_MILEAGE;
	}

	public void setAF_CD_SAVINGFUEL(float aF_CD_SAVINGFUEL)
	{
		AF_CD_SAVINGFUEL = aF_CD_SAVINGFUEL;
	}

	public void setAF_CD_TIMELENGTH(float aF_CD_TIMELENGTH)
	{
		AF_CD_TIMELENGTH = aF_CD_TIMELENGTH;
	}

	public void setAF_CD_TIMES(int aF_CD_TIMES)
	{
		AF_CD_TIMES = aF_CD_TIMES;
	}

	public void setAF_DS_MILEAGE(float aF_DS_MILEAGE)
	{
		AF_DS_MILEAGE = aF_DS_MILEAGE;
	}

	public void setAF_DS_TIMELENGTH(float aF_DS_TIMELENGTH)
	{
		AF_DS_TIMELENGTH = aF_DS_TIMELENGTH;
	}

	public void setAF_DS_TIMES(int aF_DS_TIMES)
	{
		AF_DS_TIMES = aF_DS_TIMES;
	}

	public void setAF_LYH_MILEAGE(float aF_LYH_MILEAGE)
	{
		AF_LYH_MILEAGE = aF_LYH_MILEAGE;
	}

	public void setAF_LYH_TIMELENGTH(float aF_LYH_TIMELENGTH)
	{
		AF_LYH_TIMELENGTH = aF_LYH_TIMELENGTH;
	}

	public void setAF_LYH_TIMES(int aF_LYH_TIMES)
	{
		AF_LYH_TIMES = aF_LYH_TIMES;
	}

	public void setAF_QT_SAVINGFUEL(float aF_QT_SAVINGFUEL)
	{
		AF_QT_SAVINGFUEL = aF_QT_SAVINGFUEL;
	}

	public void setAF_QT_TIMELENGTH(float aF_QT_TIMELENGTH)
	{
		AF_QT_TIMELENGTH = aF_QT_TIMELENGTH;
	}

	public void setAF_QT_TIMES(int aF_QT_TIMES)
	{
		AF_QT_TIMES = aF_QT_TIMES;
	}

	public void setANALYZE_FEATURES_DETAILs(
			ArrayList<ANALYZE_FEATURES_DETAIL> aNALYZE_FEATURES_DETAILs)
	{
		ANALYZE_FEATURES_DETAILs = aNALYZE_FEATURES_DETAILs;
	}

}
