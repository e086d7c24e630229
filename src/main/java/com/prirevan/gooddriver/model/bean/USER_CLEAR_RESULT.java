/*
 * Summarizes a clear run for one VIN: an overall result string, a count, a list of code strings
 * and a list of USER_CLEAR_ITEM entries. COUNT is set independently of both lists, so nothing here
 * makes it equal either list's size.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

public class USER_CLEAR_RESULT extends Bean
{
    private String VIN = null;
    private String RESULT = null;
    private int COUNT = 0;
    /**
     * Both lists start null rather than empty, so callers must check for null before iterating.
     */
    private ArrayList<String> CODEs = null;

    private ArrayList<USER_CLEAR_ITEM> ITEMs = null;

    public ArrayList<String> getCODEs()
    {
        return CODEs;
    }

    public int getCOUNT()
    {
        return COUNT;
    }

    public ArrayList<USER_CLEAR_ITEM> getITEMs()
    {
        return ITEMs;
    }

    public String getRESULT()
    {
        return RESULT;
    }

    public String getVIN()
    {
        return VIN;
    }

    public void setCODEs(ArrayList<String> cODEs)
    {
        CODEs = cODEs;
    }

    public void setCOUNT(int cOUNT)
    {
        COUNT = cOUNT;
    }

    public void setITEMs(ArrayList<USER_CLEAR_ITEM> iTEMs)
    {
        ITEMs = iTEMs;
    }

    public void setRESULT(String rESULT)
    {
        RESULT = rESULT;
    }

    public void setVIN(String vIN)
    {
        VIN = vIN;
    }
}
