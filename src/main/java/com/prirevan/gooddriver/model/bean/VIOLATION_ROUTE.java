/*
 * Plain serializable record of one route event: its identifier, line text, start and end times and
 * addresses, speed figures (limit, average, maximum, current), a latitude/longitude pair and an
 * attached ROUTE_CAMERA. Every accessor reads or writes its field directly with no validation or
 * copying, so callers share the same Date and ROUTE_CAMERA objects they set.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so adding, removing or
 * retyping fields stops older serialized copies from being read back.
 */
public class VIOLATION_ROUTE implements Serializable
{
    private long R_ID = 0;
    private String R_LINE = null;
    private Date R_START_TIME = null;
    private Date R_END_TIME = null;
    private String R_START_ADDRESS = null;
    private String R_END_ADDRESS = null;
    /**
     * Speeds default to 0 and coordinates to 0.0 until set, so an unset value cannot be told apart
     * from a real zero.
     */
    private float R_LIMIT_SPEED = 0;
    private float R_AVG_SPEED = 0;
    private float R_MAX_SPEED = 0;
    private double R_LAT = 0;
    private double R_LNG = 0;
    private float R_CURRENT_SPEED = 0;

    public float getR_AVG_SPEED()
    {
        return R_AVG_SPEED;
    }

    public ROUTE_CAMERA getR_CAMERA()
    {
        return R_CAMERA;
    }

    public float getR_CURRENT_SPEED()
    {
        return R_CURRENT_SPEED;
    }

    public String getR_END_ADDRESS()
    {
        return R_END_ADDRESS;
    }

    public Date getR_END_TIME()
    {
        return R_END_TIME;
    }

    public long getR_ID()
    {
        return R_ID;
    }

    public double getR_LAT()
    {
        return R_LAT;
    }

    public float getR_LIMIT_SPEED()
    {
        return R_LIMIT_SPEED;
    }

    public String getR_LINE()
    {
        return R_LINE;
    }

    public double getR_LNG()
    {
        return R_LNG;
    }

    public float getR_MAX_SPEED()
    {
        return R_MAX_SPEED;
    }

    public String getR_START_ADDRESS()
    {
        return R_START_ADDRESS;
    }

    public Date getR_START_TIME()
    {
        return R_START_TIME;
    }

    public void setR_AVG_SPEED(float r_AVG_SPEED)
    {
        R_AVG_SPEED = r_AVG_SPEED;
    }

    public void setR_CAMERA(ROUTE_CAMERA r_CAMERA)
    {
        R_CAMERA = r_CAMERA;
    }

    public void setR_CURRENT_SPEED(float r_CURRENT_SPEED)
    {
        R_CURRENT_SPEED = r_CURRENT_SPEED;
    }

    public void setR_END_ADDRESS(String r_END_ADDRESS)
    {
        R_END_ADDRESS = r_END_ADDRESS;
    }

    public void setR_END_TIME(Date r_END_TIME)
    {
        R_END_TIME = r_END_TIME;
    }

    public void setR_ID(long r_ID)
    {
        R_ID = r_ID;
    }

    public void setR_LAT(double r_LAT)
    {
        R_LAT = r_LAT;
    }

    public void setR_LIMIT_SPEED(float r_LIMIT_SPEED)
    {
        R_LIMIT_SPEED = r_LIMIT_SPEED;
    }

    public void setR_LINE(String r_LINE)
    {
        R_LINE = r_LINE;
    }

    public void setR_LNG(double r_LNG)
    {
        R_LNG = r_LNG;
    }

    public void setR_MAX_SPEED(float r_MAX_SPEED)
    {
        R_MAX_SPEED = r_MAX_SPEED;
    }

    public void setR_START_ADDRESS(String r_START_ADDRESS)
    {
        R_START_ADDRESS = r_START_ADDRESS;
    }

    public void setR_START_TIME(Date r_START_TIME)
    {
        R_START_TIME = r_START_TIME;
    }

    /**
     * Declared last but initialized along with the other fields; serializing a route with a
     * non-null camera succeeds only if ROUTE_CAMERA is itself serializable.
     */
    private ROUTE_CAMERA R_CAMERA = null;
}
