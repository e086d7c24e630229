package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.gps.GeoPoint;

import java.util.Date;

/**
 * 带时间戳的地理位置点
 */
public class TimedPoint
{
    private final GeoPoint position;

    public GeoPoint getPosition()
    {
        return position;
    }

    private final Date time;

    public Date getTime()
    {
        return time;
    }

    /**
     * The query point: trips are filtered and scored against this position and time.
     */
    public TimedPoint(GeoPoint _position, Date _time)
    {
        position = _position;
        time = _time;
    }
}
