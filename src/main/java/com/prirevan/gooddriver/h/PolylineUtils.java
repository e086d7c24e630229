package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.PolylineDecoder;

import java.util.List;

/**
 * Encoded map lines.
 */
public class PolylineUtils {

    /** The points ([lat, lng]) of an encoded line. */
    public static List<double[]> decode(String encoded) {
        return PolylineDecoder.decodePolyline(encoded);
    }
}
