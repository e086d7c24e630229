package com.prirevan.gooddriver.model.b;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;

/**
 * A GPS point as the device and the stored routes record it: a {@link GeoPoint} with short
 * accessors.
 */
public class b extends GeoPoint
{
    public b(double latitude, double longitude)
    {
        super(latitude, longitude);
    }

    /** Reads a "latitude,longitude" text; null when it cannot be read. */
    public static b a(String text)
    {
        GeoPoint point = parseFromLatLng(text);
        return point == null ? null : new b(point.getLatitude(), point.getLongitude());
    }

    /** The same place in the shifted coordinates the maps use. */
    public a a()
    {
        ShiftedPoint shifted = toShiftedPoint();
        return new a(shifted.getLatitude(), shifted.getLongitude());
    }

    /** The distance to another point in metres. */
    public double a(b other)
    {
        return distanceTo(other);
    }

    /** The latitude. */
    public double b()
    {
        return getLatitude();
    }

    /** The longitude. */
    public double c()
    {
        return getLongitude();
    }

    /** The "latitude,longitude" text that {@link #a(String)} reads back. */
    public String d()
    {
        return formatLatLng();
    }
}
