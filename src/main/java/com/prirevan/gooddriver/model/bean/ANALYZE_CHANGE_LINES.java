/*
 * Describes one detected driving event, with a type code, risk level, coordinates, start and end
 * times, duration, average speed and a text brake type, plus an attached DICT_DRIVEMODEL. The
 * static constants give the type and risk codes. Callers fill each field through its setter and
 * read it back through its getter, and nothing is computed here.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class ANALYZE_CHANGE_LINES extends Bean
{
	// 急左转
	public static final int	TYPE_ACC_FIERCE_LEFT	= 0;
	// 急右转
	public static final int	TYPE_ACC_FIERCE_RIGHT	= 1;
	/**
	 * Codes 2 to 4 have no description here; together with the two turn codes they fill the range
	 * 0 to 4, and -1 stands apart as the default.
	 */
	public static final int	TYPE_ACC_SLINE			= 2;
	public static final int	TYPE_ACC_CONTINUE		= 3;
	public static final int	TYPE_ACC_BREAK			= 4;
	// 默认
	public static final int	TYPE_ACC_NONE			= -1;

	// 普通
	public static final int	RISK_NORMAL				= 1;
	// 危险
	public static final int	RISK_HIGH				= 2;
	// 超级危险
	public static final int	RISK_OVER				= 3;

	/**
	 * ACL_TYPE starts at 0, which equals TYPE_ACC_FIERCE_LEFT rather than TYPE_ACC_NONE, so a
	 * record whose type was never set reads as that code.
	 */
	private int				ACL_TYPE				= 0;
	/**
	 * Coordinates default to 0.0 and are stored as doubles, with no range check on either value.
	 */
	private double			ACL_BAIDU_LAT			= 0;
	private double			ACL_BAIDU_LNG			= 0;
	private Date			ACL_STARTTIME			= null;
	private Date			ACL_ENDTIME				= null;
	private float			ACL_TIMELENGTH			= 0;
	/**
	 * ACL_RISK starts at 0, which matches none of the RISK_ constants (1 to 3).
	 */
	private int				ACL_RISK				= 0;
	private float			ACL_AVGSPEED			= 0;
	private String			ACL_BRAKE_TYPE			= null;

	/**
	 * The field shares its name with its type; in expressions inside this class the name means the
	 * field, so the setter assigns to it directly.
	 */
	private DICT_DRIVEMODEL	DICT_DRIVEMODEL			= null;

	public float getACL_AVGSPEED()
	{
		return ACL_AVGSPEED;
	}

	public double getACL_BAIDU_LAT()
	{
		return ACL_BAIDU_LAT;
	}

	public double getACL_BAIDU_LNG()
	{
		return ACL_BAIDU_LNG;
	}

	public String getACL_BRAKE_TYPE()
	{
		return ACL_BRAKE_TYPE;
	}

	public Date getACL_ENDTIME()
	{
		return ACL_ENDTIME;
	}

	public int getACL_RISK()
	{
		return ACL_RISK;
	}

	public Date getACL_STARTTIME()
	{
		return ACL_STARTTIME;
	}

	public float getACL_TIMELENGTH()
	{
		return ACL_TIMELENGTH;
	}

	public int getACL_TYPE()
	{
		return ACL_TYPE;
	}

	public DICT_DRIVEMODEL getDICT_DRIVEMODEL()
	{
		return DICT_DRIVEMODEL;
	}

	public void setACL_AVGSPEED(float aCL_AVGSPEED)
	{
		ACL_AVGSPEED = aCL_AVGSPEED;
	}

	public void setACL_BAIDU_LAT(double aCL_BAIDU_LAT)
	{
		ACL_BAIDU_LAT = aCL_BAIDU_LAT;
	}

	public void setACL_BAIDU_LNG(double aCL_BAIDU_LNG)
	{
		ACL_BAIDU_LNG = aCL_BAIDU_LNG;
	}

	public void setACL_BRAKE_TYPE(String aCL_BRAKE_TYPE)
	{
		ACL_BRAKE_TYPE = aCL_BRAKE_TYPE;
	}

	public void setACL_ENDTIME(Date aCL_ENDTIME)
	{
		ACL_ENDTIME = aCL_ENDTIME;
	}

	public void setACL_RISK(int aCL_RISK)
	{
		ACL_RISK = aCL_RISK;
	}

	public void setACL_STARTTIME(Date aCL_STARTTIME)
	{
		ACL_STARTTIME = aCL_STARTTIME;
	}

	public void setACL_TIMELENGTH(float aCL_TIMELENGTH)
	{
		ACL_TIMELENGTH = aCL_TIMELENGTH;
	}

	public void setACL_TYPE(int aCL_TYPE)
	{
		ACL_TYPE = aCL_TYPE;
	}

	public void setDICT_DRIVEMODEL(DICT_DRIVEMODEL dICT_DRIVEMODEL)
	{
		DICT_DRIVEMODEL = dICT_DRIVEMODEL;
	}

}
