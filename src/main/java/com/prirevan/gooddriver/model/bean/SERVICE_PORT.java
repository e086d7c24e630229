/*
 * Holds one service station's identity, coordinates, contact numbers and attached lists, and
 * orders a list of stations by distance from an origin point. setSortDistance first passes the
 * list to the private list-wide setDistance, which calls calDistance on every station so each one
 * stores its own distance. Only then does the comparator read those stored values, so the fill
 * pass must run before the sort. A station without usable coordinates keeps -1 as its distance and
 * ends up after every station with a positive distance.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.util.GeoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 维修站
 */
public class SERVICE_PORT extends Bean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * The two values used in SP_QUALIFY; new instances start with SP_QUALIFY_SHOP4S.
	 */
	public static final int SP_QUALIFY_SHOP4S = 1;//4S店
	public static final int SP_QUALIFY_GROUP = 2;//集团
	////////////////////////////////////////////////////////////
	private long SP_ID = 0;
	private long SS_ID = 0;
	private String SP_NAME = null;
	private double SP_LNG = 0;
	private double SP_LAT = 0;
	private String SP_ADDRESS = null;
	private String SP_XS_TEL = null;
	private String SP_SH_TEL = null;
	private String SP_KF_TEL = null;
	private String SP_JY_TEL = null;
	private String SP_DB_NAME = null;
	private String SP_DB_LOGO = null;
	private String SP_PUBLICITY_PIC = null;
	private String SS_LOGO = null;
	private int SP_QUALIFY = SP_QUALIFY_SHOP4S;//资质
	private boolean SP_OPEN_INTEGRAL = false;
	/**
	 * Only its first element is read, by getServiceUser; the list stays null until setZS_LIST is
	 * called.
	 */
	private ArrayList<SERVICE_USER> ZS_LIST = null;
	private ArrayList<SERVICE_PORT_IMAGE> PANORAMAs = null;
	/** 会员权益 */
	private String SP_MEMBER_RIGHTS = null;
	/** 备注 */
	private String SP_REMARK = null;
	/** 服务特色 */
	private String SP_SERVICE_DESC = null;
	/** 维修站会员数 */
	private int USER_MEMBER_COUNT = 0;
	/** 优惠券 */
	private ArrayList<COUPON> COUPONs = null;
	/** 可维修品牌 */
	private ArrayList<SERVICE_BRAND_FACTORY> SERVICER_APPLY_TABLE_BRAND_FACTORYs = null;
	/** 可用会员等级 */
	private ArrayList<MEMBERSHIP_LEVEL> MEMBERSHIP_LEVELs = null;
	/** 距离 */
	private float distance = -1.0F;
	////////////////////////////////////////////////////////////
	public ArrayList<COUPON> getCOUPONs()
	{
		return COUPONs;
	}
	public float getDistance()
	{
		return this.distance;
	}
	public ArrayList<MEMBERSHIP_LEVEL> getMEMBERSHIP_LEVELs()
	{
		return MEMBERSHIP_LEVELs;
	}
	public ArrayList<SERVICE_PORT_IMAGE> getPANORAMAs()
	{
		return PANORAMAs;
	}
	public ArrayList<SERVICE_BRAND_FACTORY> getSERVICER_APPLY_TABLE_BRAND_FACTORYs()
	{
		return SERVICER_APPLY_TABLE_BRAND_FACTORYs;
	}
	public String getSP_ADDRESS()
	{
		return SP_ADDRESS;
	}
	public String getSP_DB_LOGO()
	{
		return SP_DB_LOGO;
	}
	public String getSP_DB_NAME()
	{
		return SP_DB_NAME;
	}
	public long getSP_ID()
	{
		return SP_ID;
	}
	public String getSP_JY_TEL()
	{
		return SP_JY_TEL;
	}
	public String getSP_KF_TEL()
	{
		return SP_KF_TEL;
	}
	public double getSP_LAT()
	{
		return SP_LAT;
	}
	public double getSP_LNG()
	{
		return SP_LNG;
	}
	public String getSP_MEMBER_RIGHTS()
	{
		return SP_MEMBER_RIGHTS;
	}
	public String getSP_NAME()
	{
		return SP_NAME;
	}
	public boolean getSP_OPEN_INTEGRAL()
	{
		return SP_OPEN_INTEGRAL;
	}
	public String getSP_PUBLICITY_PIC()
	{
		return SP_PUBLICITY_PIC;
	}
	public int getSP_QUALIFY()
	{
		return SP_QUALIFY;
	}
	public String getSP_REMARK()
	{
		return SP_REMARK;
	}
	public String getSP_SERVICE_DESC()
	{
		return SP_SERVICE_DESC;
	}
	public String getSP_SH_TEL()
	{
		return SP_SH_TEL;
	}
	public String getSP_XS_TEL()
	{
		return SP_XS_TEL;
	}
	public long getSS_ID()
	{
		return this.SS_ID;
	}
	public String getSS_LOGO()
	{
		return this.SS_LOGO;
	}
	/**
	 * Returns the first entry of ZS_LIST, or null when the list is null or empty, so callers must
	 * check the result for null.
	 */
	public SERVICE_USER getServiceUser()
	{
		if (this.ZS_LIST != null && !this.ZS_LIST.isEmpty())
			return this.ZS_LIST.get(0);
		return null;
	}
	public int getUSER_MEMBER_COUNT()
	{
		return this.USER_MEMBER_COUNT;
	}
	public ArrayList<SERVICE_USER> getZS_LIST()
	{
		return ZS_LIST;
	}
	/**
	 * Returns true for every instance, whatever its fields hold.
	 */
	public boolean isShowLike()
	{
		return true;
	}
	public void setCOUPONs(ArrayList<COUPON> cOUPONs)
	{
		this.COUPONs = cOUPONs;
	}
	/**
	 * Overwrites the stored distance that the sort comparator reads; setSortDistance recomputes
	 * it, so a value set here beforehand is replaced.
	 */
	public void setDistance(float distance)
	{
		this.distance = distance;
	}
	public void setMEMBERSHIP_LEVELs(ArrayList<MEMBERSHIP_LEVEL> mEMBERSHIP_LEVELs)
	{
		this.MEMBERSHIP_LEVELs = mEMBERSHIP_LEVELs;
	}
	public void setPANORAMAs(ArrayList<SERVICE_PORT_IMAGE> pANORAMAs)
	{
		this.PANORAMAs = pANORAMAs;
	}
	public void setSERVICER_APPLY_TABLE_BRAND_FACTORYs(ArrayList<SERVICE_BRAND_FACTORY> sERVICER_APPLY_TABLE_BRAND_FACTORYs)
	{
		this.SERVICER_APPLY_TABLE_BRAND_FACTORYs = sERVICER_APPLY_TABLE_BRAND_FACTORYs;
	}
	public void setSP_ADDRESS(String sP_ADDRESS)
	{
		this.SP_ADDRESS = sP_ADDRESS;
	}
	public void setSP_DB_LOGO(String sP_DB_LOGO)
	{
		this.SP_DB_LOGO = sP_DB_LOGO;
	}
	public void setSP_DB_NAME(String sP_DB_NAME)
	{
		this.SP_DB_NAME = sP_DB_NAME;
	}
	public void setSP_ID(long sP_ID)
	{
		this.SP_ID = sP_ID;
	}
	public void setSP_JY_TEL(String sP_JY_TEL)
	{
		this.SP_JY_TEL = sP_JY_TEL;
	}
	public void setSP_KF_TEL(String sP_KF_TEL)
	{
		this.SP_KF_TEL = sP_KF_TEL;
	}
	public void setSP_LAT(double sP_LAT)
	{
		this.SP_LAT = sP_LAT;
	}
	public void setSP_LNG(double sP_LNG)
	{
		this.SP_LNG = sP_LNG;
	}
	public void setSP_MEMBER_RIGHTS(String sP_MEMBER_RIGHTS)
	{
		this.SP_MEMBER_RIGHTS = sP_MEMBER_RIGHTS;
	}
	public void setSP_NAME(String sP_NAME)
	{
		this.SP_NAME = sP_NAME;
	}
	public void setSP_OPEN_INTEGRAL(boolean sP_OPEN_INTEGRAL)
	{
		this.SP_OPEN_INTEGRAL = sP_OPEN_INTEGRAL;
	}
	public void setSP_PUBLICITY_PIC(String sP_PUBLICITY_PIC)
	{
		this.SP_PUBLICITY_PIC = sP_PUBLICITY_PIC;
	}
	public void setSP_QUALIFY(int sP_QUALIFY)
	{
		this.SP_QUALIFY = sP_QUALIFY;
	}
	public void setSP_REMARK(String sP_REMARK)
	{
		this.SP_REMARK = sP_REMARK;
	}
	public void setSP_SERVICE_DESC(String sP_SERVICE_DESC)
	{
		this.SP_SERVICE_DESC = sP_SERVICE_DESC;
	}
	public void setSP_SH_TEL(String sP_SH_TEL)
	{
		this.SP_SH_TEL = sP_SH_TEL;
	}
	public void setSP_XS_TEL(String sP_XS_TEL)
	{
		this.SP_XS_TEL = sP_XS_TEL;
	}
	public void setSS_ID(long ss_ID)
	{
		this.SS_ID = ss_ID;
	}
	public void setSS_LOGO(String ss_LOGO)
	{
		this.SS_LOGO = ss_LOGO;
	}
	public void setUSER_MEMBER_COUNT(int uSER_MEMBER_COUNT)
	{
		this.USER_MEMBER_COUNT = uSER_MEMBER_COUNT;
	}
	public void setZS_LIST(ArrayList<SERVICE_USER> zS_LIST)
	{
		this.ZS_LIST = zS_LIST;
	}
	/**
	 * Recomputes each station's distance in place and leaves a null or empty list untouched; it
	 * overloads the instance setter by taking a list, so only list arguments reach it.
	 */
	private static void setDistance(List<SERVICE_PORT> list, double originLat, double originLon)
	{
		if (list != null && !list.isEmpty())
		{
			for (SERVICE_PORT servicePort : list)
				servicePort.calDistance(originLat, originLon);
		}
	}
	/**
	 * Stores the distance from the origin to this station as returned by GeoUtils.calcDistance, or
	 * -1 when this station's coordinates are unusable.
	 */
	public void calDistance(double originLat, double originLon)
	{
		float dist = -1;
		// Both coordinates must be strictly positive; SP_LAT 30.5 with SP_LNG 0, for example,
		// leaves dist at -1 and skips the distance call.
		if (!(getSP_LAT() <= 0 || getSP_LNG() <= 0))
		{
			double s = GeoUtils.calcDistance(originLat, originLon, getSP_LAT(), getSP_LNG());
			// Narrowed from double to float to fit the distance field.
			dist = (float) s;
		}
		setDistance(dist);
	}
	/**
	 * Sorts the given list in place by ascending distance from the origin after recomputing every
	 * element's distance; a null or empty list comes back unchanged.
	 */
	public static void setSortDistance(List<SERVICE_PORT> list, double originLat, double originLon)
	{
		if (list != null && !list.isEmpty())
		{
			// Must come before the sort, because the comparator only reads the stored distance and
			// would otherwise order by old values or the default -1.
			setDistance(list, originLat, originLon);
			// Collections.sort is stable, so stations without a positive distance keep their
			// original relative order at the end of the list.
			Collections.sort(list, new Comparator<SERVICE_PORT>()
			{
				@Override
				public int compare(SERVICE_PORT p1, SERVICE_PORT p2)
				{
					// Positive distances are ordered against each other and come before unset (-1)
					// or zero distances, which compare as equal among themselves.
					if (p1.getDistance() > 0 && p2.getDistance() > 0)
					{
						// For distances 2.5 and 1.0 this returns a positive value, so the 1.0
						// station is placed first.
						return Float.compare(p1.getDistance(), p2.getDistance());
					}
					// Only p1 is positive here, for example 3.0 against -1, so p1 sorts ahead.
					if (p1.getDistance() > 0)
						return -1;
					if (p2.getDistance() > 0)
						return 1;
					return 0;
				}
			});
		}
	}
}
