/*
 * Groups one detection record. It holds an integer status, the detection time, a list of DATA_DTC
 * entries and one DATA_MANUAL record. Every reference starts as null and is only replaced through
 * its setter.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;
import java.util.Date;

public class DATA_DETECT extends Bean
{
    private int STATUS = 0;

    private Date DETECT_TIME = null;

    private ArrayList<DATA_DTC> DATA_DTCs = null;

    /**
     * This field has the same name as its type. Inside this class the bare name DATA_MANUAL in an
     * expression, as in the setter, refers to this field.
     */
    private DATA_MANUAL DATA_MANUAL = null;

    public ArrayList<DATA_DTC> getDATA_DTCs()
    {
        return DATA_DTCs;
    }

    public DATA_MANUAL getDATA_MANUAL()
    {
        return DATA_MANUAL;
    }

    public Date getDETECT_TIME()
    {
        return DETECT_TIME;
    }

    public int getSTATUS()
    {
        return STATUS;
    }

    public void setDATA_DTCs(ArrayList<DATA_DTC> dATA_DTCs)
    {
        DATA_DTCs = dATA_DTCs;
    }

    public void setDATA_MANUAL(DATA_MANUAL dATA_MANUAL)
    {
        DATA_MANUAL = dATA_MANUAL;
    }

    public void setDETECT_TIME(Date dETECT_TIME)
    {
        DETECT_TIME = dETECT_TIME;
    }

    public void setSTATUS(int sTATUS)
    {
        STATUS = sTATUS;
    }
}
