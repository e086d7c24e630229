/*
 * Reads location state from the platform LocationManager. One method returns the last cached fix,
 * trying GPS before the network provider. The other reports whether a GPS provider exists and is
 * switched on, as one of three int codes.
 */
package com.prirevan.gooddriver.baidu.map.controler;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class GPSHelper {

    /**
     * The three codes returned by isGPSEnable: GPS switched off, GPS switched on, or no GPS
     * provider.
     */
    public static final int GPS_NOOPEN = -1;
    public static final int GPS_OPEN = 0;
    public static final int GPS_NOSUPPORT = -2;

    /**
     * Returns null when neither the GPS nor the network provider has a cached fix.
     */
    @SuppressWarnings("ResourceType")
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    public static int isGPSEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        List<String> accessibleProviders = locationManager.getAllProviders();
        if (accessibleProviders != null) {
            for (String provider : accessibleProviders) {
                if (provider != null && provider.equals(LocationManager.GPS_PROVIDER)) {
                    // Starts as GPS_NOSUPPORT so that an exception from isProviderEnabled is
                    // reported as unsupported rather than as switched off.
                    int flag = GPS_NOSUPPORT;
                    try {
                        flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? GPS_OPEN : GPS_NOOPEN;
                    } catch (Exception e) {
                    }
                    return flag;
                }
            }
        } else {
            // Reached when the provider list itself is null.
            return GPS_NOSUPPORT;
        }
        // Reached when the provider list has no GPS entry.
        return GPS_NOSUPPORT;
    }

}
