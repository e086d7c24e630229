/*
 * Computes distance and closeness between coordinates. calcDistanceP2P builds series coefficients
 * from the first point's latitude, then solves for the north and east ground components by
 * fixed-point iteration and returns their length. isSameLocation checks whether two LocationData
 * values differ by less than a fixed tolerance in both latitude and longitude.
 */
package com.prirevan.gooddriver.baidu.map.controler;

import com.prirevan.gooddriver.baidu.map.location.LocationData;
import com.prirevan.gooddriver.util.GeoMath;

public class LocationHelper {

    // Iterative series solution on the Krasovsky ellipsoid (a = 6378245 m)
    public static double calcDistanceP2P(double lat1, double lng1, double lat2, double lng2) {
        // Angles go to radians with a truncated pi; latdiff and lngdiff are the angular
        // differences from point 1 to point 2.
        double radLat1 = 3.14159265358979 * lat1 / 180.0;
        double latdiff = 3.14159265358979 * lat2 / 180.0 - radLat1;
        double lngdiff = 3.14159265358979 * lng2 / 180.0 - 3.14159265358979 * lng1 / 180.0;
        double tlat = Math.tan(radLat1);
        double five_tlat = tlat * tlat;
        double eta = 0.006738531360871085 * Math.cos(radLat1);
        double eta2 = eta * eta;
        // vary_n is the prime-vertical radius a / sqrt(1 - e² sin² lat) at the first point, using
        // nearly the e² of GeoPointHelper; every coefficient c13 to c31 depends only on that
        // latitude.
        double vary_n = 6378245.0 / Math.sqrt(1.0 - 0.006693427 * Math.sin(radLat1) * Math.sin(radLat1));
        double vary_sita = Math.sqrt(1.0 + 4.540780490144311e-05 * Math.cos(radLat1) * Math.cos(radLat1));
        double vary_sita2 = vary_sita * vary_sita;
        double vary_n2 = vary_n * vary_n;
        double c13 = vary_sita2 / vary_n;
        double c14 = -(vary_sita2 * tlat / 2.0 / vary_n2);
        double c15 = -(vary_sita2 * eta2 * tlat / vary_n2);
        double c16 = -((1.0 + 3.0 * five_tlat + eta2 - 9.0 * eta2 * five_tlat) * vary_sita2 / 6.0 / vary_n2 / vary_n);
        double c17 = vary_sita2 * eta2 * (1.0 - five_tlat + eta2 - 5.0 * eta2 * five_tlat) / 2.0 / vary_n2 / vary_n;
        double c18 = vary_sita2 * tlat * (1.0 + 3.0 * five_tlat + eta2 - 5.0 * eta2 * five_tlat) / 24.0 / vary_n2 / vary_n2;
        double c19 = vary_sita2 * tlat * (4.0 + 6.0 * five_tlat - 12.0 * eta2 - 9.0 * eta2 * five_tlat) / 12.0 / vary_n2 / vary_n2;
        double c20 = vary_sita2 * eta2 * tlat / 2.0 / vary_n2 / vary_n2;
        double c21 = (1.0 + 30.0 * five_tlat + 45.0 * five_tlat * five_tlat) * vary_sita2 / 120.0 / vary_n2 / vary_n2 / vary_n;
        double c22 = vary_sita2 * (2.0 + 15.0 * five_tlat + 15.0 * five_tlat * five_tlat) / 30.0 / vary_n2 / vary_n2 / vary_n;
        double c23 = 1.0 / vary_n;
        double c24 = tlat / vary_n2;
        double c25 = -(five_tlat / 3.0 / vary_n2 / vary_n);
        double c26 = (1.0 + 3.0 * five_tlat + eta2) / 3.0 / vary_n2 / vary_n;
        double c27 = -tlat * (1.0 + 3.0 * five_tlat + eta2) / 3.0 / vary_n2 / vary_n2;
        double c28 = tlat * (eta2 + (2.0 + 3.0 * five_tlat)) / 3.0 / vary_n2 / vary_n2;
        double c29 = (1.0 + 3.0 * five_tlat) * five_tlat / 15.0 / vary_n2 / vary_n2 / vary_n;
        double c30 = (1.0 + 20.0 * five_tlat + 30.0 * five_tlat * five_tlat) / 15.0 / vary_n2 / vary_n2 / vary_n;
        double c31 = (2.0 + 15.0 * five_tlat + five_tlat * (15.0 * five_tlat)) / 15.0 / vary_n2 / vary_n2 / vary_n;

        // Initial guesses keep only the linear terms: latdiff·N/sita² northward and
        // cos(lat1)·lngdiff·N eastward, in metres.
        double latLast = latdiff / c13;
        double lngLast = Math.cos(radLat1) * lngdiff / c23;
        // Ten passes with no convergence test; each subtracts the higher-order terms, evaluated at
        // the previous estimates, from the measured difference and divides by the linear
        // coefficient.
        for (int i = 0; i < 10; i++) {
            latLast = (latdiff - (latLast * (c22 * latLast * latLast) * lngLast * lngLast + (c14 * lngLast * lngLast
                    + c15 * latLast * latLast
                    + c16 * latLast * lngLast * lngLast
                    + c17 * latLast * latLast * latLast
                    + c18 * lngLast * lngLast * lngLast * lngLast
                    + c19 * latLast * latLast * lngLast * lngLast
                    + c20 * lngLast * lngLast * lngLast * lngLast
                    + c21 * latLast * lngLast * lngLast * lngLast * lngLast)))
                    / c13;
            lngLast = (Math.cos(radLat1) * lngdiff - (lngLast * (c31 * latLast * latLast * latLast * latLast)
                    + (c24 * latLast * lngLast
                    + c25 * lngLast * lngLast * lngLast
                    + c26 * latLast * latLast * lngLast
                    + c27 * latLast * lngLast * lngLast * lngLast
                    + c28 * latLast * latLast * latLast * lngLast
                    + c29 * lngLast * lngLast * lngLast * lngLast * lngLast
                    + c30 * latLast * latLast * lngLast * lngLast * lngLast))) / c23;
        }
        // The two components are combined as a flat right triangle; e.g. two equator points 0.001
        // degrees of longitude apart: tlat is 0, so every correction term vanishes and the result
        // stays 0.00001745 × 6378245 ≈ 111.3 m.
        return Math.sqrt(lngLast * lngLast + latLast * latLast);
    }

    public static boolean isSameLocation(LocationData one, LocationData other) {
        // A null first argument gives false; the second is dereferenced without a check.
        if (one == null) {
            return false;
        }

        // The float literal widens to a double close to, but not exactly, 0.00005; e.g. latitudes
        // 30.00000 and 30.00004 differ by 0.00004 and pass if the longitudes also do.
        final double AVERAGE = 0.00005F;
        if (GeoMath.abs(other.getLat() - one.getLat()) < AVERAGE
                && GeoMath.abs(other.getLng() - one.getLng()) < AVERAGE) {
            return true;
        }
        return false;
    }
}
