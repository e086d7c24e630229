/*
 * Holds an hour range, FROM_HOUR to TO_HOUR, both starting at 0, and an OPEND flag that starts
 * true; the setters store values as given, with no range check and no check that FROM_HOUR comes
 * before TO_HOUR.
 */
package com.prirevan.gooddriver.model.bean;

public class US_TIME
{
    private int FROM_HOUR = 0;
    private int TO_HOUR = 0;
    private boolean OPEND = true;

    public int getFROM_HOUR()
    {
        return FROM_HOUR;
    }

    public boolean getOPEND()
    {
        return OPEND;
    }

    public int getTO_HOUR()
    {
        return TO_HOUR;
    }

    public void setFROM_HOUR(int fROM_HOUR)
    {
        FROM_HOUR = fROM_HOUR;
    }

    public void setOPEND(boolean oPEND)
    {
        OPEND = oPEND;
    }

    public void setTO_HOUR(int tO_HOUR)
    {
        TO_HOUR = tO_HOUR;
    }
}
