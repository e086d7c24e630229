package com.prirevan.gooddriver.model.b;

import com.prirevan.gooddriver.gps.ShiftedPoint;

/**
 * A point in the shifted coordinates the maps use: a {@link ShiftedPoint} with short accessors.
 */
public class MapLatLng extends ShiftedPoint
{
    public MapLatLng(double latitude, double longitude)
    {
        super(latitude, longitude);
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
}
