/*
 * Serializable holder for one road event, grouping road identity and direction, cause and details,
 * a stake range with toll gates, occurrence, end and record times, a point coordinate, geometry
 * and line strings, a GeoPoint list, a type code and a read flag. Every field is private and
 * starts at 0, false or null. Each one is reached only through a plain getter and setter, and none
 * of them validates its input. The accessors are public and not final, so a subclass can replace
 * them.
 */
package cn.prirevan.rtt.tmap.bean;

import com.sydedex.mapapi.core.GeoPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unused")
public abstract class BaseRoadEvent implements Serializable
{
	/**
	 * Kept fixed so streams written with the same UID still read back; fields added later take
	 * their defaults instead of failing the UID check.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until setID is called, so 0 cannot be told apart from a real ID of 0.
	 */
	private int ID = 0;
	private Date EVENT_RECORD_TIME = null;
	private boolean EVENT_STATUS = false;
	private String EVENT_SOURCE_ID = null;
	private String ROAD_CODE = null;
	private String ROAD_CODE_LABEL = null;
	private String ROAD_NAME = null;
	private String ROAD_DIRECTION = null;
	private String ROAD_DIRECT_CODE = null;
	private String EVENT_CAUSE = null;
	private String EVENT_DETAILS = null;
	/**
	 * No rule ties the two stakes together, so START_STAKE may exceed END_STAKE.
	 */
	private float START_STAKE = 0;
	private float END_STAKE = 0;
	private String START_TOLL_GATE = null;
	private String END_TOLL_GATE = null;
	private Date EVENT_OCCUR_TIME = null;
	private Date EVENT_OVER_TIME = null;
	private String EVENT_GEOMETRY = null;
	/**
	 * Both coordinates default to 0, which the getters return exactly as they would a real 0
	 * coordinate.
	 */
	private double EVENT_LNG = 0;
	private double EVENT_LAT = 0;
	private String EVENT_LINE = null;
	/**
	 * This list is part of the serialized state, so writing an event with a non-null list needs
	 * GeoPoint to be serializable.
	 */
	private ArrayList<GeoPoint> mGeoPoints = null;
	/**
	 * Only the base getTYPE returns this field; a subclass that overrides getTYPE ignores whatever
	 * setTYPE stored here.
	 */
	private int TYPE = 0;
	/**
	 * Starts false and changes only through setIS_READ.
	 */
	private boolean IS_READ = false;

	public float getEND_STAKE()
	{
		return END_STAKE;
	}

	public String getEND_TOLL_GATE()
	{
		return END_TOLL_GATE;
	}

	public String getEVENT_CAUSE()
	{
		return EVENT_CAUSE;
	}

	public String getEVENT_DETAILS()
	{
		return EVENT_DETAILS;
	}

	public String getEVENT_GEOMETRY()
	{
		return EVENT_GEOMETRY;
	}

	public double getEVENT_LAT()
	{
		return EVENT_LAT;
	}

	public String getEVENT_LINE()
	{
		return EVENT_LINE;
	}

	public double getEVENT_LNG()
	{
		return EVENT_LNG;
	}

	public Date getEVENT_OCCUR_TIME()
	{
		return EVENT_OCCUR_TIME;
	}

	public Date getEVENT_OVER_TIME()
	{
		return EVENT_OVER_TIME;
	}

	public Date getEVENT_RECORD_TIME()
	{
		return EVENT_RECORD_TIME;
	}

	public String getEVENT_SOURCE_ID()
	{
		return EVENT_SOURCE_ID;
	}

	/**
	 * Uses the get prefix for a boolean, so property-name lookups see EVENT_STATUS rather than an
	 * is-style name.
	 */
	public boolean getEVENT_STATUS()
	{
		return EVENT_STATUS;
	}

	public int getID()
	{
		return ID;
	}

	public boolean getIS_READ()
	{
		return IS_READ;
	}

	public String getROAD_CODE()
	{
		return ROAD_CODE;
	}

	public String getROAD_CODE_LABEL()
	{
		return ROAD_CODE_LABEL;
	}

	public String getROAD_DIRECTION()
	{
		return ROAD_DIRECTION;
	}

