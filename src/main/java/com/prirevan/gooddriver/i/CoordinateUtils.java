package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.GeoUtils;

/**
 * Map coordinates.
 */
public class CoordinateUtils {

    /** A GPS (WGS84) position as map (GCJ02) coordinates: [lat, lng]. */
    public static double[] wgsToGcj(double latitude, double longitude) {
        return GeoUtils.wgsToGcj(latitude, longitude);
    }
}
