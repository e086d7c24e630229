package com.prirevan.gooddriver.model.b;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;

/**
 * A GPS point as the device and the stored routes record it: a {@link GeoPoint} with short
 * accessors.
 */
public class GpsLatLng extends GeoPoint
{
    public GpsLatLng(double latitude, double longitude)
    {
        super(latitude, longitude);
    }

    /** Reads a "latitude,longitude" text; null when it cannot be read. */
    public static GpsLatLng parse(String text)
    {
        GeoPoint point = parseFromLatLng(text);
        return point == null ? null : new GpsLatLng(point.getLatitude(), point.getLongitude());
    }

    /** The same place in the shifted coordinates the maps use. */
    public MapLatLng toMapLatLng()
    {
        ShiftedPoint shifted = toShiftedPoint();
        return new MapLatLng(shifted.getLatitude(), shifted.getLongitude());
    }

    /** The distance to another point in metres. */
    public double distanceMetres(GpsLatLng other)
    {
        return distanceTo(other);
    }

    /** The latitude. */
    public double getLat()
    {
        return getLatitude();
    }

    /** The longitude. */
    public double getLng()
    {
        return getLongitude();
    }

    /** The "latitude,longitude" text that {@link #parse(String)} reads back. */
    public String toText()
    {
        return formatLatLng();
    }
}
