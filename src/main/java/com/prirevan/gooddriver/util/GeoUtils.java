/*
 * Converts latitude/longitude pairs between WGS84, GCJ02 and BD09 and measures distances between
 * points. Each converter takes latitude first and returns a two-element array ordered latitude,
 * longitude. The composed converters chain the pairwise ones: WGS84 and GCJ02 are linked through
 * wgsToGcj, whose offsets come from the polynomial-and-sine terms in transformLat and
 * transformLng. Distance is offered two ways, an iterated series solution and a flat
 * approximation. Two box tests check whether points nearly coincide.
 */
package com.prirevan.gooddriver.util;

/**
 * 地理坐标工具类：距离计算与坐标系转换
 * <p>
 * 坐标系：WGS84、GCJ02、BD09
 */
public class GeoUtils
{
    // ==================== 距离计算 ====================

    private static double toRadians(double pDegrees)
    {
        return pDegrees * Math.PI / 180;
    }

    /**
     * 计算两点之间的距离（级数展开后迭代求解）
     */
    public static double geodesicDistance(double bLati, double bLongi, double eLati, double eLongi)
    {
        double PI = 3.14159265358979;
        // Every series coefficient below is evaluated at the start latitude only; the end point
        // enters just through the latitude and longitude differences.
        double aLati = bLati * PI / 180;
        double dTLati = eLati * PI / 180 - aLati;
        double dTLongi = PI * eLongi / 180 - bLongi * PI / 180;
        double t = Math.tan(aLati);
        double t2 = t * t;
        double eta = 0.006738531360871085 * Math.cos(aLati);
        double eta2 = eta * eta;
        double eS = 6378245.0 / Math.sqrt(1 - Math.sin(aLati) * 0.006693427 * Math.sin(aLati));
        double nuS = Math.sqrt(4.540780490144311e-05 * Math.cos(aLati) * Math.cos(aLati) + 1);
        double nu2 = nuS * nuS;
        double eS2 = eS * eS;
        double latScale = nu2 / eS;
        double nu2T = nu2 * t;
        double nu2Eta2 = nu2 * eta2;
        double nu2Eta2T = nu2Eta2 * t;
        double latV2 = -(nu2T / 2 / eS2);
        double t2x3 = t2 * 3;
        double t2x3Plus1 = t2x3 + 1;
        double t2x3Plus1Eta2 = t2x3Plus1 + eta2;
        double eta2T2x9 = 9 * eta2 * t2;
        double latU2 = -(nu2Eta2T / eS2);
        double latUV2 = -((t2x3Plus1Eta2 - eta2T2x9) * nu2 / 6 / eS2 / eS);
        double eta2T2x5 = 5 * eta2 * t2;
        double latU3 = nu2Eta2 * (1 - t2 + eta2 - eta2T2x5) / 2 / eS2 / eS;
        double latV4 = (t2x3Plus1Eta2 - eta2T2x5) * nu2T / 24 / eS2 / eS2;
        double latU2V2 = nu2T * (6 * t2 + 4 - eta2 * 12 - eta2T2x9) / 12 / eS2 / eS2;
        double latV4Eta2 = nu2Eta2T / 2 / eS2 / eS2;
        double t2x30 = t2 * 30;
        double latUV4 = (t2x30 + 1 + 45 * t2 * t2) * nu2 / 120 / eS2 / eS2 / eS;
        double t2x15 = t2 * 15;
        double t4Poly = t2x15 + 2 + t2x15 * t2;
        double lngScale = 1 / eS;
        double lngUV = t / eS2;
        double latU3V2 = nu2 * t4Poly / 30 / eS2 / eS2 / eS;
        double lngU2V = t2x3Plus1Eta2 / 3 / eS2 / eS;
        double lngV3 = -(t2 / 3 / eS2 / eS);
        double lngUV3 = -t * t2x3Plus1Eta2 / 3 / eS2 / eS2;
        double lngU3V = t * (t2x3 + 2 + eta2) / 3 / eS2 / eS2;
        double lngV5 = t2x3Plus1 * t2 / 15 / eS2 / eS2 / eS;
        double lngU2V3 = (20 * t2 + 1 + t2x30 * t2) / 15 / eS2 / eS2 / eS;
        double lngU4V = t4Poly / 15 / eS2 / eS2 / eS;
        // v: 东西向分量，u: 南北向分量
        double v = Math.cos(aLati) * dTLongi / lngScale;
        // The first guess keeps only the first-order terms. The loop then refines u and v.
        double u = dTLati / latScale;
        // Fixed-point iteration. Each pass subtracts the higher-order terms, evaluated at the
        // current u and v, from the measured differences and divides by the first-order scale. Ten
        // passes run with no convergence test, and the v update already uses the new u.
        for (int i = 0; i < 10; i++)
        {
            u = (dTLati - (latV2 * v * v + latU2 * u * u + latUV2 * u * v * v + latU3 * u * u * u
                    + latV4 * v * v * v * v + latU2V2 * u * u * v * v + latV4Eta2 * v * v * v * v
                    + latUV4 * u * v * v * v * v + latU3V2 * u * u * u * v * v)) / latScale;
            v = (Math.cos(aLati) * dTLongi - (lngUV * u * v + lngV3 * v * v * v + lngU2V * u * u * v
                    + lngUV3 * u * v * v * v + lngU3V * u * u * u * v + lngV5 * v * v * v * v * v
                    + lngU2V3 * u * u * v * v * v + lngU4V * u * u * u * u * v)) / lngScale;
        }
        // The result is the straight-line length of the two components, in the unit of the radius
        // constant inside eS.
        return Math.sqrt(u * u + v * v);
    }

