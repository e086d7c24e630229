/*
 * Integer box geometry and coordinate conversion for map points. The GeoPoint helpers work in E6
 * microdegrees: a strict inside-box test, box corners from a center and spans, a box widened to
 * three spans, and a unit width per zoom level. The double helpers carry a latitude/longitude pair
 * through wgs2mgs and then mgs2bds, which wgs2bds chains; each takes and returns latitude first.
 */
package com.prirevan.gooddriver.baidu.map.controler;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GeoPointHelper {
    /**
     * Comparisons are strict, so a point exactly on an edge counts as outside.
     */
    public static boolean isGeoPointInMinAndMax(GeoPoint one, GeoPoint min, GeoPoint max) {
        int latitude = one.getLatitudeE6();
        int longitude = one.getLongitudeE6();

        if ((latitude <= min.getLatitudeE6()) || (latitude >= max.getLatitudeE6())
                || (longitude <= min.getLongitudeE6()) || (longitude >= max.getLongitudeE6())){
            return false;
        }
        return true;
    }
    /**
     * Span arguments come longitude first; e.g. center (30,000,000, 120,000,000) with lonSpanE6
     * 2000 and latSpanE6 1000 gives top-left (30,000,500, 119,999,000), and odd spans lose one
     * unit to integer division.
     */
    public static GeoPoint getLeftTopGeoPoint(GeoPoint geoPoint,
            int lonSpanE6, int latSpanE6) {
        return new GeoPoint(geoPoint.getLatitudeE6() + latSpanE6 / 2,
                geoPoint.getLongitudeE6() - lonSpanE6 / 2);
    }
    public static GeoPoint getLeftBottomGeoPoint(GeoPoint geoPoint,
            int lonSpanE6, int latSpanE6) {
        return new GeoPoint(geoPoint.getLatitudeE6() - latSpanE6 / 2,
                geoPoint.getLongitudeE6() - lonSpanE6 / 2);
    }
    public static GeoPoint getRightTopGeoPoint(GeoPoint geoPoint,
            int lonSpanE6, int latSpanE6) {
        return new GeoPoint(geoPoint.getLatitudeE6() + latSpanE6 / 2,
                geoPoint.getLongitudeE6() + lonSpanE6 / 2);
    }
    public static GeoPoint getRightBottomGeoPoint(GeoPoint geoPoint,
            int lonSpanE6, int latSpanE6) {
        return new GeoPoint(geoPoint.getLatitudeE6() - latSpanE6 / 2,
                geoPoint.getLongitudeE6() + lonSpanE6 / 2);
    }
    
    /**
     * Moves 1.5 full spans each way, so paired with getExpandMaxGeoPoint the box is three spans
     * across.
     */
    public static GeoPoint getExpandMinGeoPoint(GeoPoint central, int lonSpanE6, int latSpanE6)
    {
        return new GeoPoint(central.getLatitudeE6() - (int)(latSpanE6 * 1.5f), central.getLongitudeE6() - (int)(lonSpanE6 * 1.5f));
    }
    
    public static GeoPoint getExpandMaxGeoPoint(GeoPoint central, int lonSpanE6, int latSpanE6)
    {
        return new GeoPoint(central.getLatitudeE6() + (int)(latSpanE6 * 1.5f), central.getLongitudeE6() + (int)(lonSpanE6 * 1.5f));
    }
    
    /**
     * Zoom 13 gives 5000 (0.005 degrees), and each level lower doubles it: zoom 12 gives 10000,
     * zoom 14 gives 2500.
     */
    public static int getUnitWidthE6(int zoomLevel)
    {
        return (int)(0.005 * Math.pow(2, 13 - zoomLevel) * 1000000);
    }
    
	  private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	
	  /**
	   * Krasovsky semi-major axis in metres and its squared eccentricity, used by wgs2mgs to turn
	   * offsets into degrees.
	   */
	  private static final double a = 6378245.0;
	  private static final double ee = 0.00669342162296594323;
	 
	public static double[] wgs2bds(double lat, double lon){
		   double mgs[] =  GeoPointHelper.wgs2mgs(lat, lon);
		   return GeoPointHelper.mgs2bds(mgs[0],mgs[1]);
	}
	
	/**
	 * Goes to polar form, nudges radius and angle by small sine and cosine terms scaled by x_pi,
	 * converts back and adds 0.006 to latitude and 0.0065 to longitude.
	 */
	public static double[] mgs2bds(double y,double x){  
	    double []gps = new double[2];  
	    double temp = 0;  
	    temp = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);  
	    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);  
	    gps[0] = temp * Math.sin(theta) + 0.006;  
	    gps[1] = temp * Math.cos(theta) + 0.0065;  
	    return gps;  
	}
	

	public static double[] wgs2mgs(double lat, double lon) {
		double res[] = new double[2];
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Raw offsets, taken around longitude 105 and latitude 35, become degrees by dividing by
		// the meridian radius a(1-ee)/magic^1.5 or the parallel radius a·cos(lat)/sqrt(magic),
		// times π/180.
		dLat = (dLat * 180.0)
				/ ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		res[0] = lat + dLat;
		res[1] = lon + dLon;
		return res;
	}
	
	
	/**
	 * Despite the parameter names, wgs2mgs passes the longitude offset first and the latitude
	 * offset second.
	 */
	private static double transformLat(double lat, double lon) {
		double ret = -100.0 + 2.0 * lat + 3.0 * lon + 0.2 * lon * lon + 0.1
				* lat * lon + 0.2 * Math.sqrt(Math.abs(lat));
		ret += (20.0 * Math.sin(6.0 * lat * Math.PI) + 20.0 * Math.sin(2.0 * lat
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(lon * Math.PI) + 40.0 * Math.sin(lon / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(lon / 12.0 * Math.PI) + 320 * Math.sin(lon
				* Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double lat, double lon) {
		double ret = 300.0 + lat + 2.0 * lon + 0.1 * lat * lat + 0.1 * lat
				* lon + 0.1 * Math.sqrt(Math.abs(lat));
		ret += (20.0 * Math.sin(6.0 * lat * Math.PI) + 20.0 * Math.sin(2.0 * lat
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(lat / 12.0 * Math.PI) + 300.0 * Math.sin(lat
				/ 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
