/*
 * Logs one clear operation: the user, the vehicle, a DVN_ID, the time, and the state before and
 * after as strings. It carries two keys, UCH_ID and a separate local primary key ID. An UPLOAD
 * flag starts false and changes only through setUPLOAD.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class USER_CLEAR_HISTORY extends Bean
{
    private int UCH_ID = 0;
    private int U_ID = 0;
    private int UV_ID = 0;
    private int DVN_ID = 0;
    private Date UCH_TIME = null;
    /**
     * The before and after snapshots are opaque strings; this class neither parses nor compares
     * them.
     */
    private String UCH_BEFORE = null;
    private String UCH_AFTER = null;
    /**
     * Read through isUPLOAD rather than a get method, following the usual boolean accessor form.
     */
    private boolean UPLOAD = false;
    /**
     * Kept apart from UCH_ID, so a row can have a local key while UCH_ID is still 0.
     */
    private int ID = 0;//本地主键

    public int getDVN_ID()
    {
        return DVN_ID;
    }

    public int getID()
    {
        return ID;
    }

    public String getUCH_AFTER()
    {
        return UCH_AFTER;
    }

    public String getUCH_BEFORE()
    {
        return UCH_BEFORE;
    }

    public int getUCH_ID()
    {
        return UCH_ID;
    }

    public Date getUCH_TIME()
    {
        return UCH_TIME;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public boolean isUPLOAD()
    {
        return UPLOAD;
    }

    public void setDVN_ID(int dVN_ID)
    {
        DVN_ID = dVN_ID;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public void setUCH_AFTER(String uCH_AFTER)
    {
        UCH_AFTER = uCH_AFTER;
    }

    public void setUCH_BEFORE(String uCH_BEFORE)
    {
        UCH_BEFORE = uCH_BEFORE;
    }

    public void setUCH_ID(int uCH_ID)
    {
        UCH_ID = uCH_ID;
    }

    public void setUCH_TIME(Date uCH_TIME)
    {
        UCH_TIME = uCH_TIME;
    }

    public void setUPLOAD(boolean uPLOAD)
    {
        UPLOAD = uPLOAD;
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
