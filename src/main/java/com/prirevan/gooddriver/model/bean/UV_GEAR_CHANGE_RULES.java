/*
 * Holds gear shift thresholds: ChangeVss and ChangeRpm pairs for gears 2 to 6, five DownVss
 * values, a DownDuration and a LastTime. It does not extend Bean. Every setter stores its value
 * unchanged and only getLastTime alters a value on read, turning a stored 0 into 2.0.
 */
package com.prirevan.gooddriver.model.bean;

public class UV_GEAR_CHANGE_RULES
{
    /**
     * Defaults to 2.0; getLastTime also reports 2.0 whenever this field holds exactly 0.
     */
    private float LastTime = 2.0f;

    private float ChangeVss2 = 15.0f;

    /**
     * All five ChangeRpm values default to 2200, while the ChangeVss defaults rise 15, 25, 40, 50,
     * 60 from gear 2 to gear 6.
     */
    private int ChangeRpm2 = 2200;

    private float ChangeVss3 = 25.0f;

    private int ChangeRpm3 = 2200;

    private float ChangeVss4 = 40.0f;

    private int ChangeRpm4 = 2200;

    private float ChangeVss5 = 50.0f;

    private int ChangeRpm5 = 2200;

    private float ChangeVss6 = 60.0f;

    private int ChangeRpm6 = 2200;

    /**
     * Defaults rise from 10 to 50 in steps of 10; the setters do not check that this ascending
     * order is kept.
     */
    private float DownVss1 = 10.0f;

    private float DownVss2 = 20.0f;

    private float DownVss3 = 30.0f;

    private float DownVss4 = 40.0f;

    private float DownVss5 = 50.0f;

    /**
     * Defaults to 2.0 like LastTime, but getDownDuration has no zero fallback, so a stored 0 is
     * returned as 0.
     */
    private float DownDuration = 2.0f;

    public int getChangeRpm2()
    {
        return ChangeRpm2;
    }

    public int getChangeRpm3()
    {
        return ChangeRpm3;
    }

    public int getChangeRpm4()
    {
        return ChangeRpm4;
    }

    public int getChangeRpm5()
    {
        return ChangeRpm5;
    }

    public int getChangeRpm6()
    {
        return ChangeRpm6;
    }

    public float getChangeVss2()
    {
        return ChangeVss2;
    }

    public float getChangeVss3()
    {
        return ChangeVss3;
    }

    public float getChangeVss4()
    {
        return ChangeVss4;
    }

    public float getChangeVss5()
    {
        return ChangeVss5;
    }

    public float getChangeVss6()
    {
        return ChangeVss6;
    }

    public float getDownDuration()
    {
        return DownDuration;
    }

    public float getDownVss1()
    {
        return DownVss1;
    }

    public float getDownVss2()
    {
        return DownVss2;
    }

    public float getDownVss3()
    {
        return DownVss3;
    }

    public float getDownVss4()
    {
        return DownVss4;
    }

    public float getDownVss5()
    {
        return DownVss5;
    }

    /**
     * Treats exactly 0 as unset: after setLastTime(0) this returns 2.0f, while any other value,
     * including a negative one or 0.0001f, is returned unchanged.
     */
    public float getLastTime()
    {
        return LastTime == 0 ? 2.0f : LastTime;
    }

    public void setChangeRpm2(int changeRpm2)
    {
        ChangeRpm2 = changeRpm2;
    }

    public void setChangeRpm3(int changeRpm3)
    {
        ChangeRpm3 = changeRpm3;
    }

    public void setChangeRpm4(int changeRpm4)
    {
        ChangeRpm4 = changeRpm4;
    }

    public void setChangeRpm5(int changeRpm5)
    {
        ChangeRpm5 = changeRpm5;
    }

    public void setChangeRpm6(int changeRpm6)
    {
        ChangeRpm6 = changeRpm6;
    }

    public void setChangeVss2(float changeVss2)
    {
        ChangeVss2 = changeVss2;
    }

    public void setChangeVss3(float changeVss3)
    {
        ChangeVss3 = changeVss3;
    }

    public void setChangeVss4(float changeVss4)
    {
        ChangeVss4 = changeVss4;
    }

    public void setChangeVss5(float changeVss5)
    {
        ChangeVss5 = changeVss5;
    }

    public void setChangeVss6(float changeVss6)
    {
        ChangeVss6 = changeVss6;
    }

    public void setDownDuration(float downDuration)
    {
        DownDuration = downDuration;
    }

    public void setDownVss1(float downVss1)
    {
        DownVss1 = downVss1;
    }

    public void setDownVss2(float downVss2)
    {
        DownVss2 = downVss2;
    }

    public void setDownVss3(float downVss3)
    {
        DownVss3 = downVss3;
    }

    public void setDownVss4(float downVss4)
    {
        DownVss4 = downVss4;
    }

    public void setDownVss5(float downVss5)
    {
        DownVss5 = downVss5;
    }

    /**
     * Stores the value as given; a 0 is replaced only when read through getLastTime, so the field
     * itself still holds 0.
     */
    public void setLastTime(float lastTime)
    {
        LastTime = lastTime;
    }
}
