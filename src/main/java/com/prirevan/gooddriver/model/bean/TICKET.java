/*
 * Serializable record of one issued ticket: code, linked ids, points, money, validity window,
 * directions, use date, state and an optional COUPON. Fields start at zero or null, and the state
 * starts as unused. Getters and setters pass values through without checks or copies.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class TICKET implements Serializable
{
    // 数据表-数据类型，时间类型格式
    public static final String T_VALID_DATE_FORMAT = "yyyy.MM.dd";

    // 数据表-T_STATE常量
    public static final int T_STATE_UNUSE = 0;// 未使用
    /**
     * T_STATE holds one of these codes. setT_STATE does not validate, so other ints are stored as
     * given.
     */
    public static final int T_STATE_USED = 1;// 已使用
    @SuppressWarnings("unused")
    public static final int T_STATE_TIMEOUT = 2;// 超时
    public static final int T_STATE_DELETE = -1;// 已删除

    /**
     * All id fields are longs that default to 0.
     */
    private long T_ID = 0;
    private String T_CODE = null;
    private long MB_ID = 0;
    private long C_ID = 0;
    private long CR_ID = 0;
    private int T_PUBLISH_TYPE = 0;
    private Date T_ADD_DATE = null;
    private int T_POINTS = 0;
    private int T_MONEY = 0;
    private Date T_VALID_START_DATE = null;
    private Date T_VALID_END_DATE = null;
    private String T_DIRECTIONS = null;
    private Date T_USED_DATE = null;
    /**
     * A new ticket starts as unused until the state is set.
     */
    private int T_STATE = T_STATE_UNUSE;

    /**
     * The field has the same name as its type. Java reads COUPON as the type in declarations and
     * as this field in expressions. It is null until setCOUPON is called.
     */
    private COUPON COUPON = null;

    public COUPON getCOUPON()
    {
        return COUPON;
    }

    public long getCR_ID()
    {
        return CR_ID;
    }

    public long getC_ID()
    {
        return C_ID;
    }

    public long getMB_ID()
    {
        return MB_ID;
    }

    /**
     * Each Date getter returns the stored object itself, so a caller that mutates it changes this
     * ticket.
     */
    public Date getT_ADD_DATE()
    {
        return T_ADD_DATE;
    }

    public String getT_CODE()
    {
        return T_CODE;
    }

    public String getT_DIRECTIONS()
    {
        return T_DIRECTIONS;
    }

    public long getT_ID()
    {
        return T_ID;
    }

    public int getT_MONEY()
    {
        return T_MONEY;
    }

    public int getT_POINTS()
    {
        return T_POINTS;
    }

    public int getT_PUBLISH_TYPE()
    {
        return T_PUBLISH_TYPE;
    }

    public int getT_STATE()
    {
        return T_STATE;
    }

    public Date getT_USED_DATE()
    {
        return T_USED_DATE;
    }

    public Date getT_VALID_END_DATE()
    {
        return T_VALID_END_DATE;
    }

    public Date getT_VALID_START_DATE()
    {
        return T_VALID_START_DATE;
    }

    public void setCOUPON(COUPON cOUPON)
    {
        COUPON = cOUPON;
    }

    public void setCR_ID(long cR_ID)
    {
        CR_ID = cR_ID;
    }

    public void setC_ID(long c_ID)
    {
        C_ID = c_ID;
    }

    public void setMB_ID(long mB_ID)
    {
        MB_ID = mB_ID;
    }

    /**
     * Dates are stored by reference, so later changes to the passed Date show up in the ticket.
     */
    public void setT_ADD_DATE(Date t_ADD_DATE)
    {
        T_ADD_DATE = t_ADD_DATE;
    }

    public void setT_CODE(String t_CODE)
    {
        T_CODE = t_CODE;
    }

    public void setT_DIRECTIONS(String t_DIRECTIONS)
    {
        T_DIRECTIONS = t_DIRECTIONS;
    }

    public void setT_ID(long t_ID)
    {
        T_ID = t_ID;
    }

    public void setT_MONEY(int t_MONEY)
    {
        T_MONEY = t_MONEY;
    }

    public void setT_POINTS(int t_POINTS)
    {
        T_POINTS = t_POINTS;
    }

    public void setT_PUBLISH_TYPE(int t_PUBLISH_TYPE)
    {
        T_PUBLISH_TYPE = t_PUBLISH_TYPE;
    }

    public void setT_STATE(int t_STATE)
    {
        T_STATE = t_STATE;
    }

    public void setT_USED_DATE(Date t_USED_DATE)
    {
        T_USED_DATE = t_USED_DATE;
    }

    public void setT_VALID_END_DATE(Date t_VALID_END_DATE)
    {
        T_VALID_END_DATE = t_VALID_END_DATE;
    }

    public void setT_VALID_START_DATE(Date t_VALID_START_DATE)
    {
        T_VALID_START_DATE = t_VALID_START_DATE;
    }

}
