package com.prirevan.gooddriver.model.b;

import com.prirevan.gooddriver.gps.ShiftedPoint;

/**
 * A point in the shifted coordinates the maps use: a {@link ShiftedPoint} with short accessors.
 */
public class a extends ShiftedPoint
{
    public a(double latitude, double longitude)
    {
        super(latitude, longitude);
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
}
