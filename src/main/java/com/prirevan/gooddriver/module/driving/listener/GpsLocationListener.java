/*
 * Single-method callback that receives each new platform Location passed in.
 */
package com.prirevan.gooddriver.module.driving.listener;

import android.location.Location;

public interface GpsLocationListener {

    void onLocationChanged(Location newLocation);

}
