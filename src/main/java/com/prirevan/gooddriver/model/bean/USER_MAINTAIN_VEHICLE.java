/*
 * Holds one vehicle's maintenance calibration state in plain fields with getters and setters: a
 * calibration date, calibration kilometre and mileage values, current and total mileage, and an
 * update time. Unlike the other beans in this package, it neither extends Bean nor implements
 * Serializable.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class USER_MAINTAIN_VEHICLE
{
    private int UV_ID;
    private Date UV_CORRECTIONTIME; // 校正保养时间
    /**
     * The mileage fields are float, which keeps about seven significant digits; at 200000 km the
     * smallest step is 1/64 km, so values stay close but not exact.
     */
    private float UV_CORRECTION_KILO; // 校正保养公里数
    private float UV_CORRECTION_MILEAGE; // 校正后的里程数
    private float UV_CURRENT_MILEAGE; // 当前里程数
    private float UV_T_MILEAGE; // 总行驶里程
    private Date UV_UPDTIME; // 更新时间

    /**
     * Both Date fields start as null, so a fresh instance needs null checks before calling getTime
     * on them.
     */
    public USER_MAINTAIN_VEHICLE()
    {
        UV_ID = 0;
        UV_CORRECTIONTIME = null;
        UV_CORRECTION_KILO = 0;
        UV_CURRENT_MILEAGE = 0;
        UV_CORRECTION_MILEAGE = 0;
        UV_T_MILEAGE = 0;
        UV_UPDTIME = null;
    }

    public Date getUV_CORRECTIONTIME()
    {
        return UV_CORRECTIONTIME;
    }

    public float getUV_CORRECTION_KILO()
    {
        return UV_CORRECTION_KILO;
    }

    public float getUV_CORRECTION_MILEAGE()
    {
        return UV_CORRECTION_MILEAGE;
    }

    public float getUV_CURRENT_MILEAGE()
    {
        return UV_CURRENT_MILEAGE;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public float getUV_T_MILEAGE()
    {
        return UV_T_MILEAGE;
    }

    public Date getUV_UPDTIME()
    {
        return UV_UPDTIME;
    }

    public void setUV_CORRECTIONTIME(Date UV_CORRECTIONTIME)
    {
        this.UV_CORRECTIONTIME = UV_CORRECTIONTIME;
    }

    public void setUV_CORRECTION_KILO(float UV_CORRECTION_KILO)
    {
        this.UV_CORRECTION_KILO = UV_CORRECTION_KILO;
    }

    public void setUV_CORRECTION_MILEAGE(float UV_CORRECTION_MILEAGE)
    {
        this.UV_CORRECTION_MILEAGE = UV_CORRECTION_MILEAGE;
    }

    public void setUV_CURRENT_MILEAGE(float UV_CURRENT_MILEAGE)
    {
        this.UV_CURRENT_MILEAGE = UV_CURRENT_MILEAGE;
    }

    public void setUV_ID(int UV_ID)
    {
        this.UV_ID = UV_ID;
    }

    public void setUV_T_MILEAGE(float UV_T_MILEAGE)
    {
        this.UV_T_MILEAGE = UV_T_MILEAGE;
    }

    public void setUV_UPDTIME(Date UV_UPDTIME)
    {
        this.UV_UPDTIME = UV_UPDTIME;
    }

}
