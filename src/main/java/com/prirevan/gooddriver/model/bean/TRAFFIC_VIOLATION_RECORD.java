/*
 * Serializable record of one traffic violation tied to a user and vehicle. It holds ids, vehicle
 * number and type, date and place, act and code, fen and money, handling text and status, pay
 * number, coordinates and a type code. The constants list the handled-status and type codes, but
 * the setters store any int unchecked. A new record reads as unhandled with type 0 and zero
 * coordinates.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class TRAFFIC_VIOLATION_RECORD extends Bean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized records readable as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 标识正在加载交通违法记录
     */
    public final static int FLAG_LOADING = 1;
    
    /**
     * 代表未处理的交通违法记录
     */
    public static final int TVR_HANDLE_STATUS_NONE = 2;
    
    /**
     * 代表已处理的交通违法记录
     */
    public static final int TVR_HANDLED_STATUS_DONE = 1;
    
    /**
     * 代表其他类型
     */
    public static final int TVR_TYPE_NONE = 0;
    
    /**
     * 代表超速类型
     */
    public static final int TVR_TYPE_SPEEDLIMIT = 1;
    
    /**
     * 代表闯红灯类型
     */
    public static final int TVR_TYPE_TRAFFICLIGHT = 2;
    
    /**
     * Ids are ints that default to 0.
     */
    private int TVR_ID = 0;
    private int U_ID = 0;
    private int UV_ID = 0;
    private int UVV_ID = 0;
    private String UVV_NUMBER = null;
    private String UVV_TYPE = null;
    private String DP_CODE = null;
    private String DC_CODE = null;
    /**
     * Null until set; the place text is a separate field.
     */
    private Date TVR_DATE = null;
    private String TVR_DATE_AREA = null;
    private String TVR_ACT = null;
    private String TVR_CODE = null;
    /**
     * Both default to 0.
     */
    private int TVR_FEN = 0;
    private int TVR_MONEY = 0;
    
    /**
     *  处理情况
     */
    private String TVR_HANDLED = null;  
    /**
     * The pay number stays null until set.
     */
    private String TVR_PAYNO = null;
    /**
     * Unset coordinates read as 0,0, which is itself a valid position, so callers cannot tell an
     * unset location from one at 0,0 by these values alone.
     */
    private double TVR_LONGITUDE = 0;
    private double TVR_LATITUDE = 0;
    /**
     * Defaults to unhandled (2) while handled is 1, so the codes are not ordered by progress and
     * must be compared for equality. The type code below starts at 0 (other).
     */
    private int TVR_HANDLED_STATUS = TVR_HANDLE_STATUS_NONE;
    
    /**
     * 表示违法记录为超速、闯红灯、或其他类型
     */
    private int TVR_TYPE = 0;
    
    /**
     * The no-argument constructor leaves every field at its declared default.
     */
    public TRAFFIC_VIOLATION_RECORD()
    {
        
    }

    public String getDC_CODE()
    {
        return DC_CODE;
    }

    public String getDP_CODE()
    {
        return DP_CODE;
    }

    public String getTVR_ACT()
    {
        return TVR_ACT;
    }

    public String getTVR_CODE()
    {
        return TVR_CODE;
    }

    public Date getTVR_DATE()
    {
        return TVR_DATE;
    }

    public String getTVR_DATE_AREA()
    {
        return TVR_DATE_AREA;
    }

    public int getTVR_FEN()
    {
        return TVR_FEN;
    }

    /**
     * This free-text handling note and the numeric TVR_HANDLED_STATUS are independent: setting one
     * does not update the other.
     */
    public String getTVR_HANDLED()
    {
        return TVR_HANDLED;
    }
    
    /**
     * Returns whatever int was last set, which need not be one of the status constants.
     */
    public int getTVR_HANDLED_STATUS()
    {
        return TVR_HANDLED_STATUS;
    }

    public int getTVR_ID()
    {
        return TVR_ID;
    }

    public double getTVR_LATITUDE()
    {
        return TVR_LATITUDE;
    }

    public double getTVR_LONGITUDE()
    {
        return TVR_LONGITUDE;
    }

    public int getTVR_MONEY()
    {
        return TVR_MONEY;
    }

    public String getTVR_PAYNO()
    {
        return TVR_PAYNO;
    }
    
    public int getTVR_TYPE()
    {
    	return TVR_TYPE;
    }

    public int getUVV_ID()
    {
        return UVV_ID;
    }

    public String getUVV_NUMBER()
    {
        return UVV_NUMBER;
    }

    public String getUVV_TYPE()
    {
        return UVV_TYPE;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setDC_CODE(String dC_CODE)
    {
        DC_CODE = dC_CODE;
    }

    public void setDP_CODE(String dP_CODE)
    {
        DP_CODE = dP_CODE;
    }

    public void setTVR_ACT(String tVR_ACT)
    {
        TVR_ACT = tVR_ACT;
    }

    public void setTVR_CODE(String tVR_CODE)
    {
        TVR_CODE = tVR_CODE;
    }

    public void setTVR_DATE(Date tVR_DATE)
    {
        TVR_DATE = tVR_DATE;
    }

    public void setTVR_DATE_AREA(String tVR_DATE_AREA)
    {
        TVR_DATE_AREA = tVR_DATE_AREA;
    }

    public void setTVR_FEN(int tVR_FEN)
    {
        TVR_FEN = tVR_FEN;
    }

    public void setTVR_HANDLED(String tVR_HANDLED)
    {
        TVR_HANDLED = tVR_HANDLED;
    }
    
    /**
     * No check that the value is TVR_HANDLE_STATUS_NONE or TVR_HANDLED_STATUS_DONE.
     */
    public void setTVR_HANDLED_STATUS(int tVR_HANDLED_STATUS)
    {
        TVR_HANDLED_STATUS = tVR_HANDLED_STATUS;
    }

    public void setTVR_ID(int tVR_ID)
    {
        TVR_ID = tVR_ID;
    }

    /**
     * Latitude and longitude are stored without any range check.
     */
    public void setTVR_LATITUDE(double tVR_LATITUDE)
    {
        TVR_LATITUDE = tVR_LATITUDE;
    }

    public void setTVR_LONGITUDE(double tVR_LONGITUDE)
    {
        TVR_LONGITUDE = tVR_LONGITUDE;
    }

    public void setTVR_MONEY(int tVR_MONEY)
    {
        TVR_MONEY = tVR_MONEY;
    }

    public void setTVR_PAYNO(String tVR_PAYNO)
    {
        TVR_PAYNO = tVR_PAYNO;
    }
    
    /**
     * Values outside the type constants are stored as given.
     */
    public void setTVR_TYPE(int tVR_TYPE)
    {
    	TVR_TYPE = tVR_TYPE;
    }

    public void setUVV_ID(int uVV_ID)
    {
        UVV_ID = uVV_ID;
    }

    public void setUVV_NUMBER(String uVV_NUMBER)
    {
        UVV_NUMBER = uVV_NUMBER;
    }

    public void setUVV_TYPE(String uVV_TYPE)
    {
        UVV_TYPE = uVV_TYPE;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID)
    {
        U_ID = u_ID;
    }

}