	public String getROAD_DIRECT_CODE()
	{
		return ROAD_DIRECT_CODE;
	}

	public String getROAD_NAME()
	{
		return ROAD_NAME;
	}

	public float getSTART_STAKE()
	{
		return START_STAKE;
	}

	public String getSTART_TOLL_GATE()
	{
		return START_TOLL_GATE;
	}

	public int getTYPE()
	{
		return TYPE;
	}

	/**
	 * Hands back the stored list itself, so a caller that adds or removes points changes this
	 * event.
	 */
	public ArrayList<GeoPoint> getmGeoPoints()
	{
		return mGeoPoints;
	}

	public void setEND_STAKE(float END_STAKE)
	{
		this.END_STAKE = END_STAKE;
	}

	public void setEND_TOLL_GATE(String END_TOLL_GATE)
	{
		this.END_TOLL_GATE = END_TOLL_GATE;
	}

	public void setEVENT_CAUSE(String EVENT_CAUSE)
	{
		this.EVENT_CAUSE = EVENT_CAUSE;
	}

	public void setEVENT_DETAILS(String EVENT_DETAILS)
	{
		this.EVENT_DETAILS = EVENT_DETAILS;
	}

	public void setEVENT_GEOMETRY(String EVENT_GEOMETRY)
	{
		this.EVENT_GEOMETRY = EVENT_GEOMETRY;
	}

	public void setEVENT_LAT(double EVENT_LAT)
	{
		this.EVENT_LAT = EVENT_LAT;
	}

	public void setEVENT_LINE(String EVENT_LINE)
	{
		this.EVENT_LINE = EVENT_LINE;
	}

	public void setEVENT_LNG(double EVENT_LNG)
	{
		this.EVENT_LNG = EVENT_LNG;
	}

	public void setEVENT_OCCUR_TIME(Date EVENT_OCCUR_TIME)
	{
		this.EVENT_OCCUR_TIME = EVENT_OCCUR_TIME;
	}

	public void setEVENT_OVER_TIME(Date EVENT_OVER_TIME)
	{
		this.EVENT_OVER_TIME = EVENT_OVER_TIME;
	}

	public void setEVENT_RECORD_TIME(Date EVENT_RECORD_TIME)
	{
		this.EVENT_RECORD_TIME = EVENT_RECORD_TIME;
	}

	public void setEVENT_SOURCE_ID(String EVENT_SOURCE_ID)
	{
		this.EVENT_SOURCE_ID = EVENT_SOURCE_ID;
	}

	public void setEVENT_STATUS(boolean EVENT_STATUS)
	{
		this.EVENT_STATUS = EVENT_STATUS;
	}

	public void setID(int iD)
	{
		ID = iD;
	}

	public void setIS_READ(boolean iS_READ)
	{
		IS_READ = iS_READ;
	}

	public void setROAD_CODE(String ROAD_CODE)
	{
		this.ROAD_CODE = ROAD_CODE;
	}

	public void setROAD_CODE_LABEL(String ROAD_CODE_LABEL)
	{
		this.ROAD_CODE_LABEL = ROAD_CODE_LABEL;
	}

	public void setROAD_DIRECTION(String ROAD_DIRECTION)
	{
		this.ROAD_DIRECTION = ROAD_DIRECTION;
	}

	public void setROAD_DIRECT_CODE(String ROAD_DIRECT_CODE)
	{
		this.ROAD_DIRECT_CODE = ROAD_DIRECT_CODE;
	}

	public void setROAD_NAME(String ROAD_NAME)
	{
		this.ROAD_NAME = ROAD_NAME;
	}

	public void setSTART_STAKE(float START_STAKE)
	{
		this.START_STAKE = START_STAKE;
	}

	public void setSTART_TOLL_GATE(String START_TOLL_GATE)
	{
		this.START_TOLL_GATE = START_TOLL_GATE;
	}

	public void setTYPE(int TYPE)
	{
		this.TYPE = TYPE;
	}

	/**
	 * Stores the given reference without copying it, and a null argument is accepted.
	 */
	public void setmGeoPoints(ArrayList<GeoPoint> mGeoPoints)
	{
		this.mGeoPoints = mGeoPoints;
	}
}
