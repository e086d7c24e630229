/*
 * A user's booking that links a user, a shop and a vehicle by ID. It also holds the requested
 * items, apply and give times, a status, a remark and an optional embedded M_SHOP4S object.
 * UB_TYPE starts at 1 while every other int starts at 0. S_ID and the SHOP4S object are set
 * independently, so nothing here keeps them in agreement. Every member is a plain getter or setter
 * with no checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class USER_BOOK extends Bean
{
    // 扩展类型
    private int UB_TYPE = 1;
    /**
     * The items are one string, so any list of items has to be joined and split by the code that
     * sets and reads it.
     */
    private String UB_ITEMS = null;
    private Date UB_APPLY_TIME = null;
    private Date UB_GIVE_TIME = null;
    private int UB_ID = 0;
    private int U_ID = 0;
    private int S_ID = 0;
    private int UV_ID = 0;
    /**
     * Starts at 0; this class defines no constants for the status values, and the setter accepts
     * any int.
     */
    private int UB_STATUS = 0;
    private String UB_REMARK = null;
    /**
     * Null until set, and it may remain null even when S_ID is filled in.
     */
    private M_SHOP4S SHOP4S = null;

    public M_SHOP4S getSHOP4S()
    {
        return SHOP4S;
    }

    public int getS_ID()
    {
        return S_ID;
    }

    public Date getUB_APPLY_TIME()
    {
        return UB_APPLY_TIME;
    }

    public Date getUB_GIVE_TIME()
    {
        return UB_GIVE_TIME;
    }

    public int getUB_ID()
    {
        return UB_ID;
    }

    public String getUB_ITEMS()
    {
        return UB_ITEMS;
    }

    public String getUB_REMARK()
    {
        return UB_REMARK;
    }

    public int getUB_STATUS()
    {
        return UB_STATUS;
    }

    public int getUB_TYPE()
    {
        return UB_TYPE;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setSHOP4S(M_SHOP4S sHOP4S)
    {
        SHOP4S = sHOP4S;
    }

    public void setS_ID(int s_ID)
    {
        S_ID = s_ID;
    }

    public void setUB_APPLY_TIME(Date uB_APPLY_TIME)
    {
        UB_APPLY_TIME = uB_APPLY_TIME;
    }

    public void setUB_GIVE_TIME(Date uB_GIVE_TIME)
    {
        UB_GIVE_TIME = uB_GIVE_TIME;
    }

    public void setUB_ID(int uB_ID)
    {
        UB_ID = uB_ID;
    }

    public void setUB_ITEMS(String uB_ITEMS)
    {
        UB_ITEMS = uB_ITEMS;
    }

    public void setUB_REMARK(String uB_REMARK)
    {
        UB_REMARK = uB_REMARK;
    }

    public void setUB_STATUS(int uB_STATUS)
    {
        UB_STATUS = uB_STATUS;
    }

    public void setUB_TYPE(int uB_TYPE)
    {
        UB_TYPE = uB_TYPE;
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
