/*
 * Holds the outcome of one check: an integer id and a list of result strings, both exposed through
 * plain accessors.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckResult extends Bean implements Serializable
{

    private static final long serialVersionUID = 1L;

    private int UV_ID = 0;
    /**
     * The list stays null until it is set. The setter keeps the caller's list reference and the
     * getter returns that same list, so a change made through either side is seen by both.
     */
    private ArrayList<String> ListResult = null;

    public ArrayList<String> getListResult()
    {
        return ListResult;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public void setListResult(ArrayList<String> listResult)
    {
        ListResult = listResult;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

}
