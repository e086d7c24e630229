/*
 * Records one camera passed during a trip: the route and camera ids, how it was passed (action,
 * speed, time, over-speed flag), and the camera's own type, heading, speed limit and two pairs of
 * coordinates. Further fields hold user-modified type and limit values and a custom map camera's
 * position, limit and type. Every member is a plain getter or setter; the class computes nothing.
 * Two constant groups give codes for camera kinds and for data sources.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class ROUTE_CAMERA extends Bean implements Serializable
{
	/**
	 * Fixed at 1, so changing a field's type breaks reading instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kind codes 0 to 5. DC_TYPE starts at 1 and type at 0, and this class does not check which of
	 * these codes, if any, those fields hold.
	 */
	public static final int TYPE_MAPBAR = 0;//图吧
	public static final int TYPE_TRAFFICLIGHTCAPTURE = 1;//闯红灯
	public static final int TYPE_TRAFFICLIGHT = 2;//红绿灯
	public static final int TYPE_ROAD = 3;//路面
	public static final int TYPE_MONITOR = 4;//监控
	public static final int TYPE_SPEED_LIMIT = 5;//限速

	/**
	 * Data-source codes 0 to 2; RC_TYPE starts at 1, the value of RC_TYPE_GOODDRIVER.
	 */
	public static final int RC_TYPE_MAPBAR = 0;//图吧
	public static final int RC_TYPE_GOODDRIVER = 1;//自有数据
	public static final int RC_TYPE_AMAP = 2;//高德

	//行程ID
	private long R_ID = 0;
	//摄像头ID
	private int DC_ID = 0;
	//摄像头通过动作
	private String RC_PASS_ACTION = null;
	//摄像头通过速度
	private float RC_PASS_SPEED = 0;
	//是否超速
	private boolean RC_OVERSPEED = false;
	//摄像头通过时间
	private Date RC_PASS_TIME = null;
	//摄像头类型
	private int DC_TYPE = 1;
	//方向
	private int DC_COURSE = 0;
	//公共数据限速
	private int DC_LIMIT_SPEED = 0;
	//经度
	private double DC_LNG = 0;
	//纬度
	private double DC_LAT = 0;
	//百度经度
	private double DC_BAIDU_LNG = 0;
	//百度纬度
	private double DC_BAIDU_LAT = 0;
	//自定义修改的类型
	private int UC_MOD_TYPE = 0;
	//自定义修改的限速
	private int UC_LIMIT_SPEED = 0;
	private int UMC_LIMIT_SPEED = 0;
	private int UMC_MOD_TYPE = 0;
	//自定义地图摄像头百度纬度
	private double MC_BAIDU_LAT = 0;
	//自定义地图摄像头百度经度
	private double MC_BAIDU_LNG = 0;
	//自定义地图摄像头限速
	private int MC_LIMIT_SPEED = 0;
	//自定义地图摄像头类型
	private int MC_TYPE = 0;
	/**
	 * A separate int from DC_TYPE, MC_TYPE and RC_TYPE, starting at 0 and read and written only
	 * through getType and setType.
	 */
	private int type = 0;
	//用户编号
	private int U_ID = 0;
	private int RC_TYPE = 1;
	
	public double getDC_BAIDU_LAT()
	{
		return DC_BAIDU_LAT;
	}
	
	public double getDC_BAIDU_LNG()
	{
		return DC_BAIDU_LNG;
	}
	
	public int getDC_COURSE()
	{
		return DC_COURSE;
	}
	
	public int getDC_ID()
	{
		return DC_ID;
	}
	
	public double getDC_LAT()
	{
		return DC_LAT;
	}
	
	public int getDC_LIMIT_SPEED()
	{
		return DC_LIMIT_SPEED;
	}
	
	public double getDC_LNG()
	{
		return DC_LNG;
	}
	
	public int getDC_TYPE()
	{
		return DC_TYPE;
	}
	
	public double getMC_BAIDU_LAT()
	{
		return MC_BAIDU_LAT;
	}
	
	public double getMC_BAIDU_LNG()
	{
		return MC_BAIDU_LNG;
	}
	
	public int getMC_LIMIT_SPEED()
	{
		return MC_LIMIT_SPEED;
	}
	
	public int getMC_TYPE()
	{
		return MC_TYPE;
	}
	
	/**
	 * Returns the stored flag only; nothing here compares RC_PASS_SPEED with any limit field, so
	 * the value is whatever a caller last set.
	 */
	public boolean getRC_OVERSPEED()
	{
		return RC_OVERSPEED;
	}
	
	public String getRC_PASS_ACTION()
	{
		return RC_PASS_ACTION;
	}
	
	public float getRC_PASS_SPEED()
	{
		return RC_PASS_SPEED;
	}
	
	/**
	 * Returns the stored Date object itself, null until set; mutating it changes this record's
	 * pass time.
	 */
	public Date getRC_PASS_TIME()
	{
		return RC_PASS_TIME;
	}
	
	public int getRC_TYPE()
	{
		return RC_TYPE;
	}
	
	public long getR_ID()
	{
		return R_ID;
	}
	
	public int getType()
	{
		return type;
	}
	
	public int getUC_LIMIT_SPEED()
	{
		return UC_LIMIT_SPEED;
	}
	
	public int getUC_MOD_TYPE()
	{
		return UC_MOD_TYPE;
	}
	
	public int getUMC_LIMIT_SPEED()
	{
		return UMC_LIMIT_SPEED;
	}
	
	public int getUMC_MOD_TYPE()
	{
		return UMC_MOD_TYPE;
	}
	
	public int getU_ID()
	{
		return U_ID;
	}
	
	public void setDC_BAIDU_LAT(double dC_BAIDU_LAT)
	{
		DC_BAIDU_LAT = dC_BAIDU_LAT;
	}
	
	public void setDC_BAIDU_LNG(double dC_BAIDU_LNG)
	{
		DC_BAIDU_LNG = dC_BAIDU_LNG;
	}
	
	public void setDC_COURSE(int dC_COURSE)
	{
		DC_COURSE = dC_COURSE;
	}
	
	public void setDC_ID(int dCID)
	{
		DC_ID = dCID;
	}
	
	public void setDC_LAT(double dC_LAT)
	{
		DC_LAT = dC_LAT;
	}
	
	public void setDC_LIMIT_SPEED(int dC_LIMIT_SPEED)
	{
		DC_LIMIT_SPEED = dC_LIMIT_SPEED;
	}
	
	public void setDC_LNG(double dC_LNG)
	{
		DC_LNG = dC_LNG;
	}
	
	public void setDC_TYPE(int dC_TYPE)
	{
		DC_TYPE = dC_TYPE;
	}
	
	public void setMC_BAIDU_LAT(double mC_BAIDU_LAT)
	{
		MC_BAIDU_LAT = mC_BAIDU_LAT;
	}
	
	public void setMC_BAIDU_LNG(double mC_BAIDU_LNG)
	{
		MC_BAIDU_LNG = mC_BAIDU_LNG;
	}
	
	public void setMC_LIMIT_SPEED(int mC_LIMIT_SPEED)
	{
		MC_LIMIT_SPEED = mC_LIMIT_SPEED;
	}
	
	public void setMC_TYPE(int mC_TYPE)
	{
		MC_TYPE = mC_TYPE;
	}
	
	public void setRC_OVERSPEED(boolean rC_OVERSPEED)
	{
		RC_OVERSPEED = rC_OVERSPEED;
	}
	
	public void setRC_PASS_ACTION(String rC_PASS_ACTION)
	{
		RC_PASS_ACTION = rC_PASS_ACTION;
	}
	
	public void setRC_PASS_SPEED(float rC_PASS_SPEED)
	{
		RC_PASS_SPEED = rC_PASS_SPEED;
	}
	
	public void setRC_PASS_TIME(Date rC_PASS_TIME)
	{
		RC_PASS_TIME = rC_PASS_TIME;
	}
	
	public void setRC_TYPE(int rC_TYPE)
	{
		RC_TYPE = rC_TYPE;
	}
	
	public void setR_ID(long r_ID)
	{
		R_ID = r_ID;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public void setUC_LIMIT_SPEED(int uC_LIMIT_SPEED)
	{
		UC_LIMIT_SPEED = uC_LIMIT_SPEED;
	}
	
	public void setUC_MOD_TYPE(int uC_MOD_TYPE)
	{
		UC_MOD_TYPE = uC_MOD_TYPE;
	}
	
	public void setUMC_LIMIT_SPEED(int uMC_LIMIT_SPEED)
	{
		UMC_LIMIT_SPEED = uMC_LIMIT_SPEED;
	}
	
	public void setUMC_MOD_TYPE(int uMC_MOD_TYPE)
	{
		UMC_MOD_TYPE = uMC_MOD_TYPE;
	}
	
	public void setU_ID(int uID)
	{
		U_ID = uID;
	}
}
