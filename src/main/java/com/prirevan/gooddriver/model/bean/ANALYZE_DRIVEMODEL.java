/*
 * Carries one analysed driving-model record: timing, distance, speeds, start position, a risk
 * value, a score and an assessment, plus an attached DICT_DRIVEMODEL and two extra ints, type and
 * COUNT. The static constants define two level scales, one for safety risk and one for skill.
 * Everything is set and read through getter and setter pairs. The class can be serialized through
 * Bean and its own Serializable declaration.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class ANALYZE_DRIVEMODEL extends Bean implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the stream version stable across rebuilds, so earlier
	 * serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long	serialVersionUID		= 1L;

	/**
	 * Safety risk levels run 1 to 3, so a field left at its 0 default matches none of them.
	 */
	public static final int		SAFE_RISK_LEVEL_NORMAL	= 1;
	public static final int		SAFE_RISK_LEVEL_HIGH	= 2;
	public static final int		SAFE_RISK_LEVEL_SUPER	= 3;

	/**
	 * Skill levels skip 0 (-1, 1, 2), so an int field still at 0 holds no level from this scale.
	 */
	public static final int		SKILL_RISK_LEVEL_BAD	= -1;
	public static final int		SKILL_RISK_LEVEL_GOOD	= 1;
	public static final int		SKILL_RISK_LEVEL_VERYGOOD	= 2;

	private float				AM_AVG_SPEED			= 0;
	private int					AM_ID					= 0;
	/**
	 * R_ID is a long while AM_ID is an int, so the two ids cannot be swapped without a cast.
	 */
	private long				R_ID					= 0;
	private String				AM_CODE					= null;
	/**
	 * Unlike the other fields this one is public, so code can read or replace it directly as well
	 * as through its getter and setter.
	 */
	public Date					AM_STARTTIME			= null;
	private Date				AM_ENDTIME				= null;
	private String				AM_SCENE				= null;
	private float				AM_TIMELENGTH			= 0;
	private float				AM_DIST					= 0;
	private int					AM_RISK					= 0;
	private float				AM_SCORE				= 0;
	/**
	 * Start longitude and latitude default to 0.0 and are stored as passed in, with no range
	 * check.
	 */
	private double				AM_START_LNG			= 0;
	private double				AM_START_LAT			= 0;
	private int					AM_ASSESS				= 0;
	private float				AM_START_SPEED			= 0;
	private float				AM_END_SPEED			= 0;
	private int					AM_FLAG					= 0;

	private DICT_DRIVEMODEL		DICT_DRIVEMODEL			= null;
	/**
	 * type and COUNT sit outside the AM_ prefix group; both start at 0, and nothing in this class
	 * ties them to the level constants above.
	 */
	private int					type					= 0;
	private int					COUNT					= 0;

	public int getAM_ASSESS()
	{
		return AM_ASSESS;
	}

	public float getAM_AVG_SPEED()
	{
		return AM_AVG_SPEED;
	}

	public String getAM_CODE()
	{
		return AM_CODE;
	}

	public float getAM_DIST()
	{
		return AM_DIST;
	}

	public Date getAM_ENDTIME()
	{
		return AM_ENDTIME;
	}

	public float getAM_END_SPEED()
	{
		return AM_END_SPEED;
	}

	public int getAM_FLAG()
	{
		return AM_FLAG;
	}

	public int getAM_ID()
	{
		return AM_ID;
	}

	public int getAM_RISK()
	{
		return AM_RISK;
	}

	public String getAM_SCENE()
	{
		return AM_SCENE;
	}

	public float getAM_SCORE()
	{
		return AM_SCORE;
	}

	public Date getAM_STARTTIME()
	{
		return AM_STARTTIME;
	}

	public double getAM_START_LAT()
	{
		return AM_START_LAT;
	}

	public double getAM_START_LNG()
	{
		return AM_START_LNG;
	}

	public float getAM_START_SPEED()
	{
		return AM_START_SPEED;
	}

	public float getAM_TIMELENGTH()
	{
		return AM_TIMELENGTH;
	}

	public int getCOUNT()
	{
		return COUNT;
	}

	public DICT_DRIVEMODEL getDICT_DRIVEMODEL()
	{
		return DICT_DRIVEMODEL;
	}

	public long getR_ID()
	{
		return R_ID;
	}

	public int getType()
	{
		return type;
	}

	public void setAM_ASSESS(int aM_ASSESS)
	{
		AM_ASSESS = aM_ASSESS;
	}

	public void setAM_AVG_SPEED(float aM_AVG_SPEED)
	{
		AM_AVG_SPEED = aM_AVG_SPEED;
	}

	public void setAM_CODE(String aM_CODE)
	{
		AM_CODE = aM_CODE;
	}

	public void setAM_DIST(float aM_DIST)
	{
		AM_DIST = aM_DIST;
	}

	public void setAM_ENDTIME(Date aM_ENDTIME)
	{
		AM_ENDTIME = aM_ENDTIME;
	}

	public void setAM_END_SPEED(float aM_END_SPEED)
	{
		AM_END_SPEED = aM_END_SPEED;
	}

	public void setAM_FLAG(int aM_FLAG)
	{
		AM_FLAG = aM_FLAG;
	}

	public void setAM_ID(int aM_ID)
	{
		AM_ID = aM_ID;
	}

	public void setAM_RISK(int aM_RISK)
	{
		AM_RISK = aM_RISK;
	}

	public void setAM_SCENE(String aM_SCENE)
	{
		AM_SCENE = aM_SCENE;
	}

	public void setAM_SCORE(float aM_SCORE)
	{
		AM_SCORE = aM_SCORE;
	}

	public void setAM_STARTTIME(Date aM_STARTTIME)
	{
		AM_STARTTIME = aM_STARTTIME;
	}

	public void setAM_START_LAT(double aM_START_LAT)
	{
		AM_START_LAT = aM_START_LAT;
	}

	public void setAM_START_LNG(double aM_START_LNG)
	{
		AM_START_LNG = aM_START_LNG;
	}

	public void setAM_START_SPEED(float aM_START_SPEED)
	{
		AM_START_SPEED = aM_START_SPEED;
	}

	public void setAM_TIMELENGTH(float aM_TIMELENGTH)
	{
		AM_TIMELENGTH = aM_TIMELENGTH;
	}

	public void setCOUNT(int cOUNT)
	{
		COUNT = cOUNT;
	}

	public void setDICT_DRIVEMODEL(DICT_DRIVEMODEL dICT_DRIVEMODEL)
	{
		DICT_DRIVEMODEL = dICT_DRIVEMODEL;
	}

	public void setR_ID(long r_ID)
	{
		R_ID = r_ID;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
