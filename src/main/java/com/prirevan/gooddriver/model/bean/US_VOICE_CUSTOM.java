/*
 * Holds one custom voice setting: an ON switch, an ID, a TYPE, and a TIME or VALUE threshold, all
 * read and written through plain getters and setters.
 */
package com.prirevan.gooddriver.model.bean;

public class US_VOICE_CUSTOM extends Bean
{
    /**
     * The ID_ constants 1 to 7 are the named values for ID, but the field starts at 0, which
     * matches none of them until setID is called.
     */
    public static final int ID_AVFFUEL = 1;

    public static final int ID_ECT = 2;

    public static final int ID_TIME = 3;

    public static final int ID_MILEAGE = 4;

    public static final int ID_VSS = 5;

    public static final int ID_TIMELENGTH = 6;

    public static final int ID_COST = 7;

    /**
     * Named values for TYPE, which starts as TYPE_TIME; setTYPE accepts any int.
     */
    public static final int TYPE_TIME = 1;

    public static final int TYPE_VALUE = 2;

    private boolean ON = false;

    private int ID = 0;

    private int TYPE = TYPE_TIME;

    /**
     * Defaults to 5, while VALUE defaults to 0.
     */
    private int TIME = 5;

    private float VALUE = 0F;

    public int getID()
    {
        return ID;
    }

    public boolean getON()
    {
        return ON;
    }

    public int getTIME()
    {
        return TIME;
    }

    public int getTYPE()
    {
        return TYPE;
    }

    public float getVALUE()
    {
        return VALUE;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public void setON(boolean oN)
    {
        ON = oN;
    }

    public void setTIME(int tIME)
    {
        TIME = tIME;
    }

    public void setTYPE(int tYPE)
    {
        TYPE = tYPE;
    }

    public void setVALUE(float vALUE)
    {
        VALUE = vALUE;
    }
}
