/*
 * Holds one history entry that links U_ID, UV_ID and D_MARK_CODE to two version strings,
 * DFH_UPD_VERSION and DFH_PREV_VERSION. Each field has one plain getter and setter. The ints start
 * at 0 and the strings start as null until set.
 */
package com.prirevan.gooddriver.model.bean;

public class DeviceFirmwareHistory extends Bean
{
    // U_ID
    private int U_ID = 0;

    // UV_ID
    private int UV_ID = 0;

    // D_MARK_CODE
    private String D_MARK_CODE = null;

    // DFH_UPD_VERSION
    private String DFH_UPD_VERSION = null;

    // DFH_PREV_VERSION
    private String DFH_PREV_VERSION = null;

    public String getDFH_PREV_VERSION()
    {
        return DFH_PREV_VERSION;
    }

    public String getDFH_UPD_VERSION()
    {
        return DFH_UPD_VERSION;
    }

    public String getD_MARK_CODE()
    {
        return D_MARK_CODE;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    /**
     * Setters store whatever they are given, including null, and never compare the updated version
     * with the previous one.
     */
    public void setDFH_PREV_VERSION(String dFH_PREV_VERSION)
    {
        DFH_PREV_VERSION = dFH_PREV_VERSION;
    }

    public void setDFH_UPD_VERSION(String dFH_UPD_VERSION)
    {
        DFH_UPD_VERSION = dFH_UPD_VERSION;
    }

    public void setD_MARK_CODE(String d_MARK_CODE)
    {
        D_MARK_CODE = d_MARK_CODE;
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
