/*
 * Pairs a list of DICT_MANUAL entries with a list of USER_MANUAL entries; both start null, and the
 * setters keep the lists they are given without copying them.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

public class USER_MANUAL_RECOMMEND extends Bean
{
    private ArrayList<DICT_MANUAL> DICT_MANUALs; // 保养手册字典
    private ArrayList<USER_MANUAL> USER_MANUALs; // 用户保养手册列表

    public USER_MANUAL_RECOMMEND()
    {
        DICT_MANUALs = null;
        USER_MANUALs = null;
    }

    public ArrayList<DICT_MANUAL> getDICT_MANUALs()
    {
        return DICT_MANUALs;
    }

    public ArrayList<USER_MANUAL> getUSER_MANUALs()
    {
        return USER_MANUALs;
    }

    public void setDICT_MANUALs(ArrayList<DICT_MANUAL> dICT_MANUALs)
    {
        DICT_MANUALs = dICT_MANUALs;
    }

    public void setUSER_MANUALs(ArrayList<USER_MANUAL> uSER_MANUALs)
    {
        USER_MANUALs = uSER_MANUALs;
    }

}
