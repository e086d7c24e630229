/*
 * Describes one client version record: integer client type, code and size, and strings for name,
 * content, update time and URL. MV_CLIENT_TYPE starts at -1, MV_CODE and MV_SIZE start at 0, and
 * all four strings start null.
 */
package com.prirevan.gooddriver.model.bean;

/**
 * 版本
 *
 */
public class VERSION extends Bean
{
    /**
     * Defaults to -1 rather than 0, so a record whose client type was never set reads back as -1.
     */
    private int MV_CLIENT_TYPE = -1;

    private int MV_CODE = 0;

    private String MV_CONTENT = null;

    private String MV_NAME = null;

    private int MV_SIZE = 0;

    /**
     * The update time is kept as a String, not a Date, so any parsing or comparison is left to the
     * caller.
     */
    private String MV_UPDTIME = null;

    private String MV_URL = null;

    public int getMV_CLIENT_TYPE()
    {
        return MV_CLIENT_TYPE;
    }

    /**
     * Returned as an int; any comparison with another record's code is left to the caller.
     */
    public int getMV_CODE()
    {
        return MV_CODE;
    }

    public String getMV_CONTENT()
    {
        return MV_CONTENT;
    }

    public String getMV_NAME()
    {
        return MV_NAME;
    }

    public int getMV_SIZE()
    {
        return MV_SIZE;
    }

    public String getMV_UPDTIME()
    {
        return MV_UPDTIME;
    }

    public String getMV_URL()
    {
        return MV_URL;
    }

    public void setMV_CLIENT_TYPE(int mV_CLIENT_TYPE)
    {
        MV_CLIENT_TYPE = mV_CLIENT_TYPE;
    }

    public void setMV_CODE(int mV_CODE)
    {
        MV_CODE = mV_CODE;
    }

    public void setMV_CONTENT(String mV_CONTENT)
    {
        MV_CONTENT = mV_CONTENT;
    }

    public void setMV_NAME(String mV_NAME)
    {
        MV_NAME = mV_NAME;
    }

    public void setMV_SIZE(int mV_SIZE)
    {
        MV_SIZE = mV_SIZE;
    }

    public void setMV_UPDTIME(String mV_UPDTIME)
    {
        MV_UPDTIME = mV_UPDTIME;
    }

    public void setMV_URL(String mV_URL)
    {
        MV_URL = mV_URL;
    }
}