    public static double calcDistance(double lat1, double lng1, double lat2, double lng2)
    {
        double x, y, out;

        // Flat approximation: the longitude difference is shrunk by the cosine of the mean
        // latitude. Example: two points 0.001° apart in latitude on the same meridian give y =
        // 0.001·π/180·6378137 ≈ 111.3 and x = 0.
        x = toRadians(lng1 - lng2) * 6378137.0 * Math.cos(toRadians((lat1 + lat2) / 2.0));
        y = toRadians(lat1 - lat2) * 6378137.0;

        out = Math.sqrt(x * x + y * y);
        return out;
    }

    // ==================== BD09/GCJ02 变换 ====================

    /**
     * BD09 -> GCJ02
     */
    public static double[] bd09ToGcj02(double lat, double lng)
    {
        // Removes the fixed BD09 shift first. The radius and angle of the remaining point then get
        // small sine and cosine corrections before converting back.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double radius = Math.sqrt(x * x + y * y) - Math.sin(y * 52.35987755982988) * 2e-05;
        double theta = Math.atan2(y, x) - Math.cos(x * 52.35987755982988) * 3e-06;
        double gcjLng = Math.cos(theta) * radius;
        // The sine part becomes latitude and the cosine part longitude.
        return new double[]{radius * Math.sin(theta), gcjLng};
    }

    /**
     * GCJ02 -> BD09
     */
    public static double[] gcj02ToBd09(double o, double a)
    {
        // o is the latitude and a the longitude. This runs bd09ToGcj02 in reverse: it adds the
        // radius and angle perturbations, then the fixed 0.006/0.0065 shifts.
        double out[] = new double[2];
        double eK, K, J, eF, eD, eL;
        eL = 0.0065;
        eK = 0.006;
        eF = Math.sqrt(a * a + o * o);
        eD = Math.atan2(o, a);
        K = eF + 0.00002 * Math.sin(o * 52.35987755982988);
        J = eD + 0.000003 * Math.cos(a * 52.35987755982988);
        out[0] = (K * Math.sin(J) + eK);
        out[1] = (K * Math.cos(J) + eL);

        return out;
    }

    /**
     * x is the longitude offset and y the latitude offset from the origin chosen in wgsToGcj. The
     * result is a raw offset that wgsToGcj turns into degrees.
     */
    private static double transformLat(double x, double y)
    {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0 + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    /**
     * Same shape as transformLat but with its own coefficients; feeds the longitude shift.
     */
    private static double transformLng(double x, double y)
    {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0 + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    // ==================== 坐标系变换 ====================

    /**
     * BD09 -> WGS84
     */
    public static double[] convertCoords(double lati, double longi)
    {
        // BD09 goes to GCJ02 and then to WGS84, so the result carries gcjToWgs's one-step
        // approximation.
        double[] gcj = bd09ToGcj02(lati, longi);
        return gcjToWgs(gcj[0], gcj[1]);
    }

    public static boolean isNear(double lati1, double longi1, double lati2, double longi2)
    {
        // Box test, not a circle. Both differences, after AngleUtils.absDouble, must be under the
        // float literal widened to double. Example: differences of 0.00008 and 0.00002 give true,
        // while 0.00012 in latitude gives false.
        double pp = 0.0001f;
        if (AngleUtils.absDouble(lati2 - lati1) < pp && AngleUtils.absDouble(longi2 - longi1) < pp)
            return true;
        return false;
    }

    public static boolean isNearPrecise(double lati1, double longi1, double lati2, double longi2)
    {
        // Same box test as isNear with half the threshold.
        double pp = 0.00005f;
        if (AngleUtils.absDouble(lati2 - lati1) < pp && AngleUtils.absDouble(longi2 - longi1) < pp)
            return true;
        return false;
    }

    /**
     * GCJ02 -> WGS84
     */
    public static double[] gcjToWgs(double bdlat, double bdlon)
    {
        double x = bdlon, y = bdlat;
        double[] mg = wgsToGcj(y, x);
        // One-step inverse. The forward WGS84→GCJ02 shift is taken at the input point and
        // subtracted, i.e. wgs ≈ gcj − (f(gcj) − gcj), which assumes the shift barely changes
        // across that small distance.
        double ggpt[] = new double[]{bdlat - (mg[0] - bdlat), bdlon - (mg[1] - bdlon)};
        return ggpt;
    }

    /**
     * WGS84 -> BD09
     */
    public static double[] wgsToBd09(double lat, double lng)
    {
        // WGS84 goes to GCJ02 first, then that result goes to BD09.
        double[] gcj = wgsToGcj(lat, lng);
        return gcj02ToBd09(gcj[0], gcj[1]);
    }

    /**
     * WGS84 -> GCJ02
     */
    public static double[] wgsToGcj(double wgLat, double wgLon)
    {
        double[] latlng = new double[2];
        // Both raw offsets take longitude minus 105 and latitude minus 35 as inputs.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLng(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic is 1 minus a constant times sin²(latitude). The next lines divide the raw offsets
        // by radii built from it to get degrees. The longitude divisor also holds cos(radLat), so
        // the same raw offset means a larger longitude shift farther from the equator.
        magic = 1 - 0.006693421622965943 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / (6335552.717000426 / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLat) * Math.PI);
        double mgLat = wgLat + dLat;
        double mgLon = wgLon + dLon;
        latlng[0] = mgLat;
        latlng[1] = mgLon;
        return latlng;
    }
}
