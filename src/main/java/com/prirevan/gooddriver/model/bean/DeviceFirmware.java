/*
 * Holds one firmware record as plain fields: DF_ID, P_ID, P_NAME, DF_VERSION, DF_URL, DF_REMARK,
 * DF_STATUS and D_ENCRYPT_KEY. Each field has one getter and one setter that store and return the
 * value unchanged. The int fields start at 0 and the string fields start as null until a setter
 * runs.
 */
package com.prirevan.gooddriver.model.bean;

public class DeviceFirmware extends Bean
{
    // DF_ID
    private int DF_ID = 0;
    // P_ID
    private int P_ID = 0;
    /**
     * Has no explicit initializer, unlike the other strings, but Java still starts it as null, so
     * it behaves the same as them.
     */
    private String P_NAME;
    // DF_VERSION
    private String DF_VERSION = null;
    // DF_URL
    private String DF_URL = null;
    // DF_REMARK
    private String DF_REMARK = null;
    // DF_STATUS
    private int DF_STATUS = 0;
    private String D_ENCRYPT_KEY = null;

    /**
     * None of these accessors checks its input: setters accept null strings, negative ints or any
     * status number and store them as given.
     */
    public int getDF_ID()
    {
        return DF_ID;
    }

    public String getDF_REMARK()
    {
        return DF_REMARK;
    }

    public int getDF_STATUS()
    {
        return DF_STATUS;
    }

    public String getDF_URL()
    {
        return DF_URL;
    }

    public String getDF_VERSION()
    {
        return DF_VERSION;
    }

    public String getD_ENCRYPT_KEY()
    {
        return D_ENCRYPT_KEY;
    }

    public int getP_ID()
    {
        return P_ID;
    }

    public String getP_NAME()
    {
        return P_NAME;
    }

    public void setDF_ID(int dF_ID)
    {
        DF_ID = dF_ID;
    }

    public void setDF_REMARK(String dF_REMARK)
    {
        DF_REMARK = dF_REMARK;
    }

    public void setDF_STATUS(int dF_STATUS)
    {
        DF_STATUS = dF_STATUS;
    }

    public void setDF_URL(String dF_URL)
    {
        DF_URL = dF_URL;
    }

    public void setDF_VERSION(String dF_VERSION)
    {
        DF_VERSION = dF_VERSION;
    }

    public void setD_ENCRYPT_KEY(String d_ENCRYPT_KEY)
    {
        D_ENCRYPT_KEY = d_ENCRYPT_KEY;
    }

    public void setP_ID(int p_ID)
    {
        P_ID = p_ID;
    }

    public void setP_NAME(String p_NAME)
    {
        P_NAME = p_NAME;
    }
}
