/*
 * Decodes an encoded polyline string into a list of [lat, lng] pairs in degrees. Each point is two
 * variable-length signed deltas added to running totals and scaled by 1e-5. A string that ends
 * partway through a point stops decoding, and the points read so far are returned.
 */
package com.prirevan.gooddriver.tool;

import java.util.ArrayList;
import java.util.List;

public final class PolylineDecoder
{
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b', 'c','d', 'e', 'f'};
    public static final byte[] BYTE_BUFFER = new byte[36];

    public static List<double[]> decodePolyline(String encoded)
    {
        // Null input gives null, and an empty string gives an empty list.
        if (encoded == null) return null;
        List<double[]> poly = new ArrayList<double[]>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len)
        {
            long b;
            int shift = 0, result = 0;
            try
            {
                do
                {
                    // Each char minus 63 carries 5 data bits, filled into result from the low end
                    // up; a value of 32 or more means another chunk follows. For example, 'A' (65)
                    // gives 2, which has no continuation bit, so result is 2.
                    b = encoded.toCharArray()[index++] - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // A set low bit marks a negative value stored inverted. For example, result 2
                // gives 1 (0.00001 degrees), while result 3 gives ~1 = -2.
                int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;
                do
                {
                    b = encoded.toCharArray()[index++] - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                double[] p = new double[2];
                p[0] = lat * 1e-5;
                p[1] = lng * 1e-5;
                poly.add(p);
            } catch (Exception e)
            {
                e.printStackTrace();
                break;
            }
        }

        return poly;
    }
}
