package com.prirevan.gooddriver.module.a.c;

import com.prirevan.gooddriver.navi.route.LocationRequester;

/**
 * A one-shot request for the phone's position (see {@link LocationRequester}).
 */
public interface NaviLocation
{
    /** Told the position found. */
    interface OnLocationListener extends LocationRequester.LocationResultListener
    {
    }

    void setOnLocationResultListener(LocationRequester.LocationResultListener listener);

    /** Starts looking for the position. */
    void requestLocation();

    /** Stops looking. */
    void stopRequestLocation();
}
