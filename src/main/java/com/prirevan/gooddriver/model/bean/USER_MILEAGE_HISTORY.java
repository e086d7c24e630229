/*
 * Records one mileage reading for a user's vehicle, together with the time it was submitted.
 * isTimeOver uses that time to decide whether the 15-day gap since the last submission has passed.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

public class USER_MILEAGE_HISTORY extends Bean
{
    private int U_ID; // 用户ID
    private int UV_ID; // 车ID
    private float UMH_MILEAGE; // 历史里程
    private Date UMH_TIME; // 历史里程提交时间

    public USER_MILEAGE_HISTORY()
    {
        U_ID = 0;
        UV_ID = 0;
        UMH_MILEAGE = 0;
        UMH_TIME = null;
    }

    public float getUMH_MILEAGE()
    {
        return UMH_MILEAGE;
    }

    public Date getUMH_TIME()
    {
        return UMH_TIME;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    // 距上次提交已满15天（或从未提交）时返回true
    public boolean isTimeOver(long time)
    {
        if (UMH_TIME == null)
            return true;
        // Compares the DateUtils.dayNumber results for both times rather than raw milliseconds,
        // and time must be in the same epoch-millisecond unit as getTime; if the stored time gives
        // day 100 and time gives day 115, the difference is 15 and the method returns true, while
        // day 114 gives 14 and it returns false.
        return (DateUtils.dayNumber(time) - DateUtils.dayNumber(UMH_TIME.getTime())) >= 15;
    }

    public void setUMH_MILEAGE(float uMH_MILEAGE)
    {
        UMH_MILEAGE = uMH_MILEAGE;
    }

    public void setUMH_TIME(Date uMH_TIME)
    {
        UMH_TIME = uMH_TIME;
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
